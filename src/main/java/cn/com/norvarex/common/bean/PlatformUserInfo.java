package cn.com.norvarex.common.bean;

/**
 * The host's logged-in user as the SDK sees it.
 */
public class PlatformUserInfo {
    public String userId;
    public String platformId;
    public String nickName;
    public String avatar;

    public PlatformUserInfo() {
    }

    public PlatformUserInfo(String userId, String platformId) {
        this.userId = userId;
        this.platformId = platformId;
    }
}
