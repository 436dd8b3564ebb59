/*
 * Maps one followed uploader entry from JSON using fastjson field names: identity strings plus
 * that uploader's own videos from "vlist". Each property is a plain getter/setter pair with no
 * validation, so any key absent from the JSON leaves its field null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的作者及其视频列表
 */
public class VodFollowUserBean implements Serializable {


    @JSONField(name = "up_id")
    private String upId ;

    @JSONField(name = "nickname")
    private String nickname ;

    /**
     * Filled from "owner_auth_type"; the Java name drops the owner prefix, so search by the JSON
     * key when tracing where it comes from.
     */
    @JSONField(name = "owner_auth_type")
    private String authType ;

    @JSONField(name = "author_avatar")
    private String authorAvatar ;

    /**
     * Null rather than empty when "vlist" is missing from the JSON.
     */
    @JSONField(name = "vlist")
    private List<VodDetailBean> videoList ;

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public List<VodDetailBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VodDetailBean> videoList) {
        this.videoList = videoList;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }


}
