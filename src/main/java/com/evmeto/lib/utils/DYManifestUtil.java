/*
 * Resolves the install channel: a non-empty DYEnvConfig.channel wins, otherwise the meta-data of
 * the app's own manifest is read through PackageManager. Every failure, including a missing
 * context or key, gives "", never null.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;

/** Values from the manifest's meta-data. */
public class DYManifestUtil {

    /** The install channel: DYEnvConfig.channel when the app set it, else the "UMENG_CHANNEL" meta-data. */
    public static String getChannel() {
        if (!TextUtils.isEmpty(DYEnvConfig.channel)) {
            return DYEnvConfig.channel;
        }
        Context c = DYLibUtilsConfig.getAppContext();
        if (c == null) {
            return "";
        }
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            // Android stores numeric meta-data as Integer, so a channel written as 1001 comes back
            // as a number and String.valueOf turns it into "1001".
            Object v = ai.metaData == null ? null : ai.metaData.get("UMENG_CHANNEL");
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }
}
