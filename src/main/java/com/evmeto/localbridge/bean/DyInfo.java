/*
 * Holds fifteen private fields exposed through getters only. With no setters or constructor,
 * nothing in this class writes them, so their values come from however the instance is filled.
 */
package com.evmeto.localbridge.bean;

/**
 * One piece of the host's user and device info, as the host's OnDyInfoCallback gives it in json;
 * the field names are the keys of DyInfoBridge.DyInfoEnum.
 */
public class DyInfo {
    private String token;
    private String uid;
    private String deviceId;
    private String nickname;
    /**
     * Primitive fields default to 0 or false, so a missing key reads the same as a real zero or
     * false.
     */
    private int level;
    private boolean voiceState;
    private String avatar;
    private boolean phoneState;
    private boolean isLogin;
    private boolean isAnchor;
    /**
     * sex, birthday, province and city are kept as text, with no format enforced here.
     */
    private String sex;
    private boolean isWangkaActivate;
    private String birthday;
    private String province;
    private String city;

    public String getToken() { return token; }
    public String getUid() { return uid; }
    public String getDeviceId() { return deviceId; }
    public String getNickname() { return nickname; }
    public int getLevel() { return level; }
    public boolean isVoiceState() { return voiceState; }
    public String getAvatar() { return avatar; }
    public boolean isPhoneState() { return phoneState; }
    public boolean isLogin() { return isLogin; }
    public boolean isAnchor() { return isAnchor; }
    public String getSex() { return sex; }
    public boolean isWangkaActivate() { return isWangkaActivate; }
    public String getBirthday() { return birthday; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
}
