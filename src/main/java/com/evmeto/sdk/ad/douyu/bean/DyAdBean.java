/*
 * Describes one ad as returned by the ad API, with @JSONField annotations giving the fastjson key
 * for each private field. All fields are strings that the setters store as received, and the
 * getters normalize them on read through Utils helpers, e.g. getShowtime passes "3" to
 * Utils.valueOrDefault. toH5String serializes the raw fields into a JSON object string, and
 * toString prints them for logs. DyAdInfo extends this bean and copies an instance through these
 * getters.
 */
package com.evmeto.sdk.ad.douyu.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.ad.douyu.util.Utils;

import java.io.Serializable;

/**
 * @Description: api 广告bean
 */
public class DyAdBean implements Serializable {

    /**
     * Each key matches its field name, so keys such as c_track_url keep their underscores.
     */
    @JSONField(name = "cid")
    private String cid;//计划ID
    @JSONField(name = "proid")
    private String proid;//产品ID
    @JSONField(name = "oaid")
    private String oaid;//组ID
    @JSONField(name = "mid")
    private String mid;//机会ID
    @JSONField(name = "gid")
    private String gid;//大组ID
    @JSONField(name = "posid")
    private String posid;//实际请求广告位ID
    @JSONField(name = "srcid")
    private String srcid;//视频流ID
    @JSONField(name = "link")
    private String link;//广告的跳转链接
    @JSONField(name = "mkurl")
    private String mkurl;//监测地址，表示为监测曝光地址数组
    @JSONField(name = "priority")
    private String priority;//广告优先级，0-市场1-商务3-第三方
    @JSONField(name = "adtitle")
    private String adtitle;//广告提示，如"广告"
    @JSONField(name = "c_track_url")
    private String c_track_url;//服务端跟踪监测链接，作为服务端点击上报链接
    @JSONField(name = "i_track_url")
    private String i_track_url;//图片跟踪监测链接，支持一次N次监测，适用于前端监测链接
    @JSONField(name = "linktype")
    private String linktype;//1-H5;2-下载(api);3-下载(离线);4-极速视频;5-摇一摇;6-落地页;7-全屏视频;8-小红书
    @JSONField(name = "showtime")
    private String showtime;//广告显示整数时长
    @JSONField(name = "ec")
    private String ec; 	//下载（线上）与极速视频类型时的扩展协议内容
    @JSONField(name = "isthird")
    private String isthird;// 是否第三方广告（0为非第三方，6为gdt）
    @JSONField(name = "taid")
    private String taid;//视频的所属作者 ID
    @JSONField(name = "tpid")
    private String tpid;//视频的所属节目 ID
    @JSONField(name = "tmid")
    private String tmid;//广告的唯一标识（Trace–id），用于跨组件的广告上报
    @JSONField(name = "ext")
    private String ext; 	//扩展id
    @JSONField(name = "bc")
    private String bc;

    /**
     * Getters return fields through Utils.safeString while setters store values unchanged, so
     * normalization happens only on read and the raw field itself may still be null.
     */
    public String getCid() {
        return Utils.safeString(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getProid() {
        return Utils.safeString(proid);
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getOaid() {
        return Utils.safeString(oaid);
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getMid() {
        return Utils.safeString(mid);
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGid() {
        return Utils.safeString(gid);
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPosid() {
        return Utils.safeString(posid);
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getSrcid() {
        return Utils.safeString(srcid);
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getLink() {
        return Utils.safeString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMkurl() {
        return Utils.safeString(mkurl);
    }

    public void setMkurl(String mkurl) {
        this.mkurl = mkurl;
    }

    public String getPriority() {
        return Utils.safeString(priority);
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getAdtitle() {
        return Utils.safeString(adtitle);
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getC_track_url() {
        return Utils.safeString(c_track_url);
    }

    public void setC_track_url(String c_track_url) {
        this.c_track_url = c_track_url;
    }

    public String getI_track_url() {
        return Utils.safeString(i_track_url);
    }

    public void setI_track_url(String i_track_url) {
        this.i_track_url = i_track_url;
    }

    /**
     * Normalized with Utils.safeNumberString; JumpAction.doJump switches on the value DyAdInfo
     * gets from this getter.
     */
    public String getLinktype() {
        return Utils.safeNumberString(linktype);
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    /**
     * Gives "3" as the fallback to Utils.valueOrDefault; toH5String reads the raw field and does
     * not apply it.
     */
    public String getShowtime() {
        return Utils.valueOrDefault(showtime, "3");
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getEc() {
        return Utils.safeString(ec);
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    /**
     * DyAdInfo treats any value other than "0" as third party, and exactly "6" as the isThirdGdt
     * case that selects GdtUrlMacro.
     */
    public String getIsthird() {
        return Utils.safeNumberString(isthird);
    }

    public void setIsthird(String isthird) {
        this.isthird = isthird;
    }

    public String getTaid() {
        return Utils.safeString(taid);
    }

    public void setTaid(String taid) {
        this.taid = taid;
    }

    public String getTpid() {
        return Utils.safeString(tpid);
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public String getTmid() {
        return Utils.safeString(tmid);
    }

    public void setTmid(String tmid) {
        this.tmid = tmid;
    }

    public String getExt() {
        return Utils.safeString(ext);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getBc() {
        return Utils.safeString(bc);
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    /**
     * Writes fields directly, not through the getters, so a null field is appended as the text
     * null inside quotes, e.g. a null cid gives "cid":"null". With cid "12" and an empty ec, the
     * output starts {"cid":"12" and contains "ec":"".
     */
    public String toH5String() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"cid\":\"").append(cid).append('\"');
        sb.append(",\"oaid\":\"").append(oaid).append('\"');
        sb.append(",\"mid\":\"").append(mid).append('\"');
        sb.append(",\"gid\":\"").append(gid).append('\"');
        sb.append(",\"priority\":\"").append(priority).append('\"');
        sb.append(",\"taid\":\"").append(taid).append('\"');
        sb.append(",\"tpid\":\"").append(tpid).append('\"');
        // tmid and link, like the two track URLs below, go through Utils.toH5Value; the other
        // quoted fields are written as they are.
        sb.append(",\"tmid\":\"").append(Utils.toH5Value(tmid)).append('\"');
        sb.append(",\"posid\":\"").append(posid).append('\"');
        sb.append(",\"proid\":\"").append(proid).append('\"');
        sb.append(",\"adtitle\":\"").append(adtitle).append('\"');
        sb.append(",\"link\":\"").append(Utils.toH5Value(link)).append('\"');
        sb.append(",\"srcid\":\"").append(srcid).append('\"');
        sb.append(",\"mkurl\":\"").append(mkurl).append('\"');
        sb.append(",\"showtime\":\"").append(showtime).append('\"');
        // The key is spelled linkType here, unlike the linktype JSON field name.
        sb.append(",\"linkType\":\"").append(linktype).append('\"');
        // ec is inserted without quotes, so a non-empty ec must already be JSON text; for example
        // {"appid":"7"} yields "ec":{"appid":"7"}. An empty ec becomes "".
        sb.append(",\"ec\":").append(DYStrUtils.isEmpty(ec) ? "\"\"" : ec);
        // Both track URLs are written without surrounding quotes, so any quoting comes from what
        // Utils.toH5Value returns.
        sb.append(",\"i_track_url\":").append(Utils.toH5Value(i_track_url));
        sb.append(",\"c_track_url\":").append(Utils.toH5Value(c_track_url));
        sb.append(",\"isthird\":\"").append(isthird).append('\"');
        // ext follows the same rule as ec: it is inserted unquoted when non-empty and as ""
        // otherwise.
        sb.append(",\"ext\":").append(DYStrUtils.isEmpty(ext) ? "\"\"" : ext);
        sb.append(",\"bc\":\"").append(bc).append('\"');
        sb.append("}");
        return sb.toString();
    }

    /**
     * Prints the raw fields, not the normalized getter values; AdFactory's debug log of a DyAdBean
     * list prints each bean through this.
     */
    @Override
    public String toString() {
        return "DyAdBean{" +
                "cid='" + cid + '\'' +
                ", proid='" + proid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", mid='" + mid + '\'' +
                ", gid='" + gid + '\'' +
                ", posid='" + posid + '\'' +
                ", srcid='" + srcid + '\'' +
                ", link='" + link + '\'' +
                ", mkurl='" + mkurl + '\'' +
                ", priority='" + priority + '\'' +
                ", adtitle='" + adtitle + '\'' +
                ", c_track_url='" + c_track_url + '\'' +
                ", i_track_url='" + i_track_url + '\'' +
                ", linktype='" + linktype + '\'' +
                ", showtime='" + showtime + '\'' +
                ", ec='" + ec + '\'' +
                ", isthird='" + isthird + '\'' +
                ", taid='" + taid + '\'' +
                ", tpid='" + tpid + '\'' +
                ", tmid='" + tmid + '\'' +
                ", ext='" + ext + '\'' +
                ", bc='" + bc + '\'' +
                '}';
    }
}
