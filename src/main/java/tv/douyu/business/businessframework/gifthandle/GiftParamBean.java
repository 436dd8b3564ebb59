package tv.douyu.business.businessframework.gifthandle;

import android.view.ViewGroup;

import com.evmeto.live.common.beans.GiftBean;

import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.SendPropParamBean;

/**
 * Mutable parameter object passed to each GiftHandleManager dispatch, describing one gift or prop
 * event. Only the screen type is fixed at construction. The other fields start null or at
 * GiftHandleManager defaults and are filled through setters that return this, so calls can be
 * chained. toString reports the gift bean, the prop info and readable names for the screen and
 * gift types, and is used by the manager's debug logging.
 */
public class GiftParamBean {
    private GiftBean giftBean;
    /**
     * Starts at GIFT_TYPE_UNKNOWN (-2), so an unset type is distinct from the named types 7, 8 and
     * 9.
     */
    private int giftType=GiftHandleManager.GIFT_TYPE_UNKNOWN;
    private ViewGroup container;
    private PropBean.PropInfoBean propInfoBean;
    /**
     * Final and without a setter, so a bean built for one screen type cannot be switched to
     * another; it has no getter and appears only in toString.
     */
    private final int screenType;
    // 礼物显示时的模式
    private int displayMode = GiftHandleManager.GIFT_TYPE_DEFAULT;
    private PropBean propBean;// 道具信息
    private SendPropParamBean sendPropParam;// 赠送道具信息

    public GiftParamBean(int screenType) {
        this.screenType = screenType;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public GiftParamBean setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
        return this;
    }

    public PropBean.PropInfoBean getPropInfoBean() {
        return propInfoBean;
    }

    public GiftParamBean setPropInfoBean(PropBean.PropInfoBean propInfoBean) {
        this.propInfoBean = propInfoBean;
        return this;
    }

    public int getGiftType() {
        return giftType;
    }

    public GiftParamBean setGiftType(int giftType) {
        this.giftType = giftType;
        return this;
    }

    public GiftParamBean setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public PropBean getPropBean() {
        return propBean;
    }

    public GiftParamBean setPropBean(PropBean propBean) {
        this.propBean = propBean;
        return this;
    }

    public SendPropParamBean getSendPropParam() {
        return sendPropParam;
    }

    public GiftParamBean setSendPropParam(SendPropParamBean sendPropParam) {
        this.sendPropParam = sendPropParam;
        return this;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public GiftParamBean setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    @Override
    public String toString() {
        // displayMode, container, propBean and sendPropParam are left out of the text.
        return "GiftParamBean{" +
                "bean=" + giftBean +
                ", screenType=" + describeScreenType() +
                ", propInfoBean=" + propInfoBean +
                ", GiftType=" + describeGiftType() +
                '}';
    }

    private String describeGiftType() {
        String result;
        // Only 7, 8 and 9 get their own names; any other value, including the default -2, prints
        // as GIFT_TYPE_UNKNOWN.
        switch (giftType) {
            case GiftHandleManager.GIFT_TYPE_YUCHI:
                result = "GIFT_TYPE_YUCHI";
                break;
            case GiftHandleManager.GIFT_TYPE_YUWAN:
                result = "GIFT_TYPE_YUWAN";
                break;
            case GiftHandleManager.GIFT_TYPE_PROP:
                result = "GIFT_TYPE_PROP";
                break;
            default:
                result = "GIFT_TYPE_UNKNOWN";
                break;
        }
        return result;
    }

    private String describeScreenType() {
        String result;
        // Values 0 to 4 map to their constant names; any other value, such as -1, prints as
        // TYPE_UNDEF.
        switch (screenType) {
            case GiftHandleManager.TYPE_NORMAL:
                result = "TYPE_NORMAL";
                break;
            case GiftHandleManager.TYPE_NORMAL_LAND:
                result = "TYPE_NORMAL_LAND";
                break;
            case GiftHandleManager.TYPE_MOBILE_FACE:
                result = "TYPE_MOBILE_FACE";
                break;
            case GiftHandleManager.TYPE_ANCHOR_NORMAL:
                result = "TYPE_ANCHOR_NORMAL";
                break;
            case GiftHandleManager.TYPE_ANCHOR_MOBILE_FACE:
                result = "TYPE_ANCHOR_MOBILE_FACE";
                break;
            default:
                result = "TYPE_UNDEF";
                break;
        }
        return result;
    }
}
