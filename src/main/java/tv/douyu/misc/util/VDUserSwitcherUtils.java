package tv.douyu.misc.util;

import android.text.TextUtils;

import tv.douyu.misc.config.AppConfig;

/**
 * Whether video dating ("video friend") is open for this user: the platform switch (vd status) must
 * be "1", and when the white-list switch is on the user must be on it, which fetchUserSwitch reads
 * from the stored config.
 */
public class VDUserSwitcherUtils {
    private static VDUserSwitcherUtils instance;
    private boolean userOpen;

    public static synchronized VDUserSwitcherUtils getInstance() {
        if (instance == null) {
            instance = new VDUserSwitcherUtils();
        }
        return instance;
    }

    /** Re-reads the user's switch from the stored video-dating config. */
    public void fetchUserSwitch() {
        AppConfig config = AppConfig.getInstance();
        boolean platformOpen = TextUtils.equals("1", config.getVdStatus());
        boolean whiteListOnly = TextUtils.equals("1", config.getVdWlStatus());
        userOpen = platformOpen && (!whiteListOnly || TextUtils.equals("1", config.getPref("KEY_VD_USER_IN_WHITE_LIST", "0")));
    }

    public boolean isVideoFriendOpen() {
        return userOpen;
    }
}
