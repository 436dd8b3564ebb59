package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MaxAmountLimit implements java.io.Serializable {
    private int unionLimit;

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

    public int getUnionLimit() {
        return unionLimit;
    }
}
