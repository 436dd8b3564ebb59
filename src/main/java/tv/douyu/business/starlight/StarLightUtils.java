package tv.douyu.business.starlight;

import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.business.starlight.model.StarPropConfigBean;

/**
 * Keeps the star-wand config of the start config for the star-light pendant and banner.
 */
public class StarLightUtils {

    private static StarPropConfigBean starPropConfig;

    public static void saveStarPropConfig(StarPropConfigBean config) {
        starPropConfig = config;
    }

    public static StarPropConfigBean getStarPropConfig() {
        return starPropConfig;
    }

    /** Within the configured period; without a config the activity is on. */
    public static boolean isActive() {
        if (starPropConfig == null) {
            return true;
        }
        long now = System.currentTimeMillis() / 1000;
        long end = DYNumberUtils.parseLong(starPropConfig.getEndTime());
        return now >= DYNumberUtils.parseLong(starPropConfig.getStartTime()) && (end <= 0 || now <= end);
    }
}
