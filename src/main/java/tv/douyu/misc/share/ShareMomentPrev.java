/*
 * Shares a video-on-demand moment preview to one platform fixed at construction. Title and text
 * are formatted from string resources with the uploader's nickname. The link is built from the
 * detail's hash id, and the image is the video cover. The status callback passes success and
 * failure to an optional listener and drops the start event.
 */
package tv.douyu.misc.share;

import air.tv.douyu.comics.R;

import android.app.Activity;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.VodDetailBean;

public class ShareMomentPrev {

    protected Activity activity;
    private DYShareApi shareApi;
    private DYShareType shareType;
    private OnShareListener listener;
    private VodDetailBean detail;

    public ShareMomentPrev(Activity activity, VodDetailBean detail, DYShareType shareType) {
        this.detail = detail;
        this.activity = activity;
        this.shareType = shareType;
        initShareApi();
    }

    /**
     * No position or toast setting is applied here, unlike the builder calls in the other share
     * classes.
     */
    private void initShareApi() {
        //分享内容处理和Callback
        shareApi = new DYShareApi.Builder(activity).setStatusCallback(statusCallback).build();
    }

    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType dyShareType) {
            //分享开始回调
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
     * Other platforms get the formatted resource text alone. Sina gets it followed by a space, the
     * link and the via suffix, and the result is truncated.
     */
    protected String buildShareText(DYShareType dyShareType) {
        String text = activity.getString(R.string.share_moment_prev, detail.getNickName());
        if (DYShareType.DY_SINA == dyShareType) {
            String suffix = activity.getString(R.string.share_via_douyu);
            text = DYShareUtils.truncateForShare(text + " " + getShareUrl() + suffix);
        }
        return text;
    }

    /**
     * The title does not depend on the platform; only the nickname is put into the resource
     * string.
     */
    protected String buildShareTitle(DYShareType dyShareType) {
        String title = activity.getString(R.string.share_moment_title, detail.getNickName());
        return title;
    }

    /**
     * The link comes from the hash id; for Sina it appears both in the text and as the bean's
     * link.
     */
    protected String getShareUrl() {
        return ShareUtil.buildShowUrl(detail.getHashId());
    }

    protected String getCoverUrl() {
        return detail.getVideoCover();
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
                .setTitle(buildShareTitle(shareType))
                .setImageUrl(getCoverUrl())
                .setContent(buildShareText(shareType))      //分享文案
                .setLinkUrl(getShareUrl())                  //跳转链接
                .build();

        shareApi.share(shareBean);
    }

}
