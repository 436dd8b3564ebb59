/*
 * Groups two lists, danmu entries and welcome entries, each with its own bean type. The getters
 * return the stored list references, so callers share the same lists.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SharkKingBean implements java.io.Serializable {
    /**
     * Null until set, and an absent list is not replaced with an empty one.
     */
    private java.util.List<SharkKingDanmu> danmuData;

    private java.util.List<SharkKingWelcome> welcomeData;

    public SharkKingBean() {
    }

    public java.util.List<SharkKingWelcome> getWelcomeData() {
        return welcomeData;
    }

    public void setWelcomeData(java.util.List<SharkKingWelcome> welcomeData) {
        this.welcomeData = welcomeData;
    }

    public java.util.List<SharkKingDanmu> getDanmuData() {
        return danmuData;
    }

    public void setDanmuData(java.util.List<SharkKingDanmu> danmuData) {
        this.danmuData = danmuData;
    }
}
