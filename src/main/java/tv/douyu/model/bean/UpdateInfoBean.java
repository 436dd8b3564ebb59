package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpdateInfoBean implements java.io.Serializable {
    private String aliRedPackageSwitch;

    private String wabSwitchOrder;

    private String wabSwitchTab;

    private String playSwitch;

    private String help_qq;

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
}
