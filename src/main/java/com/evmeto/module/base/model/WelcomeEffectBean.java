/*
 * Carries a welcome effect's styling as fastjson reads it from snake_case JSON: a level, display
 * type and name, a welcome picture and two welcome texts, background colours and pictures, and
 * colours and backgrounds for chat and notify items. Every value is a plain String, kept without
 * parsing or checks, and the accessors only get and set fields.
 * IModuleAppProvider.getWelcomeEffect returns one of these for a key.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WelcomeEffectBean implements Serializable {

    @JSONField(name = "level")
    private String level;

    @JSONField(name = "display_type")
    private String displayType;

    @JSONField(name = "name")
    private String name;

    /**
     * The wlcm_ keys bind to fields with the same prefix, and pictures are kept as raw strings,
     * exactly as the JSON gives them.
     */
    @JSONField(name = "wlcm_pic")
    private String wlcmPic;

    @JSONField(name = "wlcm_text1")
    private String wlcmText1;

    @JSONField(name = "wlcm_text2")
    private String wlcmText2;

    @JSONField(name = "bg_deep_color")
    private String bgDeepColor;

    @JSONField(name = "bg_light_color")
    private String bgLightColor;

    @JSONField(name = "bg_pic1")
    private String bgPic1;

    @JSONField(name = "bg_pic2")
    private String bgPic2;

    //欢迎文案颜色
    @JSONField(name = "wlcm_text1_color")
    private String wlcmText1Color;

    /**
     * Bound from wlcm_text2_color, the counterpart of wlcm_text1_color above, and like every
     * colour here it stays an unparsed string.
     */
    @JSONField(name = "wlcm_text2_color")
    private String wlcmText2Color;
    //老弹幕的昵称颜色
    @JSONField(name = "nick_name_color")
    private String nickNameColor;
    //新弹幕通知背景大图
    @JSONField(name = "open_notify_bg")
    private String openNotifyBg;

    /**
     * The key open_notify_bgcolor has no underscore before color, while the field name splits it
     * as BgColor; fastjson matches on the annotation text, not on the field name.
     */
    @JSONField(name = "open_notify_bgcolor")
    private String openNotifyBgColor;
    //新弹幕的背景渐变色
    @JSONField(name = "chat_bgcolor1")
    private String chatBgColorTop;

    /**
     * chat_bgcolor1 and chat_bgcolor2 land in chatBgColorTop and chatBgColorBottom, so the JSON's
     * numeric suffix becomes top and bottom in Java; keep both annotations if either field is
     * renamed.
     */
    @JSONField(name = "chat_bgcolor2")
    private String chatBgColorBottom;
    //新弹幕昵称颜色
    @JSONField(name = "chat_nickname_color")
    private String chatNicknameColor;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWlcmPic() {
        return wlcmPic;
    }

    public void setWlcmPic(String wlcmPic) {
        this.wlcmPic = wlcmPic;
    }

    public String getWlcmText1() {
        return wlcmText1;
    }

    public void setWlcmText1(String wlcmText1) {
        this.wlcmText1 = wlcmText1;
    }

    public String getWlcmText2() {
        return wlcmText2;
    }

    public void setWlcmText2(String wlcmText2) {
        this.wlcmText2 = wlcmText2;
    }

    public String getBgDeepColor() {
        return bgDeepColor;
    }

    public void setBgDeepColor(String bgDeepColor) {
        this.bgDeepColor = bgDeepColor;
    }

    public String getBgLightColor() {
        return bgLightColor;
    }

    public void setBgLightColor(String bgLightColor) {
        this.bgLightColor = bgLightColor;
    }

    public String getBgPic1() {
        return bgPic1;
    }

    public void setBgPic1(String bgPic1) {
        this.bgPic1 = bgPic1;
    }

    public String getBgPic2() {
        return bgPic2;
    }

    public void setBgPic2(String bgPic2) {
        this.bgPic2 = bgPic2;
    }

    public String getWlcmText1Color() {
        return wlcmText1Color;
    }

    public void setWlcmText1Color(String wlcmText1Color) {
        this.wlcmText1Color = wlcmText1Color;
    }

    public String getWlcmText2Color() {
        return wlcmText2Color;
    }

    public void setWlcmText2Color(String wlcmText2Color) {
        this.wlcmText2Color = wlcmText2Color;
    }

    public String getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        this.nickNameColor = nickNameColor;
    }

    public String getOpenNotifyBg() {
        return openNotifyBg;
    }

    public void setOpenNotifyBg(String openNotifyBg) {
        this.openNotifyBg = openNotifyBg;
    }

    public String getOpenNotifyBgColor() {
        return openNotifyBgColor;
    }

    public void setOpenNotifyBgColor(String openNotifyBgColor) {
        this.openNotifyBgColor = openNotifyBgColor;
    }



    public String getChatBgColorTop() {
        return chatBgColorTop;
    }

    public void setChatBgColorTop(String chatBgColorTop) {
        this.chatBgColorTop = chatBgColorTop;
    }

    public String getChatBgColorBottom() {
        return chatBgColorBottom;
    }

    public void setChatBgColorBottom(String chatBgColorBottom) {
        this.chatBgColorBottom = chatBgColorBottom;
    }

    public String getChatNicknameColor() {
        return chatNicknameColor;
    }

    /**
     * The parameter is spelled chatNickNameColor, but it writes chatNicknameColor, the field bound
     * to chat_nickname_color.
     */
    public void setChatNicknameColor(String chatNickNameColor) {
        this.chatNicknameColor = chatNickNameColor;
    }


    /**
     * Prints every field in quotes, with openNotifyBgColor last rather than in declaration order;
     * a null field shows as null inside its quotes.
     */
    @Override
    public String toString() {
        return "WelcomeEffectBean{" +
                "level='" + level + '\'' +
                ", displayType='" + displayType + '\'' +
                ", name='" + name + '\'' +
                ", wlcmPic='" + wlcmPic + '\'' +
                ", wlcmText1='" + wlcmText1 + '\'' +
                ", wlcmText2='" + wlcmText2 + '\'' +
                ", bgDeepColor='" + bgDeepColor + '\'' +
                ", bgLightColor='" + bgLightColor + '\'' +
                ", bgPic1='" + bgPic1 + '\'' +
                ", bgPic2='" + bgPic2 + '\'' +
                ", wlcmText1Color='" + wlcmText1Color + '\'' +
                ", wlcmText2Color='" + wlcmText2Color + '\'' +
                ", nickNameColor='" + nickNameColor + '\'' +
                ", openNotifyBg='" + openNotifyBg + '\'' +
                ", chatBgColorTop='" + chatBgColorTop + '\'' +
                ", chatBgColorBottom='" + chatBgColorBottom + '\'' +
                ", chatNicknameColor='" + chatNicknameColor + '\'' +
                ", openNotifyBgColor='" + openNotifyBgColor + '\'' +
                '}';
    }
}
