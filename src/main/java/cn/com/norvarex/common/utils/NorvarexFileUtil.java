package cn.com.norvarex.common.utils;

import android.content.Context;

import java.io.File;

public class NorvarexFileUtil {
    /** The SDK's cache folder, made on demand: "<external or internal cache>/norvarex/". */
    public static String getCachePath(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "norvarex");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
