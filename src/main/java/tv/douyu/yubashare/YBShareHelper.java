/*
 * Builds a share request for one of three kinds of content (a general link card, an image or a
 * video), serializes it to JSON with Gson and hands it to SDKBridge.shareToYuba. Each public
 * method first checks its required arguments and returns silently if any is empty, without calling
 * the callback. The shareType integer tells the receiver which nested share object is filled, and
 * the other two stay null. Results come back through wrapCallback, which shows a toast and then
 * forwards to the caller's callback if one was given.
 */
package tv.douyu.yubashare;

import com.evmeto.yuba.bean.ShareParamBean;
import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.localbridge.interfaces.OnYBShareCallback;
import com.evmeto.module.base.provider.callback.YBShareCallBack;
import com.google.gson.Gson;

import java.util.Map;

public class YBShareHelper {

    /**
     * Values written to ShareParamBean.shareType; each is paired with the one nested share object
     * its method fills in.
     */
    private static final int TYPE_GENERAL_SHARE = 1;
    private static final int TYPE_IMAGE_SHARE = 2;
    private static final int TYPE_VIDEO_SHARE = 3;

    /**
     * @param contentType     内容类型
     * @param mainTitle       标题
     * @param subhead         副标题
     * @param coverImg        分享封面图，URL地址
     * @param jumpPath        跳转路径
     * @param jumpParams      跳转参数
     * @param jumpWebUrl      跳转的网页URL
     * @param tvOnYBShareCallback 分享结果回调
     */
    public static void shareGeneral(String contentType, String mainTitle, String subhead, String coverImg, String jumpPath, Map<String, String> jumpParams, String jumpWebUrl, final YBShareCallBack tvOnYBShareCallback) {
        // Only these three are required; subhead, coverImg and the jump arguments may be empty.
        // contentType must be a decimal integer string, because Integer.valueOf below throws
        // NumberFormatException for anything else.
        if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(mainTitle) || TextUtils.isEmpty(jumpWebUrl)) {
            return;
        }
        ShareParamBean shareParamBean = new ShareParamBean();
        shareParamBean.shareType = TYPE_GENERAL_SHARE;
        shareParamBean.generalShare = new ShareParamBean.GeneralShare();
        shareParamBean.generalShare.contentType = Integer.valueOf(contentType);
        shareParamBean.generalShare.mainTitle = mainTitle;
        shareParamBean.generalShare.subhead = subhead;
        shareParamBean.generalShare.coverImg = coverImg;
        shareParamBean.generalShare.jumpUrl = OpenUrlUtils.buildJumpUrl(jumpPath, jumpParams);
        // If the in-app jump URL comes back empty, the share is dropped without notifying the
        // callback, the same as the argument checks above.
        if (TextUtils.isEmpty(shareParamBean.generalShare.jumpUrl)) {
            return;
        }
        shareParamBean.generalShare.jumpWebUrl = jumpWebUrl;
        String shareParamJson = new Gson().toJson(shareParamBean);
        SDKBridge.shareToYuba(shareParamJson, wrapCallback(tvOnYBShareCallback));
    }

    public static void shareImage(String imageUrl, String mainBody, final YBShareCallBack tvOnYBShareCallback) {
        // Only the image URL is required; mainBody may be null.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ShareParamBean shareParamBean = new ShareParamBean();
        shareParamBean.shareType = TYPE_IMAGE_SHARE;
        shareParamBean.imageShare = new ShareParamBean.ImageShare();
        shareParamBean.imageShare.imageUrl = imageUrl;
        shareParamBean.imageShare.mainBody = mainBody;
        String shareParamJson = new Gson().toJson(shareParamBean);
        SDKBridge.shareToYuba(shareParamJson, wrapCallback(tvOnYBShareCallback));
    }

    public static void shareVideo(String imageUrl, String mainBody, String videoUrl, final YBShareCallBack tvOnYBShareCallback) {
        // A share needs both a cover image and a video URL, while the body text is optional.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        ShareParamBean shareParamBean = new ShareParamBean();
        shareParamBean.shareType = TYPE_VIDEO_SHARE;
        shareParamBean.videoShare = new ShareParamBean.VideoShare();
        shareParamBean.videoShare.imageUrl = imageUrl;
        shareParamBean.videoShare.mainBody = mainBody;
        shareParamBean.videoShare.videoUrl = videoUrl;
        String shareParamJson = new Gson().toJson(shareParamBean);
        SDKBridge.shareToYuba(shareParamJson, wrapCallback(tvOnYBShareCallback));
    }

    /**
     * Adapts the caller's YBShareCallBack to the bridge's OnYBShareCallback. The toast is shown
     * even when callback is null, so a caller that passes null still gives the user feedback.
     */
    private static OnYBShareCallback wrapCallback(final YBShareCallBack callback) {
        return new OnYBShareCallback() {
            @Override
            public void onSuccess(int appId) {
                ToastUtils.showRes(R.string.yuba_share_success);
                if (callback != null) {
                    callback.onShareSuccess(appId);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showRes(R.string.yuba_share_faile);
                if (callback != null) {
                    callback.onShareFail(errCode, errMsg);
                }
            }
        };
    }

}
