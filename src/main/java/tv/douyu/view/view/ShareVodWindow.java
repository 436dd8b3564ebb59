/*
 * Builds and shows a share panel for one video, with entries for social platforms, Yuba posts and
 * link copying. Taps come into share, which passes social platforms to shareVideo, Yuba to
 * shareToYuba and copy-link to copyUrl. Title, text, cover and link are all read from the current
 * vodDetail when the tap happens. updateVodDetail swaps in a new bean and, if the bean has no
 * description, fetches share text from MVideoApi and writes it into that bean. SDK status events
 * go to a caller-supplied DYShareStatusCallback if one was given, otherwise to
 * defaultStatusCallback.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.callback.YBShareCallBack;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.orhanobut.logger.MasterLog;

import rx.Subscriber;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.model.bean.VodShareBean;
import tv.douyu.yubashare.YBShareHelper;

/**
 * Share panel for one video. Platform taps go to share. Titles, text and links are read
 * from vodDetail as it stands at tap time.
 */
public class ShareVodWindow {
    private static final String logTag = "ShareVodWindow";
    private static final String defaultShareTitle = "星河视频 - 最6的弹幕视频网站";
    private static final String hashtag = "#星河视频#";

    private Activity activity;
    private DYShareApi shareApi;
    private boolean shareInProgress = false;

    private OnShareListener shareListener;
    private OnYuBaShareListener yubaShareListener;
    private OnClickUrlListener clickUrlListener;
    private tv.douyu.misc.share.ShareVideo.ShareSuccessListener shareSuccessListener;
    /**
     * This is set only by the three-argument constructor, before initShareApi runs. When it is
     * non-null, it replaces defaultStatusCallback, and the listeners set through setShareListener
     * and setShareSuccessListener are then never called by the SDK.
     */
    private DYShareStatusCallback statusCallback;
    /**
     * Passes SDK events on to shareListener. On success it also calls shareSuccessListener, so
     * both are told when both are set.
     */
    private DYShareStatusCallback defaultStatusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType shareType) {
            if (shareListener != null) {
                shareListener.onStartShare(shareType);
            }
        }

        @Override
        public void onShareSucceed(DYShareType shareType) {
            if (shareListener != null) {
                shareListener.onShareSucceed(shareType);
            }
            if (shareSuccessListener != null) {
                shareSuccessListener.onShareSuccess();
            }
        }

        @Override
        public void onShareFailed(DYShareType shareType, String errorInfo) {
            if (shareListener != null) {
                shareListener.onShareFailed(shareType, errorInfo);
            }
        }
    };
    private VodDetailBean vodDetail;
    private MVideoApi videoApi;
    /**
     * This channel code is written by shareVideo just before buildShareUrl reads it. It stays
     * empty until the first social share, and later links keep the code from the last platform
     * used.
     */
    private String shareChannel = "";

    public ShareVodWindow(Activity activity, VodDetailBean vodDetailBean) {
        this.activity = activity;
        this.vodDetail = vodDetailBean;
        initShareApi();
    }

    public ShareVodWindow(Activity activity, VodDetailBean vodDetailBean, DYShareStatusCallback callback) {
        this.activity = activity;
        this.vodDetail = vodDetailBean;
        this.statusCallback = callback;
        initShareApi();
    }

    /**
     * The new bean must be non-null, because fetchShareContent reads it at once. The constructors
     * do not fetch; only this method does.
     */
    public void updateVodDetail(VodDetailBean vodDetailBean){
        this.vodDetail = vodDetailBean;
        fetchShareContent();
    }

    /**
     * Both constructors call this after statusCallback is assigned, so which callback is used is
     * fixed when the panel is built.
     */
    private void initShareApi(){
        shareApi = new DYShareApi.Builder(activity)
                .setPosition(1)
                .setClickListener2(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType shareType) {
                        share(shareType);
                    }
                })
                .setStatusCallback2(statusCallback != null ? statusCallback : defaultStatusCallback)
                .setShowYuba(true)
                .setShowScreenShot(true)
                .build();

        shareApi.setPosition(1);
    }

    /**
     * The network call is made only when the bean has no description, and the MVideoApi service is
     * created the first time it is needed. Errors and completion are ignored, so a failed fetch
     * leaves the contents empty, and the text builders fall back to the title or the default text.
     */
    private void fetchShareContent() {
        if (TextUtils.isEmpty(vodDetail.getContents())) {
            if (videoApi == null) {
                videoApi = ServiceGenerator.create(MVideoApi.class);
            }

            final VodDetailBean requestDetail = vodDetail;
            videoApi.getShareInfo(DYHostAPI.VOD_HOST, vodDetail.getHashId()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    applyShareBean((VodShareBean) o);
                }

                public void applyShareBean(VodShareBean bean){
                    // Writes into the bean the request was made for, even if updateVodDetail
                    // has since replaced the vodDetail field.
                    requestDetail.setContents(bean.getShareContent());
                }

            });
        }
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareSuccessListener(tv.douyu.misc.share.ShareVideo.ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }


    /**
     * The position is reset to 1 on each show, because showAlternate may have left it at 2.
     */
    public void show(){
        if(null != shareApi){
            shareApi.setPosition(1);
            shareApi.show();
        }
    }

    public void showAlternate() {
        if(null != shareApi){
            shareApi.setPosition(2);
            shareApi.show();
        }

    }

    /**
     * Share types not listed here fall through and do nothing.
     */
    public void share(DYShareType shareType) {
        switch (shareType) {
            case DY_WEIXIN:
            case DY_WEIXIN_CIRCLE:
            case DY_QQ:
            case DY_QZONE:
            case DY_SINA:
                shareVideo(shareType);
                break;
            case DY_YUBA:
                shareToYuba();
                break;
            case DY_COPY_URL:
                copyUrl();
                break;
        }
    }

    /**
     * 分享平台对应的channel
     */
    public static String getChannelCode(DYShareType shareType) {
        String channel = "";
        switch (shareType) {
            case DY_WEIXIN:
                channel = "wx";
                break;
            case DY_WEIXIN_CIRCLE:
                channel = "mt";
                break;
            case DY_QQ:
                channel = "qq";
                break;
            case DY_QZONE:
                channel = "qz";
                break;
            case DY_SINA:
                channel = "wb";
                break;
            default:
        }
        return channel;
    }

    /**
     * shareChannel has to be assigned before the builder chain runs, because buildShareUrl, called
     * inside the chain, puts it into the link.
     */
    private void shareVideo(DYShareType shareType){
        if (null == vodDetail) {
            MasterLog.info(logTag, "start share video, but video detail is null !");
            return;
        }

        shareChannel = getChannelCode(shareType);

        DYShareBean.Builder builder = new DYShareBean.Builder();
        DYShareBean shareBean = builder
                .setType(shareType)
                .setTitle(buildShareTitle(shareType))
                .setImageUrl(getVideoCover())
                .setContent(buildShareText(shareType))
                .setLinkUrl(buildShareUrl())
                .build();

        shareApi.share(shareBean);
    }

    /**
     * 主分享内容；分享到新浪微博时为截断的标题、话题、分享链接和来源，其余平台使用视频简介
     */
    protected String buildShareText(DYShareType shareType) {
        // For Sina, the title falls back to the description and then to the default title. A title
        // of 35 or more characters is cut to 33 plus "...": a 40-character title becomes 36
        // characters, while a 34-character title is kept whole. Then the hashtag, the link and the
        // share-via string are added, and the whole text is truncated for sharing. Other platforms
        // get the description alone, or the default title if it is empty.
        String shareContent = defaultShareTitle;
        String videoTitle;
        if (DYShareType.DY_SINA == shareType) {
            videoTitle = vodDetail.getVideoTitle();
            if(TextUtils.isEmpty(videoTitle)){
                videoTitle = vodDetail.getContents();
                if(TextUtils.isEmpty(videoTitle)){
                    videoTitle = defaultShareTitle;
                }
            }

            if(videoTitle.length() >= 35){
                videoTitle = videoTitle.substring(0, 33) + "...";
            }

            shareContent = videoTitle + " " + hashtag + " ";
            shareContent = shareContent + buildShareUrl();
            shareContent = shareContent + activity.getString(R.string.share_via_douyu);
            shareContent = DYShareUtils.truncateForShare(shareContent);

        } else {
            shareContent = vodDetail.getContents();
            if(TextUtils.isEmpty(shareContent)){
                shareContent = defaultShareTitle;
            }
        }

        return shareContent;
    }

    /**
     * 主分享标题
     */
    protected String buildShareTitle(DYShareType shareType) {
        // The fallback order is video title, then description, then default title. The truncation
        // rule is the same as in buildShareText. For example, a 50-character title becomes its
        // first 33 characters, "...", a space and the hashtag.
        StringBuilder shareTitle = new StringBuilder();

        String videoTitle = vodDetail.getVideoTitle();
        String desc = vodDetail.getContents();

        if(!TextUtils.isEmpty(videoTitle)){
            shareTitle.append(videoTitle);
        }else if(!TextUtils.isEmpty(desc)){
            shareTitle.append(desc);
        }else{
            shareTitle.append(defaultShareTitle);
        }

        if(shareTitle.length() >= 35){
            shareTitle.setLength(33);
            shareTitle.append("...");
        }

        shareTitle.append(" ");
        shareTitle.append(hashtag);

        return shareTitle.toString();
    }

    /**
     * 视频分享的链接
     */
    protected String buildShareUrl() {
        // The link carries the channel code from the most recent shareVideo call, or an empty code
        // if none has run yet.
        return ShareUtil.buildVideoShareUrl(vodDetail.getHashId(), shareChannel);
    }

    /**
     * 复制的链接
     */
    protected String getCopyUrl(){
        // The copied link is built from the hash id alone, without the share channel.
        return ShareUtil.buildShowUrl(vodDetail.getHashId());
    }

    protected String getVideoCover(){
        return vodDetail.getVideoCover();
    }

    public void dismiss(){
        if(null != shareApi) shareApi.dismiss();
    }


    /**
     * onStartShare fires before the nickname check. When the user has no nickname, a login dialog
     * opens instead of a share, and no success or failure callback follows the start.
     */
    public void shareToYuba() {
        if (null == vodDetail) {
            MasterLog.info(logTag, "start share video, but video detail is null !");
            return;
        }

        if(null != yubaShareListener){
            yubaShareListener.onStartShare();
        }

        if(UserInfoManger.getInstance().hasNickname()){
            // The Yuba post reuses buildShareTitle, so it gets the same truncation and hashtag as
            // the social-platform titles.
            YBShareHelper.shareVideo(vodDetail.getVideoCover(), buildShareTitle(DYShareType.DY_YUBA),
                    vodDetail.getHashId(), createYubaCallback());
        }else{
            LoginDialogManager.getInstance().showLoginDialog(activity, getClass().getName(), "click_share_tos");
        }
    }

    public void setOnYuBaShareListener(OnYuBaShareListener yubaShareListener) {
        this.yubaShareListener = yubaShareListener;
    }

    public void setOnClickUrlListener(OnClickUrlListener clickUrlListener) {
        this.clickUrlListener = clickUrlListener;

    }


    /**
     * The listener is told only after the clipboard is written and the toast is shown.
     */
    private void copyUrl() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("east", getCopyUrl());
        cm.setPrimaryClip(clipData);

        ToastUtils.show((CharSequence) activity.getString(R.string.copy_success));
        if(null != clickUrlListener) clickUrlListener.onCopyUrl();
    }

    /**
     *	帖子发布回调
     */
    private YBShareCallBack createYubaCallback() {

        YBShareCallBack tosShareCallBack = new YBShareCallBack() {
            @Override
            public void onShareSuccess(int postType) {
                if (null != yubaShareListener) {
                    yubaShareListener.onShareSucceed();
                }
            }

            @Override
            public void onShareFail(int postType, String error) {
                if (null != yubaShareListener) {
                    yubaShareListener.onShareFailed();
                }
            }
        };
        return tosShareCallBack;
    }

    public interface OnShareListener {
        void onStartShare(DYShareType shareType);

        void onShareSucceed(DYShareType shareType);
        void onShareFailed(DYShareType shareType, String errorInfo);
    }


    public interface OnYuBaShareListener {
        void onStartShare();
        void onShareSucceed();
        void onShareFailed();
    }


    public interface OnClickUrlListener {
        void onCopyUrl();
    }


}
