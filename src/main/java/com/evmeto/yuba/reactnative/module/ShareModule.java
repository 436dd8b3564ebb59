/*
 * Holds one pending share (title, content, image and link), normalised by its setters, and runs it
 * on a chosen platform. The setters must be called before performShare, which reads the fields
 * directly. Inside the yuba process the raw values are handed to CustomShareActivity. Otherwise a
 * task posted to the main thread maps the platform name to a UMeng SHARE_MEDIA, checks that the
 * app is installed, and builds either a Sina text-plus-image share or a web-card share for the
 * other platforms. The UMeng path casts mContext to Activity, so it needs an Activity context.
 * openWithBrowser and copyUrl are separate link helpers.
 */
package com.evmeto.yuba.reactnative.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.views.CustomShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.regex.Pattern;

public class ShareModule {
    public static final String WEBVIEW = "webview";
    /**
     * Caps both the content kept by setContent and the combined text-plus-link length built for
     * Sina.
     */
    public static final int WORD_MAX_LENGTH = 120;

    private String mTitle;
    private String mContent;
    private String mImgUrl;
    private String mUrl;
    private Context mContext;
    /**
     * Obtained from the application, not from mContext.
     */
    private UMShareAPI mShareAPI;

    public ShareModule(Context context) {
        mContext = context;
        mShareAPI = UMShareAPI.get(YubaApplication.getInstance().getApplication());
    }

    public void performShare(final String platform) {
        if (YubaApplication.getInstance().isInYbProcess()) {
            // This branch passes the platform string through without mapping it and without an
            // install check.
            CustomShareActivity.starShare(mContext, mTitle, mContent, mUrl, mImgUrl, platform);
        } else {
            // The Runnable runs later on the UI thread, so it reads the field values as they are
            // when it runs, not when performShare was called.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    SHARE_MEDIA shareMedia;
                    // Unrecognised platform names leave shareMedia null, which then goes into the
                    // install check.
                    switch (platform) {
                        case "QQ":
                            shareMedia = SHARE_MEDIA.QQ;
                            break;
                        case "WEIXIN":
                            shareMedia = SHARE_MEDIA.WEIXIN;
                            break;
                        case "WEIXIN_CIRCLE":
                            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                            String atUserRegex = "@[\\u4e00-\\u9fa5\\w-]{2,30}";// 微信分享朋友圈的时候，过滤@人员信息
                            // matches() requires the whole title to fit the pattern. "@abc" is
                            // replaced by the content, but "@abc hi" is kept because a space is
                            // not allowed. The replacement is written back to mTitle, so it also
                            // applies to later shares from this object.
                            if (Pattern.compile(atUserRegex).matcher(mTitle).matches()) {
                                mTitle = mContent;
                            }
                            break;
                        case "QQ_QZONE":
                            shareMedia = SHARE_MEDIA.QZONE;
                            break;
                        case "SINA":
                            shareMedia = SHARE_MEDIA.SINA;
                            break;
                        default:
                            shareMedia = null;
                            break;
                    }

                    // isInstall reports false when the check throws, so a failed check also shows
                    // the toast and stops the share.
                    if (!isInstall(shareMedia)) {
                        ToastUtil.showMessage(YubaApplication.getInstance().getApplication(), "该应用尚未安装", Toast.LENGTH_SHORT);
                        return;
                    }

                    UMImage imgToShare;
                    if ("SINA".equals(platform)) {
                        String text = mContent;
                        // Fits content plus link into 120 characters. With a 20-character link,
                        // index is 100, and 120 characters of content are cut to 100, giving 120
                        // in total. A link of 120 or more characters leaves the text as the
                        // content alone, with no link added.
                        if (mUrl.length() < WORD_MAX_LENGTH) {
                            int index = WORD_MAX_LENGTH - mUrl.length();
                            if (mContent.length() + mUrl.length() > WORD_MAX_LENGTH) {
                                text = mContent.substring(0, index);
                            }
                            text += mUrl;
                        }
                        imgToShare = getShareImg(mImgUrl);
                        new ShareAction((Activity) mContext).withText(text).withMedia(imgToShare).setPlatform(shareMedia).setCallback(umShareListener).share();
                    } else {
                        // Every other platform gets a link card with thumbnail, title and
                        // description, plus the content as text.
                        UMWeb web = new UMWeb(mUrl);
                        web.setThumb(getShareImg(mImgUrl));
                        web.setTitle(mTitle);
                        web.setDescription(mContent);
                        new ShareAction((Activity) mContext).setPlatform(shareMedia).withText(mContent).withMedia(web).setCallback(umShareListener).share();
                    }
                }
            });
        }
    }

    private boolean isInstall(SHARE_MEDIA platform) {
        boolean isInstall = false;
        try {
            // Any exception, including from the Activity cast, leaves the result false.
            isInstall = mShareAPI.isInstall((Activity) mContext, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }

    public void setTitle(String title) {
        mTitle = getShareTitle(title);
    }

    public void setImageUrl(String url) {
        mImgUrl = url;
    }

    public void setUrl(String url) {
        mUrl = getShareUrl(url);
    }

    public void setContent(String content) {
        mContent = getShareContent(content);
    }

    public void setPostId(String postId) {

    }

    public void setShareFrom(int shareFrom) {

    }

    /**
     * Only a successful result gives feedback, a toast; start, error and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showMessage(mContext, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * An empty link is replaced by a fixed default share address, so later code can always read
     * mUrl.length().
     */
    private String getShareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "http://share.example";
        }
        return url;
    }

    /**
     * Returns a single space instead of an empty title.
     */
    private String getShareTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return " ";
        }
        return title;
    }

    private String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return " ";
        }
        // Keeps at most WORD_MAX_LENGTH characters: content of 150 characters becomes its first
        // 120, and content of 80 stays whole.
        return content.substring(0, content.length() > WORD_MAX_LENGTH ? WORD_MAX_LENGTH : content.length());
    }

    /**
     * Picks the image source: an empty value uses the bundled share icon; the marker "webview"
     * takes a screenshot of the activity and falls back to the icon when that returns null; any
     * other value is passed to UMImage as an image address.
     */
    private UMImage getShareImg(String srcImg) {
        UMImage imgToShare;
        if (TextUtils.isEmpty(srcImg)) {
            imgToShare = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_share_icon144));
        } else if (WEBVIEW.equals(srcImg)) {
            Bitmap srcBitmap = ImageUtil.getScreenShots((Activity) mContext);
            if (srcBitmap == null) {
                // 截屏失败 大哭
                srcBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_share_icon144);
            }
            String key = "webViewScreenShots";
            ImageUtil.imageMemory(key, srcBitmap);
            imgToShare = new UMImage(mContext, srcBitmap);
        } else {
            imgToShare = new UMImage(mContext, srcImg);
        }
        return imgToShare;
    }


    /**
     * An empty link and any failure to start the view activity, such as no app to handle it, both
     * end in the same "cannot open" toast.
     */
    void openWithBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_share_board_dialog_address_not_open), 0);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_share_board_dialog_address_not_open), 0);
        }
    }

    /**
     * Copies the link as given, without an emptiness check, then shows the "copied" toast.
     */
    void copyUrl(String url) {
        SystemUtil.clipboardCopy(mContext, url);
        ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_share_board_dialog_address_has_copy), 0);
    }
}
