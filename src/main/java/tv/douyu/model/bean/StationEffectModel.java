/*
 * Holds two lists, one of GiftCombBean and one of GiftEffectBean, each read and replaced only as a
 * whole; nothing links or checks the two lists against each other.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class StationEffectModel implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.GiftCombBean> combo_bc;

    private java.util.List<tv.douyu.model.bean.GiftEffectBean> gift_bc;

    public StationEffectModel() {
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean, and null until
     * setGift_bc is called.
     */
    public java.util.List<tv.douyu.model.bean.GiftEffectBean> getGift_bc() {
        return gift_bc;
    }

    public java.util.List<tv.douyu.model.bean.GiftCombBean> getCombo_bc() {
        return combo_bc;
    }

    public void setCombo_bc(java.util.List<tv.douyu.model.bean.GiftCombBean> combo_bc) {
        this.combo_bc = combo_bc;
    }

    public void setGift_bc(java.util.List<tv.douyu.model.bean.GiftEffectBean> gift_bc) {
        this.gift_bc = gift_bc;
    }
}
