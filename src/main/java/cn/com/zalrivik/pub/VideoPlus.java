/*
 * One-time SDK startup: the first init call sets up the download database, then builds an
 * initializer for each requested video type and runs it with the application context, while later
 * calls do nothing.
 */
package cn.com.zalrivik.pub;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.norvarex.common.download.DownloadDbHelper;
import cn.com.norvarex.common.interf.ISdkInit;

public class VideoPlus {
    private static boolean initialized = false;

    public static void init(Context context, @NonNull VideoType type) {
        init(context, new VideoType[]{type});
    }

    public static void init(Context context, @NonNull VideoType... types) {
        // The flag is set before any work, so a second call, even with different types, is
        // ignored; an empty types array still initializes the database.
        if (!initialized) {
            initialized = true;
            DownloadDbHelper helper = new DownloadDbHelper(context);
            helper.init();
            if (types.length > 0) {
                for (VideoType type : types) {
                    initSdk(context, type);
                }
            }
        }
    }

    private static void initSdk(Context context, VideoType type) {
        VideoSdkInit sdkInit = new VideoSdkInit(type);
        ISdkInit init = sdkInit.createSdkInit();
        if (init != null) {
            init.init(context.getApplicationContext());
        }
    }

    public enum VideoType {
        LIVEOS,
        VIDEOOS,
        OTT,
        MALL,
        HUYU,
        BOTH,
    }
}
