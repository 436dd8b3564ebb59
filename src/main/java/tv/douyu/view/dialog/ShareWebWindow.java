/*
 * Drives a share sheet for web content whose title, text, image URL, thumbnail bitmap and link are
 * stored through setters before the user picks a channel. Each pick from the sheet first reports a
 * click event and then calls share. For DY_YUBA, share goes to SDKBridge.shareToYuba with data
 * from the ShareActivityBean, shows a toast and forwards the result to the caller's status
 * callback. Other types get a DYShareBean built from the stored fields. shareToPlatforms turns
 * string codes into types with toShareType and rebuilds the sheet limited to those types. show2
 * shows whatever sheet was built last.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.localbridge.interfaces.OnYBShareCallback;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import java.io.Serializable;

import tv.douyu.model.bean.ShareActivityBean;

public class ShareWebWindow {

    private String title;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private DYShareType shareType;
    private Activity activity;
    private DYShareStatusCallback statusCallback;
    private DYShareApi shareApi;
    private Bitmap bitmap;

    private ShareActivityBean activityBean;

    /**
     * These are the string codes accepted by toShareType; "0" maps to no share type.
     */
    public static final String PLATFORM_NONE = "0";
    public static final String PLATFORM_WEIXIN = "1";
    public static final String PLATFORM_WEIXIN_CIRCLE = "2";
    public static final String PLATFORM_QZONE = "3";
    public static final String PLATFORM_SINA = "4";
    public static final String PLATFORM_QQ = "5";
    public static final String PLATFORM_YUBA = "6";
    public static final String PLATFORM_SCREEN_SHOT = "7";


    public ShareWebWindow(Activity activity, DYShareStatusCallback shareStatusCallback) {
        this.activity = activity;
        this.statusCallback = shareStatusCallback;
        initShareApi(null);
    }

    /**
     * A null types array leaves the builder's own type list in place. Each call replaces shareApi
     * with a newly built instance, so a later call discards the sheet made earlier.
     */
    private void initShareApi(DYShareType[] types) {

        DYShareApi.Builder builder = new DYShareApi.Builder(activity)
                .setPosition(0)
                .setClickListener2(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType shareType) {
                        reportShareClick(shareType);
                        share(shareType);
                    }
                }).setStatusCallback2(statusCallback)
                .setShowVideoPublish(true);
        if (types != null) {
            builder.setShareTypes(types);
        }
        shareApi = builder.build();

        shareApi.setPosition(1);
    }


    /**
     * The values are only stored here. share reads them when it builds the bean, so they must be
     * set before the user picks a channel.
     */
    public void setShareContent(String title, String content, String imageUrl, String linkUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareType(DYShareType type) {
        shareType = type;
    }

    /**
     * For DY_YUBA the stored text, image, link and bitmap are unused. The payload is
     * activityBean.yubadata, so setActivityBean must be called before this path runs.
     */
    public void share(DYShareType shareType) {
        if (DYShareType.DY_YUBA == shareType) {
            SDKBridge.shareToYuba(activityBean.yubadata,new OnYBShareCallback() {
                @Override
                public void onSuccess(int s) {
                    Toast.makeText(activity,activity.getResources().getString(R.string.share_succeed),Toast.LENGTH_SHORT).show();
                    // The status callback is optional; without one, the toast is the only feedback
                    // from the DY_YUBA path.
                    if (statusCallback != null) {
                        statusCallback.onShareSucceed(DYShareType.DY_YUBA);
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    Toast.makeText(activity,activity.getResources().getString(R.string.share_failed),Toast.LENGTH_SHORT).show();
                    if (statusCallback != null) {
                        statusCallback.onShareFailed(DYShareType.DY_YUBA,s);
                    }
                }
            });
        } else {
            // The title and text getters receive the type, which lets the DY_SINA text differ from
            // the text sent to other channels.
            DYShareBean shareBean = new DYShareBean.Builder()
                    .setType(shareType)
                    .setTitle(getShareTitle(shareType))
                    .setImageUrl(getImageUrl())
                    .setContent(getShareText(shareType))
                    .setThumbnail(getBitmap())
                    .setLinkUrl(getLinkUrl())
                    .build();
            shareApi.share(shareBean);
        }
    }

    protected DYShareType getShareType() {
        return shareType;
    }

    /**
     * Only Sina gets the fixed tagline: "content tagline" when link url is empty, otherwise
     * "content link url tagline", then formatted. For example, content "A" with link url "B"
     * gives "A B " followed by the tagline. Other platforms get the content unchanged.
     */
    protected String getShareText(DYShareType shareType) {
        String content = this.content;
        if (DYShareType.DY_SINA == shareType) {
            if (TextUtils.isEmpty(linkUrl))
                content = content + " 来自#星河#全球领先的综合直播平台！";
            else
                content = content + " " + linkUrl + " 来自#星河#全球领先的综合直播平台！";
            content = DYShareUtils.truncateForShare(content);
        }
        return content;
    }

    protected String getShareTitle(DYShareType shareType) {
        return title;
    }

    protected String getTitle() {
        return title;
    }

    protected String getLinkUrl() {
        return linkUrl;
    }

    protected String getImageUrl() {
        return imageUrl;
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * is_app is always "1", and the type is reported as its platform name from DYShareUtils.
     */
    public void reportShareClick(DYShareType shareType) {
        PointManager.getInstance().report("click_activity_share_toshare|page_zht_actives",
                DYDotUtils.buildParams("is_app", "1", "type", DYShareUtils.getPlatformName(shareType)));
    }

    public void show2() {
        if (shareApi != null) {
            shareApi.show();
        }
    }

    /**
     * Codes are converted in order; for example {"1","4"} gives {DY_WEIXIN, DY_SINA}. A "0" or an
     * unknown code leaves a null entry in the array passed to the builder.
     */
    public void shareToPlatforms(String[] platforms) {

        DYShareType[] types = new DYShareType[platforms.length];
        for (int i = 0; i < platforms.length; ++i) {
            types[i] = toShareType(platforms[i]);
        }

        // The sheet is rebuilt before show, so the restricted type list takes effect on this
        // display.
        initShareApi(types);
        shareApi.show();
    }

    public void setActivityBean(ShareActivityBean onWebViewShareInfoListener) {
        activityBean = onWebViewShareInfoListener;
    }


    /**
     * A code that matches no case falls through the switch and returns null, the same result as
     * PLATFORM_NONE.
     */
    public static DYShareType toShareType(String shareType) {
        DYShareType shareType1 = null;
        switch (shareType) {
            case PLATFORM_YUBA:
                shareType1 = DYShareType.DY_YUBA;
                break;
            case PLATFORM_QQ:
                shareType1 = DYShareType.DY_QQ;
                break;
            case PLATFORM_SINA:
                shareType1 = DYShareType.DY_SINA;
                break;
            case PLATFORM_QZONE:
                shareType1 = DYShareType.DY_QZONE;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                shareType1 = DYShareType.DY_WEIXIN_CIRCLE;
                break;
            case PLATFORM_WEIXIN:
                shareType1 = DYShareType.DY_WEIXIN;
                break;
            case PLATFORM_SCREEN_SHOT:
                shareType1 = DYShareType.DY_SCREEN_SHOT;
                break;
            case PLATFORM_NONE:
                shareType1 = null;
                break;
        }
        return shareType1;
    }

    /**
     * Holds an int platform value and is Serializable, so it can be written with Java
     * serialization.
     */
    public static class ShareResultBean implements Serializable {
        public int platform;
    }
}
