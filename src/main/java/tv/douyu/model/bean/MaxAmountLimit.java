/*
 * Carries three limit values as raw strings, each returned exactly as its setter stored it.
 * Nothing here parses or range-checks them, so a value never set stays null and any numeric
 * comparison must convert the text first.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MaxAmountLimit implements java.io.Serializable {
    private String unionLimit;

    private String wxLimit;

    private String aliLimit;

    public MaxAmountLimit() {
    }

    public String getAliLimit() {
        return aliLimit;
    }

    public String getWxLimit() {
        return wxLimit;
    }

    public String getUnionLimit() {
        return unionLimit;
    }

    public void setUnionLimit(String unionLimit) {
        this.unionLimit = unionLimit;
    }

    public void setWxLimit(String wxLimit) {
        this.wxLimit = wxLimit;
    }

    public void setAliLimit(String aliLimit) {
        this.aliLimit = aliLimit;
    }
}
