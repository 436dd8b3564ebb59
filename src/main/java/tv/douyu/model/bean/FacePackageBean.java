package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FacePackageBean implements java.io.Serializable {
    private String faceVersion;

    private String faceBean;

    public FacePackageBean() {
    }

    public String getFaceBean() {
        return faceBean;
    }

    public String getFaceVersion() {
        return faceVersion;
    }
}
