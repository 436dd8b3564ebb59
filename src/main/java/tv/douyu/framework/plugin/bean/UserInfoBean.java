package tv.douyu.framework.plugin.bean;

import java.io.Serializable;

/** The signed-in user as the host hands it (as JSON) to plugins. */
public class UserInfoBean implements Serializable {
    public String userName;
    public String longTokenId;
    public String bizType;
    public String shortToken;
    public String uid;
    public String nickName;
    public String email;
    public String qq;
    public String mobilePhone;
    public String avatar;
    public String yuchi;
    public String yuwan;
    public String identStatus;
    public boolean isNoble;
    public String nobleLevel;
}
