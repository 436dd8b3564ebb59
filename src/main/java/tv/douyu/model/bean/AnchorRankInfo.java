/*
 * Holds an anchor's rank, the cate1_name category name and an isShow flag, all three as strings
 * with plain accessors, so callers parse or compare the raw text themselves.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorRankInfo implements java.io.Serializable {
    private String cate1_name;

    private String isShow;

    private String rank;

    public AnchorRankInfo() {
    }

    public String getRank() {
        return rank;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getCate1_name() {
        return cate1_name;
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
