/*
 * Shares a feature video to one platform. The text depends on the platform, and the lead phrase is
 * picked at random from a string-array resource. The constructor loads that array and builds a
 * share API whose status callback passes start, success and failure to an optional listener.
 * share() takes the title from buildShareDescription and the text from buildShareText, adds the
 * cover and the video link, and hands the bean to the API. The two builders pick their phrases
 * separately.
 */
package tv.douyu.misc.share;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.FeatureVideoBean;

public class ShareFeatureVideo {

    protected Activity activity;
    private DYShareApi shareApi;
    protected DYShareType shareType;
    private OnShareListener listener;
    private FeatureVideoBean video;
    private String[] shareValues;

    public ShareFeatureVideo(Activity activity, FeatureVideoBean video, DYShareType shareType) {
        this.shareType = shareType;
        this.activity = activity;
        this.video = video;
        // Loaded once and indexed by both builders; the array must not be empty, since an index of
        // 0 into an empty array throws.
        shareValues = activity.getResources().getStringArray(R.array.feature_share_value);
        initShareApi();
    }

    private void initShareApi() {
        //分享内容处理和Callback
        shareApi = new DYShareApi.Builder(activity).setPosition(0).setStatusCallback(statusCallback).build();
        shareApi.setPosition(1);
    }

    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType dyShareType) {
            //分享开始回调
            if (listener != null) {
                listener.onStartShare(dyShareType);
            }
        }

        @Override
        public void onShareSucceed(DYShareType dyShareType) {
            //分享成功回调
            if (listener != null) {
                listener.onShareSucceed(dyShareType);
            }
        }

        @Override
        public void onShareFailed(DYShareType dyShareType, String error) {
            //分享失败回调
            if (listener != null) {
                listener.onShareFailed(dyShareType, error);
            }
        }
    };

    /**
     * The text starts as the description, or the title when the description is empty. Weixin,
     * Weixin circle and every platform other than Sina keep it unchanged; the Weixin branch is
     * empty.
     */
    protected String buildShareText(DYShareType dyShareType) {
        String text = TextUtils.isEmpty(video.getDescribe()) ? video.getTitle() : video.getDescribe();
        if (dyShareType == DYShareType.DY_WEIXIN || dyShareType == DYShareType.DY_WEIXIN_CIRCLE) {

        } else if (DYShareType.DY_SINA == dyShareType) {
            // (int)(Math.random() * length) gives 0 to length - 1; e.g. with 4 values, 0.8 * 4 =
            // 3.2 gives index 3. This pick is made apart from the one in buildShareDescription, so
            // title and text may use different phrases.
            String prefix = shareValues[(int) (Math.random() * shareValues.length)] + "《" + video.getTitle() + "》";
            prefix = activity.getString(R.string.share_feature_video_desc, prefix);
            String suffix = activity.getString(R.string.share_via_douyu);
            // For Sina the text is the formatted prefix, a space, the video link and the via
            // suffix, passed through the library's share truncation.
            text = DYShareUtils.truncateForShare(prefix + " " + getShareUrl() + suffix);
        }
        return text;
    }

    /**
     * Used as the title for every platform; a new random phrase is chosen on each call.
     */
    protected String buildShareDescription(DYShareType dyShareType) {
        String prefix = shareValues[(int) (Math.random() * shareValues.length)] + "《" + video.getTitle() + "》";
        String shareDesc = activity.getString(R.string.share_feature_video_desc, prefix);
        return shareDesc;
    }

    /**
     * The link is built from the video id and is used both as the bean's link and inside the Sina
     * text.
     */
    protected String getShareUrl() {
        return ShareUtil.buildOmnibusUrl(video.getId());
    }

    protected String getCoverUrl() {
        return video.getCover();
    }

    public static interface OnShareListener {
        public void onStartShare(DYShareType dyShareType);
        public void onShareFailed(DYShareType dyShareType, String error);
        public void onShareSucceed(DYShareType dyShareType);
    }

    public void setShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void share() {
        DYShareBean shareBean = new DYShareBean.Builder()
                .setType(shareType)                  //分享到平台
                .setTitle(buildShareDescription(shareType))
                .setImageUrl(getCoverUrl())
                .setContent(buildShareText(shareType))      //分享文案
                .setLinkUrl(getShareUrl())                  //跳转链接
                .build();

        shareApi.share(shareBean);
    }

}
