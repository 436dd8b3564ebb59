package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpdateBean implements java.io.Serializable {
    private String fileUrl;

    private String upgradedPercent;

    private String changelog;

    private String versionName;

    private boolean update;

    private boolean forceUpdate;

    public UpdateBean() {
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getUpgradedPercent() {
        return upgradedPercent;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
