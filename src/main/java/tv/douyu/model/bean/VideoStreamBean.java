/*
 * Keeps three stream strings, normalDefinition, highDefinition and superDefinition, each null
 * until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoStreamBean implements java.io.Serializable {
    /**
     * The bean never picks a definition or falls back between them; choosing one and handling a
     * missing one is up to callers.
     */
    private String normalDefinition;

    private String highDefinition;

    private String superDefinition;

    public VideoStreamBean() {
    }

    public String getSuperDefinition() {
        return superDefinition;
    }

    public String getHighDefinition() {
        return highDefinition;
    }

    public String getNormalDefinition() {
        return normalDefinition;
    }

    public void setNormalDefinition(String normalDefinition) {
        this.normalDefinition = normalDefinition;
    }

    public void setHighDefinition(String highDefinition) {
        this.highDefinition = highDefinition;
    }

    public void setSuperDefinition(String superDefinition) {
        this.superDefinition = superDefinition;
    }
}
