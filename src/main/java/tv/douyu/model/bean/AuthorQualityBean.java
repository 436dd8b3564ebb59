/*
 * Describes one recommended author card parsed by fastjson: identity, avatar, text, follow state,
 * ranking-report fields and certification info. Follow state lives in two places: the parsed
 * isFollow string, read through getIsFollowed, and the public isFollowed boolean that, per its
 * comment, can be changed on a click to update the display. The isAddDot flag has no JSONField key
 * and starts false.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthorQualityBean implements Serializable {

    /**
     * Values of isFollow; only IS_FOLLOW is compared against in this class.
     */
    public static final String IS_FOLLOW = "1";
    public static final String NO_FOLLOW = "0";
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "nickName")
    private String nickName;
    @JSONField(name = "rid")
    private String rid;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "authorId")
    private String authorId;
    @JSONField(name = "contents")
    private String contents;
    @JSONField(name = "is_follow")
    private String isFollow;
    /**
     * Starts false and is never set from isFollow here, and getIsFollowed does not read it, so
     * after parsing the two can disagree unless the code that changes one also changes the other.
     */
    public boolean isFollowed;//关注点击，可以直接改变状态显示

    @JSONField(name = "rpos")
    private String rpos;
    @JSONField(name = "ranktype")
    private String rt; //列表底层类型
    @JSONField(name = "recomType")
    private String subRt; //子类型，外层mediate彩蛋不上报，此处可能无值

    /**
     * Certification type and text come from owner_ prefixed keys and are stored as given.
     */
    @JSONField(name = "owner_auth_type")
    private String authType;
    @JSONField(name = "owner_auth_contents")
    private String authContents;

    private boolean isAddDot;

    public boolean isAddDot() {
        return isAddDot;
    }

    public void setAddDot(boolean addDot) {
        isAddDot = addDot;
    }

    /**
     * Reads the parsed string, not the public isFollowed field; null or any value other than "1"
     * gives false.
     */
    public boolean getIsFollowed() {
        return TextUtils.equals(AuthorQualityBean.IS_FOLLOW, isFollow);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getSubRt() {
        return subRt;
    }

    public void setSubRt(String subRt) {
        this.subRt = subRt;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthContents() {
        return authContents;
    }

    public void setAuthContents(String authContents) {
        this.authContents = authContents;
    }
}
