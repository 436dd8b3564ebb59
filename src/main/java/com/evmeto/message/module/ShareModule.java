/*
 * Wraps the Umeng share SDK. Callers set title, content, target URL and image through the setters,
 * which swap empty input for defaults, and then call performShare with one of the platform string
 * constants. performShare runs on the main looper, maps the string to a SHARE_MEDIA value and a
 * display name, and builds a ShareAction from the stored fields. The outcome is reported through
 * one shared listener that shows toasts. The Context must be an Activity, because the share calls
 * cast it; the module can also open a URL in a browser or copy it to the clipboard.
 */
package com.evmeto.message.module;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.message.R;
import com.evmeto.message.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享功能封装
 */
public class ShareModule {

    //分享的平台类型
    public static final String IM_SHARE_QQ = "QQ", IM_SHARE_QQ_ZONE = "QQ_ZONE";
    public static final String IM_SHARE_SINA = "SINA";
    public static final String IM_SHARE_WEIXIN = "WEIXIN", IM_SHARE_WEIXIN_CIRCLE = "WEIXIN_CIRCLE";

    private static final String TAG = ShareModule.class.getName();
    private static final String WEBVIEW = "webView";

    //分享的参数
    private String mTitle, mContent, mUrl;
    private UMImage mImageUrl;

    //友盟分享的api
    private UMShareAPI mShareAPI;

    private Context mContext;

    public ShareModule(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mShareAPI = UMShareAPI.get(mContext);
    }

    //=====================================分享功能=====================================
    public void performShare(final String platform) {
        // Posted to the main looper so that a call from any thread reaches the SDK on the UI
        // thread; the fields are read when the Runnable runs, so a setter called after
        // performShare but before the post runs still takes effect.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SHARE_MEDIA media = null;
                String platformName = null;
                // An unmatched string leaves both media and platformName null.
                switch (platform) {
                    case IM_SHARE_WEIXIN:
                        platformName = "微信";
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case IM_SHARE_WEIXIN_CIRCLE:
                        platformName = "微信";
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case IM_SHARE_QQ:
                        platformName = "QQ";
                        media = SHARE_MEDIA.QQ;
                        break;
                    case IM_SHARE_QQ_ZONE:
                        platformName = "QQ空间";
                        media = SHARE_MEDIA.QZONE;
                        break;
                    case IM_SHARE_SINA:
                        platformName = "新浪";
                        media = SHARE_MEDIA.SINA;
                        break;
                }

                // SINA shares go ahead without the install check passing; every other platform
                // needs its client installed.
                if (mShareAPI.isInstall((Activity) mContext, media) || SHARE_MEDIA.SINA == media) {

                    ShareAction shareAction = new ShareAction((Activity) mContext)
                            .setPlatform(media)
                            .setCallback(umShareListener)
                            .withText(mContent)
                            .withTitle(mTitle)
                            .withTargetUrl(mUrl);
                    // SINA shares carry no image; every other platform gets mImageUrl, which is
                    // still null if setImageUrl was never called.
                    if (media != SHARE_MEDIA.SINA) {
                        shareAction.withMedia(mImageUrl);
                    }
                    shareAction.share();
                } else {
                    // The empty check keeps an unmatched platform from producing a toast with a
                    // null name.
                    if (!TextUtils.isEmpty(platformName))
                        ToastUtil.showMessage("未安装" + platformName + "客户端");
                }
            }
        });

    }

    //=====================================互调接口的方法=====================================

    /**
     * 用于设置分享的标题
     */
    public void setTitle(String title) {
        this.mTitle = getShareTitle(title);
    }

    /**
     * 用于设置分享的图片
     */
    public void setImageUrl(String url) {
        this.mImageUrl = getShareImg(url);
    }

    /**
     * 用于设置分享跳转的url
     */
    public void setUrl(String url) {
        this.mUrl = getShareUrl(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setContent(String content) {
        this.mContent = getShareContent(content);
    }

    // 判断字符串是否为空，做处理
    private String getShareUrl(String url) {
        // Null or empty input falls back to a fixed default URL, so mUrl is never empty once
        // setUrl has run.
        return TextUtils.isEmpty(url) ? "https://www.livestream.example" : url;
    }

    private String getShareTitle(String title) {
        // A missing title becomes a single space; getShareContent treats content the same way.
        return TextUtils.isEmpty(title) ? " " : title;
    }

    private String getShareContent(String content) {
        return TextUtils.isEmpty(content) ? " " : content;
    }

    private UMImage getShareImg(String url) {
        // With no URL the image falls back to a bundled drawable decoded into a bitmap; otherwise
        // the SDK is given the URL itself.
        return TextUtils.isEmpty(url)
                ? new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                : new UMImage(mContext, url);
    }

    /**
     * 调用系统浏览器打开
     */
    public void openWithBrowser(String url) {
        // Null or empty URLs are ignored; otherwise an ACTION_VIEW intent is started from
        // mContext, and any app that handles the URI may open it.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * 复制url到剪切板
     */
    public void copyUrl(String url) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);
    }

    //=====================================分享接口回调=====================================
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showMessage("分享失败");
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
