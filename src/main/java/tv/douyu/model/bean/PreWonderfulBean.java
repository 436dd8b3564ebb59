/*
 * Holds a list of PreWonderfulListBean entries together with three strings: title, publishNum and
 * maxNum. No relation between the counts and the list, or between the two counts, is enforced
 * here. Comparing them means parsing the strings first.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PreWonderfulBean implements java.io.Serializable {
    /**
     * Declared as ArrayList rather than List, so setList needs that concrete type, and getList
     * returns the stored instance as is, null until set.
     */
    private java.util.ArrayList<PreWonderfulListBean> list;

    private String publishNum;

    private String maxNum;

    private String title;

    public PreWonderfulBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getPublishNum() {
        return publishNum;
    }

    public java.util.ArrayList<PreWonderfulListBean> getList() {
        return list;
    }

    public void setList(java.util.ArrayList<PreWonderfulListBean> list) {
        this.list = list;
    }

    public void setPublishNum(String publishNum) {
        this.publishNum = publishNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
