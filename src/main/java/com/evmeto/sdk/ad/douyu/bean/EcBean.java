/*
 * Holds the extension data carried in an ad's ec string, parsed by DyAdInfo.getEcBean, with
 * @JSONField naming each JSON key. JumpAction reads it for downloads (appid, pname, aname, icon,
 * cid), for the mini program app id, and for the video choice through getNrt and isVertical. Some
 * getters normalize through Utils while others return the raw field, and width, height and cd are
 * also available as numbers.
 */
package com.evmeto.sdk.ad.douyu.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.ad.douyu.util.Utils;

import java.io.Serializable;

public class EcBean implements Serializable {

    @JSONField(name = "aname")
    private String aname;//apk 的名称，弹框提示使用
    @JSONField(name = "appid")
    private String appid;//apk 的 ID，上报使用
    @JSONField(name = "pname")
    private String pname;//apk 的包名
    @JSONField(name = "icon")
    private String icon;//apk 的图标 UIR
    @JSONField(name = "cid")
    private String cid;//广告设置的 id
    @JSONField(name = "cname")
    private String cname;//广告设置的 name
    @JSONField(name = "is_vertical")
    private String is_vertical;//是否竖屏，0 是横屏，1 是竖屏
    @JSONField(name = "offts")
    private String offts;//(原 pos)时间点
    @JSONField(name = "closeSec")
    private String closeSec;//落地页关闭的秒数
    @JSONField(name = "cd")
    private String cd;//下载按钮点击后的冷却时间设置
    @JSONField(name = "nrt")
    private String nrt;//是否 2G/3G 拉起一起该广告，1 表示加载该广告
    @JSONField(name = "bname")
    private String bname;//跳转抖音的包名
    @JSONField(name = "btext")
    private String btext;//提示用户跳转抖音的Toast的文案,为空则取默认值
    @JSONField(name = "height")
    private String height;//图片高
    @JSONField(name = "width")
    private String width;//图片宽
    @JSONField(name = "weChatAppId")
    private String weChatAppId;//原始ID

    /**
     * Prints raw field values, including nulls, for logging.
     */
    @Override
    public String toString() {
        return "EcBean{" +
                "aname='" + aname + '\'' +
                ", appid='" + appid + '\'' +
                ", pname='" + pname + '\'' +
                ", icon='" + icon + '\'' +
                ", cid='" + cid + '\'' +
                ", cname='" + cname + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", offts='" + offts + '\'' +
                ", closeSec='" + closeSec + '\'' +
                ", cd='" + cd + '\'' +
                ", nrt='" + nrt + '\'' +
                ", bname='" + bname + '\'' +
                ", btext='" + btext + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", weChatAppId='" + weChatAppId + '\'' +
                '}';
    }

    public String getAname() {
        return Utils.safeString(aname);
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    /**
     * When this is empty, JumpAction shows a toast and does not call downloadApp.
     */
    public String getAppid() {
        return Utils.safeString(appid);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPname() {
        return Utils.safeString(pname);
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getIcon() {
        return Utils.safeString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCid() {
        return Utils.safeString(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return Utils.safeString(cname);
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Raw orientation string; isVertical gives the boolean reading of it.
     */
    public String getIs_vertical() {
        return Utils.safeString(is_vertical);
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    /**
     * Unlike the getters above, this one and getCloseSec, getNrt, getBname, getBtext and
     * getWeChatAppId return the field as stored, so they can return null.
     */
    public String getOffts() {
        return offts;
    }

    public void setOffts(String offts) {
        this.offts = offts;
    }

    public String getCloseSec() {
        return closeSec;
    }

    public void setCloseSec(String closeSec) {
        this.closeSec = closeSec;
    }

    /**
     * String form through Utils.safeNumberString; getSplash2cd gives the numeric form.
     */
    public String getCd() {
        return Utils.safeNumberString(cd);
    }

    /**
     * Returns -1 when cd is empty or when parsing throws, and otherwise the parsed value, e.g.
     * "30" gives 30; the exception is caught and printed, not rethrown.
     */
    public long getSplash2cd() {
        long r = -1;
        try {
            if (!DYStrUtils.isEmpty(cd)) {
                r = DYNumberUtils.parseLong(cd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    /**
     * Only the exact string "1" counts as vertical; "0", null or any other text is horizontal.
     * JumpAction checks nrt first, so this matters only when nrt is not "1".
     */
    public boolean isVertical() {
        return "1".equals(is_vertical);
    }

    /**
     * JumpAction compares this with "1" to choose openNrtVideo.
     */
    public String getNrt() {
        return nrt;
    }

    public void setNrt(String nrt) {
        this.nrt = nrt;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getBtext() {
        return btext;
    }

    public void setBtext(String btext) {
        this.btext = btext;
    }

    /**
     * Image height as an int through Utils.parseInt; getWidth does the same for width.
     */
    public int getHeight() {
        return Utils.parseInt(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getWidth() {
        return Utils.parseInt(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Passed as the first argument to openWeChatMiniProgram for link type "15".
     */
    public String getWeChatAppId() {
        return weChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }
}
