/*
 * Shares a fan preview of a live room to one platform, using the text, link and images that the
 * preview bean supplies. The share API is built with its toast turned off and is then set to
 * position 1. Its status callback passes success and failure to an optional listener but drops the
 * start event. share() fills title and text from the two builders. Both return the preview's
 * description for every platform except Sina, which also gets the link and the suffix.
 */
package tv.douyu.misc.share;

import air.tv.douyu.comics.R;

import android.app.Activity;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import tv.douyu.model.bean.WdfFansPreviewBean;

public class ShareLiveMoment {

    protected Activity activity;
    private DYShareApi shareApi;
    private DYShareType shareType;
    private OnShareListener listener;
    private WdfFansPreviewBean preview;

    public ShareLiveMoment(Activity activity, WdfFansPreviewBean preview, DYShareType shareType) {
        this.activity = activity;
        this.shareType = shareType;
        this.preview = preview;
        initShareApi();
    }

    private void initShareApi() {
        //分享内容处理和Callback
        shareApi = new DYShareApi.Builder(activity).setShowToast(false).setStatusCallback(statusCallback).build();
        shareApi.setPosition(1);
    }

    /**
     * onShareStart does nothing, so this class never calls the listener's onStartShare.
     */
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
     * For Sina this delegates to buildShareDescription, so title and text are the same truncated
     * string; on other platforms both are the raw preview description.
     */
    protected String buildShareText(DYShareType dyShareType) {
        String text = preview.getShareDesc();
        if (DYShareType.DY_SINA == dyShareType) {
            text = buildShareDescription(dyShareType);
        }
        return text;
    }

    protected String buildShareDescription(DYShareType dyShareType) {
        String text = preview.getShareDesc();
        if (DYShareType.DY_SINA == dyShareType) {
            String suffix = activity.getString(R.string.share_via_douyu);
            // The Sina form is the description, a space, the preview's share URL and the via
            // suffix, truncated by the library helper.
            text = DYShareUtils.truncateForShare(text + " " + getShareUrl() + suffix);
        }
        return text;
    }

    protected String getShareUrl() {
        return preview.getShareUrl();
    }

    /**
     * Vertical rooms use the vertical image; all others use the room image.
     */
    protected String getImageUrl() {
        if (preview.isVerticalRoom()) {
            return preview.getVerticalSrc();
        }
        return preview.getRoomSrc();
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
                .setImageUrl(getImageUrl())              //房间封面图
                .setContent(buildShareText(shareType))      //分享文案
                .setLinkUrl(getShareUrl())                  //跳转链接
                .build();

        shareApi.share(shareBean);
    }

}
