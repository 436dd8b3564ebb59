/*
 * Holds fourteen settings, every one a string with a plain getter and setter and no parsing or
 * defaults, so each reads null until set. Fields named as switches are strings too, not booleans:
 * which text means on is decided by the code that compares them. Accessor names follow the field
 * names exactly, including the snake_case ones such as getHelp_qq, so renaming a field or accessor
 * changes the property name any name-based mapping matches.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpdateInfoBean implements java.io.Serializable {
    /**
     * Like the other switch fields, a raw string; the bean never turns it into a flag, so null and
     * an unexpected value both reach the caller unchanged.
     */
    private String aliRedPackageSwitch;

    private String wabSwitchOrder;

    private String wabSwitchTab;

    private String playSwitch;

    /**
     * Snake_case like avatar_url and share_content, unlike the camelCase fields; the accessors
     * keep that spelling.
     */
    private String help_qq;

    /**
     * A string, not a number, so using it as a delay needs parsing, with a fallback for null or
     * bad text.
     */
    private String delayTime;

    private String avatar_url;

    private String eticketSwitch;

    private String channelSwitch;

    private String h5Ident;

    private String broadcast;

    private String share_content;

    private String qieH5;

    private String colorDanmu;

    public UpdateInfoBean() {
    }

    public String getColorDanmu() {
        return colorDanmu;
    }

    public String getQieH5() {
        return qieH5;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getH5Ident() {
        return h5Ident;
    }

    public String getChannelSwitch() {
        return channelSwitch;
    }

    public String getEticketSwitch() {
        return eticketSwitch;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getHelp_qq() {
        return help_qq;
    }

    public String getPlaySwitch() {
        return playSwitch;
    }

    public String getWabSwitchTab() {
        return wabSwitchTab;
    }

    public String getWabSwitchOrder() {
        return wabSwitchOrder;
    }

    public String getAliRedPackageSwitch() {
        return aliRedPackageSwitch;
    }

    public void setAliRedPackageSwitch(String aliRedPackageSwitch) {
        this.aliRedPackageSwitch = aliRedPackageSwitch;
    }

    public void setWabSwitchOrder(String wabSwitchOrder) {
        this.wabSwitchOrder = wabSwitchOrder;
    }

    public void setWabSwitchTab(String wabSwitchTab) {
        this.wabSwitchTab = wabSwitchTab;
    }

    public void setPlaySwitch(String playSwitch) {
        this.playSwitch = playSwitch;
    }

    public void setHelp_qq(String help_qq) {
        this.help_qq = help_qq;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setEticketSwitch(String eticketSwitch) {
        this.eticketSwitch = eticketSwitch;
    }

    public void setChannelSwitch(String channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    public void setH5Ident(String h5Ident) {
        this.h5Ident = h5Ident;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setQieH5(String qieH5) {
        this.qieH5 = qieH5;
    }

    public void setColorDanmu(String colorDanmu) {
        this.colorDanmu = colorDanmu;
    }
}
