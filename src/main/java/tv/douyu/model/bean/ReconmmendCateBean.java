/*
 * Groups a list of child category beans with a total. The total is a string, so it need not match
 * the list's size, and nothing here compares the two.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ReconmmendCateBean implements java.io.Serializable {
    /**
     * Typed as ArrayList rather than List, so callers of the setter must pass that concrete class.
     */
    private java.util.ArrayList<tv.douyu.model.bean.ReconmmendChildCateBean> cate2List;

    private String total;

    public ReconmmendCateBean() {
    }

    public String getTotal() {
        return total;
    }

    public java.util.ArrayList<tv.douyu.model.bean.ReconmmendChildCateBean> getCate2List() {
        return cate2List;
    }

    public void setCate2List(java.util.ArrayList<tv.douyu.model.bean.ReconmmendChildCateBean> cate2List) {
        this.cate2List = cate2List;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
