package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PreWonderfulBean implements java.io.Serializable {
    private String list;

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

    public String getList() {
        return list;
    }
}
