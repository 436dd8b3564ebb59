/*
 * Holds two boolean flags, update and forceUpdate, and four strings: fileUrl, upgradedPercent,
 * changelog and versionName. The flags are primitives and read false until set, while the strings
 * read null. The bean does not tie the flags together, so forceUpdate can be true while update is
 * false.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpdateBean implements java.io.Serializable {
    private String fileUrl;

    /**
     * Held as text, so any numeric use needs parsing and a plan for null or non-numeric values.
     */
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

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setUpgradedPercent(String upgradedPercent) {
        this.upgradedPercent = upgradedPercent;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
