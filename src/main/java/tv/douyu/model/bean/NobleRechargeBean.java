package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleRechargeBean implements java.io.Serializable {
    private java.util.List<NobleRechargeInfoBean> nobleRechargeInfoBeans;

    public NobleRechargeBean() {
    }

    public java.util.List<NobleRechargeInfoBean> getNobleRechargeInfoBeans() {
        return nobleRechargeInfoBeans;
    }

    public void setNobleRechargeInfoBeans(java.util.List<NobleRechargeInfoBean> nobleRechargeInfoBeans) {
        this.nobleRechargeInfoBeans = nobleRechargeInfoBeans;
    }
}
