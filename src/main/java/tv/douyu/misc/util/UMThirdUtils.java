package tv.douyu.misc.util;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMThirdUtils {
    /** Weibo's limit on a post's length. */
    private static final int SINA_MAX = 140;

    /** The text cut to Weibo's length (with "..." when cut); null gives "". */
    public static String formatSinaText(String text) {
        if (text == null) {
            return "";
        }
        return text.length() <= SINA_MAX ? text : text.substring(0, SINA_MAX - 3) + "...";
    }

    public static boolean isInstalled(Activity activity, SHARE_MEDIA media) {
        return UMShareAPI.get(activity).isInstall(activity, media);
    }
}
