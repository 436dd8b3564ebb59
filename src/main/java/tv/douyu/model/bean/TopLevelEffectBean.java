package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class TopLevelEffectBean implements java.io.Serializable {
    private String bgImg1;

    private String fontColor2;

    private boolean content2;

    private String nameColor;

    private String fontColor1;

    private boolean content1;

    public TopLevelEffectBean() {
    }

    public boolean getContent1() {
        return content1;
    }

    public String getFontColor1() {
        return fontColor1;
    }

    public String getNameColor() {
        return nameColor;
    }

    public boolean getContent2() {
        return content2;
    }

    public String getFontColor2() {
        return fontColor2;
    }

    public String getBgImg1() {
        return bgImg1;
    }
}
