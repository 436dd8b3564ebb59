/*
 * Wraps the UMeng share SDK for one Activity. The setters normalise the title, description, link
 * and thumbnail into fields. share2 and shareImage then post to the main thread, map a platform
 * string to SHARE_MEDIA, check that the matching client app is installed and build a ShareAction.
 * A successful share returns through shareListener, which maps SHARE_MEDIA back to the string
 * constants and forwards it to the registered ShareSuccessListener. The posted runnables read the
 * fields when they run, so set them before sharing. Helpers also open a URL in another app or copy
 * text to the clipboard.
 */
package com.evmeto.common.module;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmeto.common.CommonApplication;
import com.evmeto.common.widget.listener.ShareSuccessListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import voice.douyu.com.common.R;

/**
 * 分享能力
 */
public class ShareModule {

    private static final String TAG = ShareModule.class.getName();

    /**
     * These strings are what callers pass to share2 and shareImage and what onShareSuccess
     * receives back.
     */
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_QQ_QZONE = "QQ_QZONE";
    public static final String PLATFORM_SINA = "SINA";
    public static final String PLATFORM_WEIXIN = "WEIXIN";
    public static final String PLATFORM_WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    /**
     * Passing this value to setThumb(String) makes the thumbnail a screenshot of the activity's
     * window.
     */
    public static final String TYPE_WEBVIEW = "webview";

    private String title;

    /**
     * Used as the attached image for Sina and image shares and as the card thumbnail for link
     * shares. It stays null until a setThumb overload runs.
     */
    private UMImage thumb;
    private String url;
    private String description;
    private UMShareAPI shareApi;


    /**
     * Only onResult acts; start, error and cancel events are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {// 分享成功回调
            // A success listener is optional. A platform outside the five checked below produces
            // no callback.
            if (successListener != null) {
                if (share_media == SHARE_MEDIA.QQ) {
                    successListener.onShareSuccess(PLATFORM_QQ);
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    successListener.onShareSuccess(PLATFORM_QQ_QZONE);
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    successListener.onShareSuccess(PLATFORM_WEIXIN_CIRCLE);
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    successListener.onShareSuccess(PLATFORM_WEIXIN);
                } else if (share_media == SHARE_MEDIA.SINA) {
                    successListener.onShareSuccess(PLATFORM_SINA);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private Activity activity;

    private ShareSuccessListener successListener;

    public ShareModule(Activity activity) {
        this.activity = activity;

        initShareApi();


    }

    private void initShareApi() {
        // Needs CommonApplication to hold an Application already, because getApplication reads the
        // stored weak reference.
        shareApi = UMShareAPI.get(CommonApplication.getInstance().getApplication());

    }




    public void setShareSuccessListener(ShareSuccessListener successListener) {
        this.successListener = successListener;
    }


    /**
     * Shares a link: Sina gets text plus image, and every other platform gets a web card.
     */
    public void share2(final String platform) {
        // Posting to the main looper lets callers invoke this from any thread. The fields are read
        // when the runnable runs, not at call time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                SHARE_MEDIA shareMedia = toShareMedia(platform);

                if (isPlatformInstalled(platform)) {
                    if (shareMedia == SHARE_MEDIA.SINA) {
                        //微博分享
                        new ShareAction(activity)
                                .withText(ShareModule.this.description + ShareModule.this.url)
                                .withMedia(thumb)
                                .setPlatform(shareMedia)
                                .setCallback(shareListener)
                                .share();

                    } else {
                        // The web card takes its title, description and thumbnail from the fields
                        // set earlier.
                        UMWeb umWeb = new UMWeb(ShareModule.this.url);
                        umWeb.setThumb(ShareModule.this.thumb);
                        umWeb.setTitle(title);
                        umWeb.setDescription(description);
                        new ShareAction(activity)
                                .setPlatform(shareMedia)
                                .withText(description)
                                .withMedia(umWeb)
                                .setCallback(shareListener)
                                .share();

                    }
                } else {

                    // Nothing is shared when the client app is missing; the user only sees a short
                    // toast.
                    Toast.makeText(CommonApplication.getInstance().getApplication(), "该应用尚未安装", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Shares the thumbnail image alone, with no link.
     */
    public void shareImage(final String platform) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                SHARE_MEDIA shareMedia = toShareMedia(platform);

                if (isPlatformInstalled(platform)) {
                    // Sina is sent a fixed caption with the image, and every other platform gets
                    // the image only.
                    switch (platform) {
                        case PLATFORM_SINA:
                            //指定分享到新浪微博平台 并分享图片
                            new ShareAction(activity)
                                    .setPlatform(shareMedia)
                                    .setCallback(shareListener)
                                    .withText("示例")
                            .withMedia(thumb)
                                    .share();
                            break;
                        default: new ShareAction(activity)
                                .setPlatform(shareMedia)
                                .setCallback(shareListener)
                                .withMedia(thumb)
                                .share();
                    }

                } else {

                    Toast.makeText(CommonApplication.getInstance().getApplication(), "该应用尚未安装", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }




    /**
     * 判断是否安装
     * @param thirdPlatform 第三方平台类型
     */
    private boolean isPlatformInstalled(String thirdPlatform) {
        // QQ Zone and WeChat Moments are checked against the QQ and WeChat client apps.
        boolean result = false;

        SHARE_MEDIA shareMedia = toShareMedia(thirdPlatform);
        //QQ空间按QQ客户端判断是否安装
        if (shareMedia == SHARE_MEDIA.QZONE) {
            shareMedia = SHARE_MEDIA.QQ;
        }
        //微信朋友圈按微信客户端判断是否安装
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            result = shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN);
        } else {
            result = shareApi.isInstall(activity, shareMedia);
        }


        return result;
    }

    /**
     * Returns null for any string that is not one of the five constants. The argument must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    @Nullable
    private SHARE_MEDIA toShareMedia(String thirdPlatform) {
        SHARE_MEDIA shareMedia = null;
        switch (thirdPlatform) {

            case PLATFORM_SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ_QZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;

            case PLATFORM_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_WEIXIN:
                shareMedia = SHARE_MEDIA.WEIXIN;

                break;
            case PLATFORM_WEIXIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;

                break;
        }
        return shareMedia;
    }



    public void setTitle(String title) {
        // A null or empty title is stored as a single space.
        this.title = withDefaultTitle(title);
    }

    /**
     * An empty string uses the bundled share icon and "webview" takes a screenshot; any other
     * string goes to UMImage as an image location.
     */
    public void setThumb(String resId) {
        this.thumb = buildThumb(resId);
    }

    public void setThumb(Bitmap bitmap) {
        // Wraps the bitmap as is, with no null check or scaling.
        this.thumb = toUMImage(bitmap);
    }

    public void setUrl(String url) {
        // A null or empty URL is replaced with a fixed default link, so web cards always have a
        // URL.
        this.url = withDefaultUrl(url);
    }

    public void setDescription(String description) {
        this.description = truncateDescription(description);
    }



    private String withDefaultUrl(String url) {
        return TextUtils.isEmpty(url) ? "http://share.example" : url;
    }

    private String withDefaultTitle(String title) {
        return TextUtils.isEmpty(title) ? " " : title;
    }


    /**
     * A null or empty description becomes a single space.
     */
    private String truncateDescription(String description) {

        if (TextUtils.isEmpty(description)) {
            return " ";
        } else {
            //content描述 不能超过120字
            int descLength = description.length() > 120 ? 120 : description.length();
            return description.substring(0, descLength);

        }


    }

    private UMImage buildThumb(String url) {
        UMImage umImage;
        if (TextUtils.isEmpty(url)) {


            umImage = new UMImage(activity, BitmapFactory.decodeResource(
                    activity.getResources(),
                    R.drawable.common_share_icon144));
        } else if (TYPE_WEBVIEW.equals(url)) {
            // This can be null if the root view yields no drawing cache.
            Bitmap bitmap = captureScreen(activity);
            umImage = new UMImage(activity, bitmap);
        } else {
            umImage = new UMImage(activity, url);
        }
        return umImage;
    }



    private UMImage toUMImage(Bitmap bitmap) {

        return new UMImage(activity, bitmap);

    }

    /**
     * Snapshots the root decor view through its drawing cache, then destroys and disables the
     * cache again so the view is left as it was.
     */
    private Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // The copy is needed because destroyDrawingCache on the next line releases the cached
        // bitmap.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }



    /**
     * 打开对应url
     *
     * @param url
     */
    void openUrl(String url) {
        // An empty URL only shows a toast and returns without starting an intent.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(CommonApplication.getInstance().getApplication(),
                    CommonApplication.getInstance().getApplication().getString(R.string.common_share_board_dialog_address_not_open),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Any failure, such as no installed app able to view the URI, is caught and printed, so
        // the caller sees no error.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 复制到剪切板
     *  @param content
     */
    void copyToClipboard(String content) {

        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard with plain text, then confirms with a toast.
        cmb.setText(content);

        Toast.makeText(CommonApplication.getInstance().getApplication(),
                CommonApplication.getInstance().getApplication().getString(R.string.common_share_board_dialog_address_has_copy),
                Toast.LENGTH_SHORT).show();
    }


}
