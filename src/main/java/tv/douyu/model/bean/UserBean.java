/*
 * Holds a user's account profile as parsed by fastjson, covering identity and contact fields,
 * level and scores, currency, anchor verification, the user's room and noble status. Most fields
 * are Strings copied in and out unchanged. The flags is_noble, trial and myMomentOpen arrive as
 * "1"/"0" text, and isNoble, isNobleProp and isShowAnchorVideoExit turn them into booleans through
 * TextUtils.equals, which tolerates null. Nested JSON objects land in Location, UserCenterRoomBean
 * and NobleProtectBean fields. Several fields carry no @JSONField name and are filled only through
 * their setters or default naming.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    private static final String TAG = "PlayerBean";
    /**
     * uid, username, nickname, email and lastlogin start explicitly as null, which is also the
     * Java default for these fields.
     */
    @JSONField(name = "uid")
    private String uid = null;
    @JSONField(name = "username")
    private String username = null;
    @JSONField(name = "nickname")
    private String nickname = null;
    @JSONField(name = "email")
    private String email = null;
    @JSONField(name = "lastlogin")
    private String lastlogin = null;
    /**
     * The location key is a nested object parsed into Location rather than a plain String.
     */
    @JSONField(name = "location")
    private Location location;
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "sex")
    private String sex;
    /**
     * The JSON key is score, but the field and its accessors are named lever. It is an int, so it
     * stays 0 when the key is absent.
     */
    @JSONField(name = "score")
    private int lever = 0;
    private String current_score;
    private String next_score;
    private boolean isFullLever;
    @JSONField(name = "avatar")
    private String avatar = null;
    @JSONField(name = "token")
    private String token = null;
    @JSONField(name = "qq")
    private String userQQ = null;
    /**
     * gold1 maps to userGold while the plain gold key maps to yu_ci, so the two annotations must
     * not be swapped.
     */
    @JSONField(name = "gold1")
    private String userGold = null; //虚拟币
    @JSONField(name = "gold")
    private String yu_ci = null;//余次
    @JSONField(name = "mobile_phone")
    private String userPhone = null;
    @JSONField(name = "follow")
    private String userFollow = null;
    /**
     * phone_status, email_status and has_room keep snake_case Java names, matching their
     * getPhone_status, getEmail_status and getHas_room accessors.
     */
    @JSONField(name = "phone_status")
    private String phone_status;
    @JSONField(name = "email_status")
    private String email_status;
    @JSONField(name = "has_room")
    private String has_room;
    private String pwd = null;
    private String avatar_big = null;
    private String avatar_middle = null;
    private String avatar_small = null;
    private boolean isTimeOut = false;
    @JSONField(name = "ident")
    private String ident;           // 主播认证状态。
    @JSONField(name = "ident_status")
    private String ident_status;    // 当前主播的认证状态
    /**
     * The room key is a nested object parsed into UserCenterRoomBean. The field is null when the
     * key is absent.
     */
    @JSONField(name = "room")
    private UserCenterRoomBean roomBean;
    @JSONField(name = "is_noble")
    private String isNoble;       // 贵族 0：非贵族，1：贵族
    @JSONField(name = "noble_lv")
    private String nobleLevel; // 贵族等级
    /**
     * privilegeLevelList is a camel-case key, unlike most keys here, and its items are parsed as
     * Integers.
     */
    @JSONField(name = "privilegeLevelList")
    private List<Integer> privilegeLevelList;
    @JSONField(name = "is_reg_by_third")
    private String isRegByThird;    // 第三方授权的用户，该字段为1，否则为0
    private String auditImg;    // 用于判断服务器是否有默认的封面
    private String auditImgState;    // 判断用户自定义封面的状态，0审核中 1审核通过
    /**
     * The key is trial, not is_noble. isNobleProp() tests this field, while isNoble() tests the
     * separate isNoble field.
     */
    @JSONField(name = "trial")
    private String isNobleProp;        // 是否真实贵族 1是 0否
    @JSONField(name = "myMomentOpen")
    private String myMomentOpen;    // 1-开通视频   0-未开通视频
    @JSONField(name = "is_foreign_tel")
    private String isForeignTel;    // 1-外国手机号   0-中国手机号
    /**
     * Read from the camel-case key encUid and held apart from uid; neither field is computed from
     * the other here.
     */
    @JSONField(name = "encUid")
    private String encryptedUid;    // 用户id加密
    /**
     * The protect key is parsed into a NobleProtectBean. The field is null when the key is absent.
     */
    @JSONField(name = "protect")
    private NobleProtectBean nobleProtect;


    public String getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public String getUserGold() {
        return userGold;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    public String getYu_ci() {
        return yu_ci;
    }

    public void setYu_ci(String yu_ci) {
        this.yu_ci = yu_ci;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(String userFollow) {
        this.userFollow = userFollow;
    }

    public String getAuditImg() {
        return auditImg;
    }

    public void setAuditImg(String auditImg) {
        this.auditImg = auditImg;
    }

    public String getAuditImgState() {
        return auditImgState;
    }

    public void setAuditImgState(String auditImgState) {
        this.auditImgState = auditImgState;
    }

    public String getMyMomentOpen() {
        return myMomentOpen;
    }

    public void setMyMomentOpen(String myMomentOpen) {
        this.myMomentOpen = myMomentOpen;
    }

    /**
     * place and signature are declared next to their accessors rather than with the other fields.
     * Their JSON keys are place and signature.
     */
    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    @JSONField(name = "place")
    private String place ;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @JSONField(name = "signature")
    private String signature;

    public String getCurrent_score() {
        return current_score;
    }

    public void setCurrent_score(String current_score) {
        this.current_score = current_score;
    }

    public String getNext_score() {
        return next_score;
    }

    public void setNext_score(String next_score) {
        this.next_score = next_score;
    }

    /**
     * Returns the number read from the score key, or 0 if it was never set.
     */
    public int getLever() {
        return lever;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public boolean isFullLever() {
        return isFullLever;
    }

    /**
     * The setter drops the is prefix to pair with the boolean accessor isFullLever().
     */
    public void setFullLever(boolean fullLever) {
        isFullLever = fullLever;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(String avatar_big) {
        this.avatar_big = avatar_big;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public void setAvatar_middle(String avatar_middle) {
        this.avatar_middle = avatar_middle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(String phone_status) {
        this.phone_status = phone_status;
    }

    public String getEmail_status() {
        return email_status;
    }

    public void setEmail_status(String email_status) {
        this.email_status = email_status;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent_status() {
        return ident_status;
    }

    public void setIdent_status(String ident_status) {
        this.ident_status = ident_status;
    }

    @Override
    public String toString() {
        // Prints every field from uid through isForeignTel in declaration order. encryptedUid,
        // nobleProtect, place, signature and isNobleProp are left out.
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", lastlogin='" + lastlogin + '\'' +
                ", location=" + location +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", lever=" + lever +
                ", current_score='" + current_score + '\'' +
                ", next_score='" + next_score + '\'' +
                ", isFullLever=" + isFullLever +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", userQQ='" + userQQ + '\'' +
                ", userGold='" + userGold + '\'' +
                ", yu_ci='" + yu_ci + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userFollow='" + userFollow + '\'' +
                ", phone_status='" + phone_status + '\'' +
                ", email_status='" + email_status + '\'' +
                ", has_room='" + has_room + '\'' +
                ", pwd='" + pwd + '\'' +
                ", avatar_big='" + avatar_big + '\'' +
                ", avatar_middle='" + avatar_middle + '\'' +
                ", avatar_small='" + avatar_small + '\'' +
                ", isTimeOut=" + isTimeOut +
                ", ident='" + ident + '\'' +
                ", ident_status='" + ident_status + '\'' +
                ", roomBean=" + roomBean +
                ", isNoble='" + isNoble + '\'' +
                ", nobleLevel='" + nobleLevel + '\'' +
                ", privilegeLevelList=" + privilegeLevelList +
                ", isRegByThird='" + isRegByThird + '\'' +
                ", auditImg='" + auditImg + '\'' +
                ", auditImgState='" + auditImgState + '\'' +
                ", myMomentOpen='" + myMomentOpen + '\'' +
                ", isForeignTel='" + isForeignTel + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHas_room() {
        return has_room;
    }

    public void setHas_room(String has_room) {
        this.has_room = has_room;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public UserCenterRoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(UserCenterRoomBean roomBean) {
        this.roomBean = roomBean;
    }

    /**
     * Returns the raw text as received. isNoble() below gives the true/false answer.
     */
    public String getIsNoble() {
        return isNoble;
    }

    public void setIsNoble(String isNoble) {
        this.isNoble = isNoble;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text gives false.
     * TextUtils.equals means a null field does not throw.
     */
    public boolean isNoble() {
        return TextUtils.equals(isNoble, "1");
    }

    public List<Integer> getPrivilegeLevelList() {
        return privilegeLevelList;
    }

    public void setPrivilegeLevelList(List<Integer> privilegeLevelList) {
        this.privilegeLevelList = privilegeLevelList;
    }

    public String getIsRegByThird() {
        return isRegByThird;
    }

    public void setIsRegByThird(String isRegByThird) {
        this.isRegByThird = isRegByThird;
    }

    /**
     * 是否显示主播视频入口
     */
    public boolean isShowAnchorVideoExit() {
        // Applies the same exact match to myMomentOpen, so null or "0" returns false.
        return TextUtils.equals(myMomentOpen, "1");
    }

    public String getIsForeignTel() {
        return isForeignTel;
    }

    public void setIsForeignTel(String isForeignTel) {
        this.isForeignTel = isForeignTel;
    }

    public String getEncryptedUid() {
        return encryptedUid;
    }

    public void setEncryptedUid(String encryptedUid) {
        this.encryptedUid = encryptedUid;
    }

    public NobleProtectBean getNobleProtect() {
        return nobleProtect;
    }

    public void setNobleProtect(NobleProtectBean nobleProtect) {
        this.nobleProtect = nobleProtect;
    }

    public String getIsNobleProp() {
        return isNobleProp;
    }

    public void setIsNobleProp(String isNobleProp) {
        this.isNobleProp = isNobleProp;
    }

    /**
     * The getter above returns the raw text of the same field, while this returns true only for
     * "1".
     */
    public boolean isNobleProp() {
        return TextUtils.equals(isNobleProp, "1");
    }
}
