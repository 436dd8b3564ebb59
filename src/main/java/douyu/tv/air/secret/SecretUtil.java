package douyu.tv.air.secret;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The SDK keys of the build. They come from the manifest meta-data (UMENG_APPKEY, BUGLY_APPID)
 * the build sets; a build without them gets "", which the SDKs treat as not configured.
 */
public class SecretUtil {

    private static String meta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUMKey(Context context) {
        return meta(context, "UMENG_APPKEY");
    }

    public static String getBuglyKey(Context context) {
        return meta(context, "BUGLY_APPID");
    }
}
