/*
 * Stores six strings in two numbered sets, content1 with fontColor1 and content2 with fontColor2,
 * plus nameColor and bgImg1. Each is kept exactly as given and each getter returns null until its
 * setter runs.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class TopLevelEffectBean implements java.io.Serializable {
    private String bgImg1;

    /**
     * All three color fields are plain strings; turning one into a color value, and handling null
     * or an unexpected format, is left to the caller.
     */
    private String fontColor2;

    private String content2;

    private String nameColor;

    private String fontColor1;

    private String content1;

    public TopLevelEffectBean() {
    }

    public String getContent1() {
        return content1;
    }

    public String getFontColor1() {
        return fontColor1;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getContent2() {
        return content2;
    }

    public String getFontColor2() {
        return fontColor2;
    }

    public String getBgImg1() {
        return bgImg1;
    }

    public void setBgImg1(String bgImg1) {
        this.bgImg1 = bgImg1;
    }

    public void setFontColor2(String fontColor2) {
        this.fontColor2 = fontColor2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setFontColor1(String fontColor1) {
        this.fontColor1 = fontColor1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }
}
