package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleRechargeBean implements java.io.Serializable {
    private String nobleRechargeInfoBeans;

    public NobleRechargeBean() {
    }

    public String getNobleRechargeInfoBeans() {
        return nobleRechargeInfoBeans;
    }
}
