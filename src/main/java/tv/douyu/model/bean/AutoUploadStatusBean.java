package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AutoUploadStatusBean implements java.io.Serializable {
    private boolean autoUploadOpen;

    public AutoUploadStatusBean() {
    }

    public boolean canAutoUpload() {
        return autoUploadOpen;
    }

    public boolean isAutoUploadOpen() {
        return autoUploadOpen;
    }

    public void setAutoUploadOpen(boolean autoUploadOpen) {
        this.autoUploadOpen = autoUploadOpen;
    }
}
