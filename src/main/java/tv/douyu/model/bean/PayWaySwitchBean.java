/*
 * Holds three boolean switches, one per pay way. They are primitives, so any switch that was never
 * set reads false. That means a way is off unless true was explicitly stored.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PayWaySwitchBean implements java.io.Serializable {
    private boolean unionPayEnable;

    private boolean aliPayEnable;

    private boolean wxPayEnable;

    public PayWaySwitchBean() {
    }

    public boolean isWxPayEnable() {
        return wxPayEnable;
    }

    public boolean isAliPayEnable() {
        return aliPayEnable;
    }

    public boolean isUnionPayEnable() {
        return unionPayEnable;
    }

    public void setUnionPayEnable(boolean unionPayEnable) {
        this.unionPayEnable = unionPayEnable;
    }

    public void setAliPayEnable(boolean aliPayEnable) {
        this.aliPayEnable = aliPayEnable;
    }

    public void setWxPayEnable(boolean wxPayEnable) {
        this.wxPayEnable = wxPayEnable;
    }
}
