/*
 * Carries one display-effect entry read by fastjson: a level, an is_special flag, a stay time,
 * several image addresses and two text colours, all kept as Strings. The only logic is
 * isSpecialEffect, which turns the is_special flag into a boolean; everything else is stored and
 * returned unchanged, so parsing the stay time or colours is up to the reader.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NobleOpenEffectBean implements Serializable {

    @JSONField(name = "level")
    private String level;

    @JSONField(name = "is_special")
    private String isSpecial;

    /**
     * Stored as text under the stay_milli_sec key; no number conversion happens here, so a
     * non-numeric value passes through until the reader parses it.
     */
    @JSONField(name = "stay_milli_sec")
    private String staySec;

    @JSONField(name = "app_pic")
    private String pic;

    @JSONField(name = "app_zb_bg")
    private String picRightBg;

    @JSONField(name = "app_bg")
    private String picBg;

    @JSONField(name = "spl_app_zip")
    private String specialZip;

    @JSONField(name = "spl_app_bg")
    private String specialBg;

    @JSONField(name = "text_color1")
    private String lineColor1;

    @JSONField(name = "text_color2")
    private String lineColor2;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getStaySec() {
        return staySec;
    }

    public void setStaySec(String staySec) {
        this.staySec = staySec;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicBg() {
        return picBg;
    }

    public void setPicBg(String picBg) {
        this.picBg = picBg;
    }

    public String getSpecialZip() {
        return specialZip;
    }

    public void setSpecialZip(String specialZip) {
        this.specialZip = specialZip;
    }

    public String getSpecialBg() {
        return specialBg;
    }

    public void setSpecialBg(String specialBg) {
        this.specialBg = specialBg;
    }

    /**
     * True only for the exact string "1"; null, a missing key or any other value, such as "true",
     * yields false.
     */
    public boolean isSpecialEffect(){
        return TextUtils.equals(isSpecial,"1");
    }

    public String getLineColor1() {
        return lineColor1;
    }

    public void setLineColor1(String lineColor1) {
        this.lineColor1 = lineColor1;
    }

    public String getLineColor2() {
        return lineColor2;
    }

    public void setLineColor2(String lineColor2) {
        this.lineColor2 = lineColor2;
    }

    public String getPicRightBg() {
        return picRightBg;
    }

    public void setPicRightBg(String picRightBg) {
        this.picRightBg = picRightBg;
    }

    @Override
    public String toString() {
        // Leaves out lineColor1 and lineColor2, so logged output does not show the text colours.
        return "NobleOpenEffectBean{" +
                "level='" + level + '\'' +
                ", isSpecial='" + isSpecial + '\'' +
                ", staySec='" + staySec + '\'' +
                ", pic='" + pic + '\'' +
                ", picBg='" + picBg + '\'' +
                ", specialZip='" + specialZip + '\'' +
                ", specialBg='" + specialBg + '\'' +
                ", picRightBg='" + picRightBg + '\'' +
                '}';
    }
}
