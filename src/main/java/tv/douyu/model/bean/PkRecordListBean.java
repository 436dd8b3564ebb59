package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PkRecordListBean implements java.io.Serializable {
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
}
