/*
 * Configures the share SDK once with an app key and channel name, then registers the WeChat, QQ
 * and Weibo credentials that the shared constants hold.
 */
package tv.douyu.misc.util;

import android.content.Context;

import com.evmeto.module.base.utils.Constants;
import com.evmeto.sdk.share.util.DYShareUtils;

/**
 * 初始化分享配置
 */

public class DYShareInitUtils {


    /**
     * 初始化友盟分享及各平台配置
     */
    public static void initShare(Context context) {
        // Runs before the platform setters, which fill in per-platform config on the SDK that this
        // call sets up.
        DYShareUtils.init(context, "UMENG_APP_KEY_PLACEHOLDER", "umeng");

        //初始化微信
        DYShareUtils.setWeixinConfig(Constants.WEIXIN_APP_ID, Constants.WEIXIN_APP_SECRET);
        //初始化QQ
        DYShareUtils.setQZoneConfig(Constants.QQ_APP_ID, Constants.QQ_APP_KEY);

        // 初始化微博
        DYShareUtils.setSinaWeiboConfig(Constants.SINA_APP_KEY, Constants.SINA_APP_SECRET, "http://sns.whalecloud.com/sina2/callback");
    }
}
