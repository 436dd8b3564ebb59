package tv.douyu.misc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * The distribution channel the build declares in its manifest meta-data (UMENG_CHANNEL,
 * CHANNEL_ID, CHANNEL_CODE). The channel falls back to DYEnvConfig.channel, the others to "".
 */
public class ManifestUtil {
    private static final String[] SPECIAL_CHANNELS = {"huawei", "vivo", "oppo"};
    private static final String[] CUSTOM_HOME_CHANNELS = {"custom_home"};

    private static String metaData(String key) {
        Context context = DYEnvConfig.application;
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || !meta.containsKey(key)) {
                return null;
            }
            Object value = meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannel() {
        String channel = metaData("UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = DYEnvConfig.channel;
        }
        return channel == null ? "" : channel;
    }

    public static String getChannelId() {
        String id = metaData("CHANNEL_ID");
        return id == null ? "" : id;
    }

    public static String getChannelCode() {
        String code = metaData("CHANNEL_CODE");
        return code == null ? "" : code;
    }

    /** Channels whose stores require the game center to stay open without the switch request. */
    public static boolean isSpecialChannel() {
        return contains(SPECIAL_CHANNELS, getChannel());
    }

    /** True for channels that show the home-setup screen on first start. */
    public static boolean isCustomHomeChannel() {
        return contains(CUSTOM_HOME_CHANNELS, getChannel());
    }

    private static boolean contains(String[] list, String channel) {
        for (String s : list) {
            if (s.equalsIgnoreCase(channel)) {
                return true;
            }
        }
        return false;
    }
}
