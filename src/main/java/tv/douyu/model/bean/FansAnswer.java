/*
 * Holds three id strings, aid, qid and acid, with a getter and a setter for each. No method
 * relates them to each other or validates them.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FansAnswer implements java.io.Serializable {
    /**
     * Stored and returned unchanged, and null until set.
     */
    private String aid;

    private String qid;

    private String acid;

    public FansAnswer() {
    }

    public String getAcid() {
        return acid;
    }

    public String getQid() {
        return qid;
    }

    public String getAid() {
        return aid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
