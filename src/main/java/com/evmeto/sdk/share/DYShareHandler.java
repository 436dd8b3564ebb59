/*
 * Turns a DYShareBean into a Umeng ShareAction and starts it, and as the share listener relays
 * Umeng's start, result, error and cancel events to a DYShareStatusCallback with toasts. share()
 * maps the bean type to a SHARE_MEDIA and does nothing unless that app is installed. It then picks
 * one builder: WeChat mini program, video, web page or plain image. Across the builders, imageUrl
 * serves as the web, video or mini-program URL, and linkUrl, or else the thumbnail, supplies the
 * picture.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class DYShareHandler implements UMShareListener {
    private static final String TAG = DYShareHandler.class.getName();

    private Activity activity;
    private DYShareStatusCallback statusCallback;
    private boolean showToast = true;
    private int shareStyle;         //分享样式，0: 图文；1：视频

    public DYShareHandler(Activity activity, DYShareStatusCallback statusCallback) {
        this.activity = activity;
        this.statusCallback = statusCallback;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShareStyle(int shareStyle) {
        this.shareStyle = shareStyle;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (statusCallback != null) {
            statusCallback.onShareStart(DYShareUtils.toShareType(share_media));
        }
    }

    /**
     * The success toast appears only when showToast is true and a callback is set; no callback
     * means no toast either.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (statusCallback != null) {
            if(showToast){
                Toast.makeText(activity, R.string.sharesdk_share_success, Toast.LENGTH_SHORT).show();
            }
            statusCallback.onShareSucceed(DYShareUtils.toShareType(share_media));
        }
    }

    /**
     * The failure toast ignores showToast and appears whenever a callback is set. A null throwable
     * or empty message yields the generic toast and an empty reason string.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (statusCallback != null) {
            if(throwable!= null && !TextUtils.isEmpty(throwable.getMessage())){
                Toast.makeText(activity, activity.getString(R.string.sharesdk_share_failed2, throwable.getMessage()), Toast.LENGTH_SHORT).show();
                statusCallback.onShareFailed(DYShareUtils.toShareType(share_media), throwable.getMessage());
            }else{
                Toast.makeText(activity, R.string.sharesdk_share_failed, Toast.LENGTH_SHORT).show();
                statusCallback.onShareFailed(DYShareUtils.toShareType(share_media), "");
            }
        }
    }

    /**
     * A cancel is reported through onShareFailed, with the cancel string as reason, not as a
     * separate event.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (statusCallback != null) {
            Toast.makeText(activity, R.string.sharesdk_share_cancel, Toast.LENGTH_SHORT).show();
            statusCallback.onShareFailed(DYShareUtils.toShareType(share_media), activity.getString(R.string.cancel));
        }
    }

    /**
     * Stops silently on a null bean or an app that is not installed; it logs only an unsupported
     * type. The mini-program branch is tested first, so autoShare with WeChat wins over video
     * style. For example, shareStyle 1 with QQ reaches neither special branch and falls through to
     * buildShareAction.
     */
    public void share(DYShareBean bean, boolean autoShare) {
        if (bean == null) {
            return;
        }

        SHARE_MEDIA media = DYShareUtils.toShareMedia(bean.type);
        if (media == null) {
            Log.e(TAG, "不支持的分享类型");
            return;
        }
        if (DYShareUtils.checkMediaInstalled(activity, media)) {
            ShareAction shareAction;
            if (autoShare && media == SHARE_MEDIA.WEIXIN){
                // A mini program needs a user name, taken from extraData; without one no share
                // action is started.
                if(TextUtils.isEmpty(bean.extraData)){
                    Log.e(TAG,"username is must be config");
                    return;
                }
                shareAction = buildMiniProgram(bean);
            }else if(shareStyle == 1 && (media == SHARE_MEDIA.WEIXIN_CIRCLE
                    || media == SHARE_MEDIA.WEIXIN)){
                shareAction = buildVideoAction(media, bean);
            } else {
                shareAction = buildShareAction(media, bean);
            }
            shareAction.share();
        }
    }

    /**
     * Maps imageUrl to the mini-program URL, subtitle to its path and extraData to its user name.
     * The thumbnail is built from linkUrl when present, else from the thumbnail object, else left
     * null.
     */
    private ShareAction buildMiniProgram(DYShareBean bean) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareAction.setCallback(this);

        UMImage thumbnail = null;
        if (!TextUtils.isEmpty(bean.linkUrl)) {
            thumbnail = new UMImage(activity, bean.linkUrl);
        } else if (bean.thumbnail != null) {
            thumbnail = new UMImage(activity, bean.thumbnail);
        }

        UMMin umMin = new UMMin(bean.imageUrl);
        umMin.setThumb(thumbnail);
        umMin.setTitle(bean.title);
        umMin.setDescription(bean.content);
        umMin.setPath(bean.subtitle);
        umMin.setUserName(bean.extraData);
        shareAction.withMedia(umMin);
        return shareAction;
    }

    private ShareAction buildShareAction(SHARE_MEDIA media, DYShareBean bean) {
        ShareAction shareAction;
        // An empty imageUrl means there is no page to link, so the bean is shared as an image;
        // otherwise it is shared as a web page.
        if (TextUtils.isEmpty(bean.imageUrl)) { // 只为图片
            shareAction = buildImageAction(media, bean);
        } else {
            shareAction = buildWebAction(media, bean);
        }
        return shareAction;
    }

    private ShareAction buildWebAction(SHARE_MEDIA media, DYShareBean bean) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(media);
        shareAction.setCallback(this);

        //新浪有特殊处理，用的是图片
        if (SHARE_MEDIA.SINA.equals(media)) {
            fillImageMedia(shareAction, bean);
        } else {
            fillWebMedia(shareAction, bean);
        }

        return shareAction;
    }

    /**
     * Web media exists only when imageUrl is non-empty, which is always true on the path from
     * buildShareAction. The content is used both as the web description and as the share text.
     */
    private void fillWebMedia(ShareAction shareAction, DYShareBean bean) {
        UMWeb web = null;
        if (!TextUtils.isEmpty(bean.imageUrl)) {
            web = new UMWeb(bean.imageUrl);
        }
        if (!TextUtils.isEmpty(bean.linkUrl)) {
            UMImage thumbnail = new UMImage(activity, bean.linkUrl);
            if (web != null) {
                web.setThumb(thumbnail);
            }
        } else if (bean.thumbnail != null) {
            UMImage thumbnail = new UMImage(activity, bean.thumbnail);
            if (web != null) {
                web.setThumb(thumbnail);
            }
        }
        if (!TextUtils.isEmpty(bean.title) && web != null) {
            web.setTitle(bean.title);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            if (web != null) {
                web.setDescription(bean.content);
            }
            shareAction.withText(bean.content);
        }
        if (web != null) {
            shareAction.withMedia(web);
        }
    }

    /**
     * The image is set as its own thumbnail. Content is shortened with truncateForShare before it
     * is used as description and text.
     */
    private void fillImageMedia(ShareAction shareAction, DYShareBean bean) {
        if (shareAction == null) {
            return;
        }
        UMImage image = null;
        if (!TextUtils.isEmpty(bean.linkUrl)) {
            image = new UMImage(activity, bean.linkUrl);
            image.setThumb(image);
        } else if (bean.thumbnail != null) {
            image = new UMImage(activity, bean.thumbnail);
            image.setThumb(image);
        }
        if (!TextUtils.isEmpty(bean.title) && image != null) {
            image.setTitle(bean.title);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            String content = DYShareUtils.truncateForShare(bean.content);
            if (image != null) {
                image.setDescription(content);
            }
            shareAction.withText(content);
        }
        if (image != null) {
            shareAction.withMedia(image);
        }
    }

    /**
     * Text is attached only when an image exists. With neither linkUrl nor thumbnail, the action
     * carries no media and no text, and only Sina gets truncated content.
     */
    private ShareAction buildImageAction(SHARE_MEDIA media, DYShareBean bean) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(media);
        shareAction.setCallback(this);

        UMImage image = null;
        if (!TextUtils.isEmpty(bean.linkUrl)) {
            image = new UMImage(activity, bean.linkUrl);
            image.setThumb(image);
        } else if (bean.thumbnail != null) {
            image = new UMImage(activity, bean.thumbnail);
            image.setThumb(image);
        }

        if (!TextUtils.isEmpty(bean.title) && image != null) {
            image.setTitle(bean.title);
        }
        if (!TextUtils.isEmpty(bean.content) && image != null) {
            String content = bean.content;
            if (SHARE_MEDIA.SINA.equals(media)) {
                content = DYShareUtils.truncateForShare(bean.content);
            }
            shareAction.withText(content);
            image.setDescription(content);
        }
        if (image != null) {
            shareAction.withMedia(image);
        }

        return shareAction;
    }

    /**
     * imageUrl is used as the video address, and the video is attached even when title, content
     * and thumbnail are all empty.
     */
    private ShareAction buildVideoAction(SHARE_MEDIA media, DYShareBean bean) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(media);
        shareAction.setCallback(this);

        UMVideo umVideo = new UMVideo(bean.imageUrl);
        if(!TextUtils.isEmpty(bean.linkUrl)){
            umVideo.setThumb(new UMImage(activity, bean.linkUrl));
        }else if(bean.thumbnail != null){
            umVideo.setThumb(new UMImage(activity, bean.thumbnail));
        }
        if(!TextUtils.isEmpty(bean.title)){
            umVideo.setTitle(bean.title);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            String content = bean.content;
            if (SHARE_MEDIA.SINA.equals(media)) {
                content = DYShareUtils.truncateForShare(bean.content);
            }
            shareAction.withText(content);
            umVideo.setDescription(content);
        }
        shareAction.withMedia(umVideo);
        return shareAction;
    }
}
