/*
 * Shared-preference key names used across the app.
 */
package tv.douyu.misc.util;

import com.evmeto.lib.base.DYEnvConfig;

public interface SpKeyConstant {

    public static final String HAS_CHOOSE_RATE = "has_choose_rate";
    public static final String KEY_VIDEO_OF_ANCHOR = "key_video_of_anchor";

    public static final String HOME_REPORT_TIP = "home_report_tip";
    /**
     * The key ends with the app's version name, so a flag stored under it starts unset again after
     * each version change.
     */
    public static final String HOME_VIDEO_TAB_NEW_ICON_KEY = "KEY_HOME_VIDEO_TAB_NEW_ICON_" + DYEnvConfig.VERSION_NAME;
}
