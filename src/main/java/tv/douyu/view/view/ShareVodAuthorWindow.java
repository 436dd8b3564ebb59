/*
 * Builds and shows a share panel for a video author's page, using DYShareApi. The constructor
 * builds the panel, setShareData stores the author's hash id, name and cover, and show opens the
 * panel. A platform tap goes through onShareClick, which drops the tap while hashId is empty.
 * Otherwise doShare builds a DYShareBean from buildShareTitle, buildShareContent, getCoverUrl and
 * buildShareUrl. The SDK's start, success and failure reports pass through statusCallback to the
 * optional OnShareListener. setShareData has to run before a tap, because the builders read these
 * fields only when a share starts.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.ShareUtil;

public class ShareVodAuthorWindow {
    private static final String logTag = "ShareVodWindow";

    private static final String defaultShareTitle = "星河视频 - 最6的弹幕视频网站";

    private DYShareApi shareApi;
    private Activity activity;


    private String hashId;
    private String authorName;
    private String coverUrl;



    public ShareVodAuthorWindow(Activity activity) {
        this.activity = activity;
        initShareApi();
    }

    public void setShareData(String hashId, String authorName, String coverUrl){
        this.hashId = hashId;
        this.authorName = authorName;
        this.coverUrl = coverUrl;
    }

    /**
     * statusCallback is set by a field initializer, so it is already assigned when the constructor
     * calls this method. The click listener sends taps back to the outer onShareClick rather than
     * sharing directly.
     */
    private void initShareApi(){
        shareApi = new DYShareApi.Builder(activity)
                .setPosition(0)
                .setClickListener(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType shareType) {
                        ShareVodAuthorWindow.this.onShareClick(shareType);
                    }
                })
                .setStatusCallback(statusCallback)
                .build();

        shareApi.setPosition(1);
    }

    public void show(){
        if(null != shareApi) shareApi.show();
    }

    //分享点击
    private void onShareClick(DYShareType shareType){
        // With no hashId there is no author link to build, so the tap is only logged and nothing
        // is shared.
        if (TextUtils.isEmpty(hashId)) {
            MasterLog.info(logTag, "start share video, but video detail is null !");
            return;
        }

        doShare(shareType);

    }

    private void doShare(DYShareType shareType){
        DYShareBean shareBean;
        DYShareBean.Builder builder = new DYShareBean.Builder();

        builder.setType(shareType)
                .setTitle(buildShareTitle(shareType))
                .setImageUrl(getCoverUrl())
                .setContent(buildShareContent(shareType))
                .setLinkUrl(buildShareUrl());

        shareBean = builder.build();

        // From here, start, success and failure come back through statusCallback.
        shareApi.share(shareBean);
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * This may stay null, so every forwarding method in statusCallback checks it before calling.
     */
    private OnShareListener shareListener;

    public interface OnShareListener {
        void onStartShare(DYShareType shareType);

        void onShareSucceed3(DYShareType shareType);
        void onShareFailed3(DYShareType shareType, String errorInfo);
    }

    // 分享结果回调
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback(){

        @Override
        public void onShareStart(DYShareType shareType) {
            if (shareListener != null) {
                shareListener.onStartShare(shareType);
            }
        }

        @Override
        public void onShareSucceed(DYShareType shareType) {
            if (shareListener != null) {
                shareListener.onShareSucceed3(shareType);
            }
        }

        @Override
        public void onShareFailed(DYShareType shareType, String errorInfo) {
            if (shareListener != null) {
                shareListener.onShareFailed3(shareType, errorInfo);
            }
        }
    };


    /**
     * 主分享内容；分享到新浪微博时附带分享链接，其余平台使用默认标题
     */
    protected String buildShareContent(DYShareType shareType) {
        // Only Sina gets composed text: the formatted author title, a space, the author link, the
        // share-via string, then DYShareUtils.truncateForShare over the whole. Every other
        // platform gets the fixed default title.
        if (DYShareType.DY_SINA == shareType) {
            String shareText = activity.getString(R.string.share_video_author_title, authorName);
            shareText = shareText + " " + buildShareUrl();
            shareText = shareText + activity.getString(R.string.share_via_douyu);

            return DYShareUtils.truncateForShare(shareText);
        } else {
            return defaultShareTitle;
        }
    }

    /**
     * 主分享标题
     */
    protected String buildShareTitle(DYShareType shareType) {

        // Every platform gets the same title, because shareType is ignored and only authorName is
        // formatted into the string resource.
        return activity.getString(R.string.share_video_author_title, authorName);
    }

    /**
     * 分享链接
     */
    protected String buildShareUrl() {
        // The link depends only on hashId, so it matches the value that onShareClick checked was
        // non-empty.
        return ShareUtil.buildAuthorUrl(hashId);
    }

    protected String getCoverUrl(){
        return coverUrl;
    }


}
