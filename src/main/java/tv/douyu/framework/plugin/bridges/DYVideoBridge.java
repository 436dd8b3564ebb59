/*
 * Static entry points, callable from plugins, that forward to host code through the global
 * application context. One shows the video upload notification; the other reads the mobile-network
 * upload setting from Config.
 */
package tv.douyu.framework.plugin.bridges;

import android.support.annotation.Keep;

import com.evmeto.lib.base.DYEnvConfig;

import tv.douyu.control.api.Config;
import tv.douyu.framework.plugin.DYPluginAPI;
import tv.douyu.misc.util.NotificationUtils;

/**
 * 分类动漫的短视频相关业务的跨插件接口
 */
@Keep
public class DYVideoBridge {
    @DYPluginAPI
    public static void showUploadVideoNotification(boolean isShowProgress) {
        NotificationUtils.showVideoUploadNotification(DYEnvConfig.application, isShowProgress);
    }

    @DYPluginAPI
    public static boolean isEnableUploadMobileNetwork() {
        return Config.getInstance(DYEnvConfig.application).isEnableUploadMobileNetwork();
    }

}
