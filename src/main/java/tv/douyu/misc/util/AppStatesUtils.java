/*
 * Returns true only on the first call ever, because it then stores false under the same preference
 * key.
 */
package tv.douyu.misc.util;

import com.evmeto.live.common.utils.ShardPreUtils;

public class AppStatesUtils {
    public static boolean isFirstLaunch() {
        boolean result = ShardPreUtils.getInstance().getBoolean("first_enter_home_page", true);
        if (result)
            ShardPreUtils.getInstance().putBoolean("first_enter_home_page", false);
        return result;
    }
}
