/*
 * Wraps the UMShare library for the app's sharing: SDK and per-platform key setup, conversion
 * among DYShareType, SHARE_MEDIA and platform name strings, checks that a client app is installed,
 * and trimming text to the share length limit. It also builds the label-and-icon DYShareTypeBean
 * for each share option. All methods are static and keep no state. The install checks show a toast
 * when the client is missing, so they must be called from a context that can display toasts.
 */
package com.evmeto.sdk.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享工具类
 */

public class DYShareUtils {

    //分享文字的长度限制
    public static final int MAX_TEXT_LENGTH = 140;

    /**
     * 友盟config
     */

    public static void setLogEnabled(boolean enabled){
        // Forwards the logging switch straight to UMConfigure.
        UMConfigure.setLogEnabled(enabled);
    }

    public static void init(Context context, String appkey, String channel) {
        // Initializes the SDK with the given key and channel as a phone device.
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void setWeixinConfig(String appId, String appSecret) {
        // Registers the platform credentials with PlatformConfig; the QZone setter below is also
        // how QQ credentials are supplied.
        PlatformConfig.setWeixin(appId, appSecret);
    }

    public static void setQZoneConfig(String appId, String appKey) {
        PlatformConfig.setQQZone(appId, appKey);
    }

    public static void setSinaWeiboConfig(String appKey, String appSecret, String redirectUrl) {
        PlatformConfig.setSinaWeibo(appKey, appSecret, redirectUrl);
    }

    /**
     * 根据 DYShareType 转换对应的 platform string
     *
     * @param type DYShareType
     * @return platform name
     */
    public static String getPlatformName(DYShareType type) {
        // Only the five third-party platforms have names; any other type, such as DY_YUBA, yields
        // an empty string.
        String name = "";
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                name = "moment";
                break;
            case DY_WEIXIN:
                name = "weixin";
                break;
            case DY_SINA:
                name = "sinawb";
                break;
            case DY_QQ:
                name = "qq";
                break;
            case DY_QZONE:
                name = "qzone";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 将 DYShareType 转换为 SHARE_MEDIA
     */
    public static SHARE_MEDIA toShareMedia(DYShareType type) {
        // Returns null for the app's own share types, such as DY_COPY_URL, which have no
        // SHARE_MEDIA counterpart.
        SHARE_MEDIA media = null;
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case DY_WEIXIN:
                media = SHARE_MEDIA.WEIXIN;
                break;

            case DY_SINA:
                media = SHARE_MEDIA.SINA;
                break;
            case DY_QQ:
                media = SHARE_MEDIA.QQ;
                break;
            case DY_QZONE:
                media = SHARE_MEDIA.QZONE;
                break;
        }
        return media;
    }


    /**
     * 将 SHARE_MEDIA 转换为 DYShareType
     */
    public static DYShareType toShareType(SHARE_MEDIA media) {
        // The inverse of toShareMedia for the same five platforms; any other SHARE_MEDIA gives
        // null.
        DYShareType type = null;
        switch (media) {
            case WEIXIN_CIRCLE:
                type = DYShareType.DY_WEIXIN_CIRCLE;
                break;

            case WEIXIN:
                type = DYShareType.DY_WEIXIN;
                break;

            case SINA:
                type = DYShareType.DY_SINA;
                break;
            case QQ:
                type = DYShareType.DY_QQ;
                break;
            case QZONE:
                type = DYShareType.DY_QZONE;
                break;
        }
        return type;
    }


    /**
     * 根据share media获取对应客户端是否安装
     */
    public static boolean isMediaInstalled(Activity act, SHARE_MEDIA media) {
        boolean result = false;
        UMShareAPI umShareAPI = UMShareAPI.get(act);
        // QZone shares go through the QQ client, so the install check is made for QQ.
        if (SHARE_MEDIA.QZONE.equals(media)) {
            media = SHARE_MEDIA.QQ;
        }

        if (umShareAPI.isInstall(act, media)) {
            result = true;
        } else {
            // When the client is missing, a toast names it. Media outside these groups return
            // false without any message.
            switch (media) {
                case WEIXIN_CIRCLE:
                case WEIXIN:
                    Toast.makeText(act, R.string.sharesdk_no_wx, Toast.LENGTH_SHORT).show();
                    break;
                case SINA:
                    Toast.makeText(act, R.string.sharesdk_no_sina, Toast.LENGTH_SHORT).show();
                    break;
                case QQ:
                case QZONE:
                    Toast.makeText(act, R.string.sharesdk_no_qq, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        return result;
    }

    /**
     * 字数限制（汉字为一个长度，字母两个长度算一个长度）
     */
    public static String truncateForShare(String content) {
        // A null or empty input returns "", so callers never get null back.
        if (!TextUtils.isEmpty(content)) {
            // sum counts non-space characters with codes 1 to 127, kong counts space characters,
            // and num counts everything else.
            int sum = 0;
            int num = 0;
            int kong = 0;
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (Character.isSpaceChar(c)) {
                    kong++;
                } else if ((c > 0 && c < 128)) {
                    sum++;
                } else {
                    num++;
                }
                // Weighted length is num + (sum + kong) / 2, so two ASCII characters or spaces
                // count as one unit. For example, 141 Chinese characters reach 141 > 140 at i =
                // 140 and are cut to 140. 281 ASCII letters reach 140.5 at i = 280 and are cut to
                // 280. Character i, the one that overflowed, is excluded.
                if ((num + ((sum + kong) * 1.0) / 2) > MAX_TEXT_LENGTH) {
                    // If the overflow lands on the low half of a surrogate pair, the cut moves
                    // back one more place so the high half is dropped too and no broken character
                    // remains. Each half of a pair counts as one full unit.
                    int end = (i > 0 && Character.isLowSurrogate(c)
                            && Character.isHighSurrogate(content.charAt(i - 1))) ? i - 1 : i;
                    content = content.substring(0, end);
                    break;
                }

            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * Maps each of eleven share types to a label and icon for the share panel; any other type
     * returns null.
     */
    public static DYShareTypeBean createShareTypeBean(Activity act, DYShareType type) {
        DYShareTypeBean shareTypeBean = null;
        switch (type) {
            case DY_WEIXIN_CIRCLE:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_wx_circle),
                        R.drawable.selector_share_weixin_circle);
                break;
            case DY_WEIXIN:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_wx),
                        R.drawable.selector_share_weixin);
                break;
            case DY_SINA:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_weibo),
                        R.drawable.selector_share_weibo);
                break;
            case DY_QQ:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_qq),
                        R.drawable.selector_share_qq);
                break;
            case DY_QZONE:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_qq_zone),
                        R.drawable.selector_share_qq_zone);
                break;
            case DY_YUBA:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_yuba),
                        R.drawable.selector_share_yuba);
                break;
            case DY_FRIENDS:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_to_friend),
                        R.drawable.selector_share_friend);
                break;
            case DY_SCREEN_SHOT:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.screen_shot),
                        R.drawable.selector_share_screent_shot);
                break;
            case DY_COPY_URL:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_copy_url),
                        R.drawable.selector_share_copy);
                break;
            case DY_DOUYU_TV:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_douyu_tv), R.drawable.icon_share_douyu);
                break;
            case DY_VIDEO_PUBLISH:
                shareTypeBean = new DYShareTypeBean(type, act.getString(R.string.share_publish_video),
                        R.drawable.selector_share_publish_video);
                break;
        }
        return shareTypeBean;
    }

    /**
     * Unlike isMediaInstalled, this checks through the per-app helpers below, which show fixed
     * text instead of string resources. QQ and QZone both check QQ, and unknown media return false
     * silently.
     */
    public static boolean checkMediaInstalled(Activity act, SHARE_MEDIA share_media) {
        boolean isInstalled = false;

        // 微信
        if (SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            isInstalled = isWeixinInstalled(act);
        }
        // QQ
        else if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
            isInstalled = isQQInstalled(act);
        }
        // 微博
        else if (SHARE_MEDIA.SINA.equals(share_media)) {
            isInstalled = isWeiboInstalled(act);
        }

        return isInstalled;
    }


    /**
     * 微信是否已安装，如未集成/未安装，给出提示并返回Boolean值
     */
    public static boolean isWeixinInstalled(Activity context) {
        boolean result = false;
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // 微信是否已安装
        if (umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)) {
            result = true;
        } else {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * QQ是否已安装，如未集成/未安装，给出提示并返回Boolean值
     */
    public static boolean isQQInstalled(Activity context) {
        boolean result = false;
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // QQ是否已安装
        if (umShareAPI.isInstall(context, SHARE_MEDIA.QQ)) {
            result = true;
        } else {
            Toast.makeText(context, "未安装手机QQ", Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * 新浪微博是否已安装，如未集成/未安装，给出提示并返回Boolean值
     */
    public static boolean isWeiboInstalled(Activity context) {
        boolean result = false;
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // 新浪是否已安装
        if (umShareAPI.isInstall(context, SHARE_MEDIA.SINA)) {
            result = true;
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }


        return result;
    }
}
