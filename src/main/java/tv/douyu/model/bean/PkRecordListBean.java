/*
 * Holds one record of seven strings: a result plus a nickname, an avatar and a uid for each of two
 * sides, with the second side's fields marked by the Acp suffix. The two sets are independent
 * fields with no shared object. Code that swaps or compares sides must therefore handle each pair,
 * such as anchorNickName with anchorNickNameAcp.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PkRecordListBean implements java.io.Serializable {
    /**
     * Kept as text. Nothing here maps it to an outcome, so its meaning depends entirely on the
     * value stored.
     */
    private String pkResult;

    private String anchorNickName;

    private String anchorAvatar;

    private String anchorNickNameAcp;

    private String anchorAvatarAcp;

    private String ownUidAcp;

    private String ownUid;

    public PkRecordListBean() {
    }

    public String getOwnUid() {
        return ownUid;
    }

    public String getOwnUidAcp() {
        return ownUidAcp;
    }

    public String getAnchorAvatarAcp() {
        return anchorAvatarAcp;
    }

    public String getAnchorNickNameAcp() {
        return anchorNickNameAcp;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public String getPkResult() {
        return pkResult;
    }

    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setAnchorNickNameAcp(String anchorNickNameAcp) {
        this.anchorNickNameAcp = anchorNickNameAcp;
    }

    public void setAnchorAvatarAcp(String anchorAvatarAcp) {
        this.anchorAvatarAcp = anchorAvatarAcp;
    }

    public void setOwnUidAcp(String ownUidAcp) {
        this.ownUidAcp = ownUidAcp;
    }

    public void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
    }
}
