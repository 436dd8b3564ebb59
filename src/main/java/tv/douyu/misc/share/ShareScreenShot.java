/*
 * Lets the user share a screenshot of a live room through the share API's own panel. Construction
 * starts a request for category share text for the room. It also builds a share API whose click
 * listener turns a panel choice into a share bean. share() only shows the panel, at position 2 in
 * landscape; the actual share runs from handleShareClick when one of the supported platforms is
 * tapped. Start, success and failure go to overridable hook methods that do nothing here.
 */
package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.ShareCateContent;

public class ShareScreenShot {

    protected Activity activity;
    private RoomInfoBean roomInfo;
    private Bitmap screenshot;
    private DYShareApi shareApi;
    /**
     * Starts as an empty object, so buildShareText works before or without the request result.
     */
    private ShareCateContent cateContent = new ShareCateContent();

    public ShareScreenShot(Activity activity, Bitmap screenshot, RoomInfoBean roomInfo, View view) {
        this.activity = activity;
        this.screenshot = screenshot;
        // With no room, a blank RoomInfoBean is used and no category request is made.
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            // Whether this result has arrived when the user taps Sina decides whether the category
            // text or the fallback text is used.
            APIHelper.getInstance().getShareCateContent(this.roomInfo.getRoomId(), this.roomInfo.getCid2(), new DefaultCallback<ShareCateContent>() {
                @Override
                public void onSuccess(ShareCateContent o) {
                    handleCateContent(o);
                }

                // Runs the base callback's onSuccess, then keeps the content only when it is
                // non-null, so a null result leaves the current content in place.
                public void handleCateContent(ShareCateContent content) {
                    super.onSuccess(content);
                    if (content != null) {
                        cateContent = content;
                    }
                }

            });
        } else {
            this.roomInfo = new RoomInfoBean();
        }
        initShareApi();
    }

    private void initShareApi() {
        //分享内容处理和Callback
        shareApi = new DYShareApi.Builder(activity).setPosition(0).setClickListener(new DYShareClickListener() {
            @Override
            public void onShareClick(DYShareType dyShareType) {
                handleShareClick(dyShareType);
            }
        }).setStatusCallback(statusCallback).build();
        shareApi.setPosition(1);
    }

    private void handleShareClick(DYShareType dyShareType) {
        // Rapid repeat taps are dropped before any share starts.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        // 处理分享点击事件
        switch (dyShareType) {
            // The five platforms fall through to one branch, and any other type is ignored. The
            // start hook runs before the bean is built and sent.
            case DY_WEIXIN:

            case DY_WEIXIN_CIRCLE:

            case DY_QQ:

            case DY_QZONE:

            case DY_SINA:
                onScreenShotShareStart(dyShareType);
                doShare(dyShareType);
                break;
        }
    }

    public void onScreenShotShareStart(DYShareType dyShareType) {
        //分享开始回调
    }

    public void onScreenShotShareSucceed(DYShareType dyShareType) {
        //分享成功回调
    }

    public void onScreenShotShareFailed(DYShareType dyShareType, String error) {
        //分享失败回调
    }

    /**
     * onShareStart is unused; the start hook is called from handleShareClick instead.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType dyShareType) {
            //分享开始回调
        }

        @Override
        public void onShareSucceed(DYShareType dyShareType) {
            onScreenShotShareSucceed(dyShareType);
        }

        @Override
        public void onShareFailed(DYShareType dyShareType, String error) {
            onScreenShotShareFailed(dyShareType, error);
        }
    };

    /**
     * Title, image and link getters return null here, so by default only the Sina text and the
     * screenshot thumbnail carry data; subclasses can override them.
     */
    private void doShare(DYShareType dyShareType) {
        DYShareBean shareBean = new DYShareBean.Builder()
                .setType(dyShareType)                  //分享到平台
                .setTitle(getShareTitle(dyShareType))   //录屏文案标题
                .setImageUrl(getImageUrl())
                .setContent(buildShareText(dyShareType))      //分享文案
                .setThumbnail(getScreenshot())
                .setLinkUrl(getShareUrl())                  //跳转链接
                .build();

        shareApi.share(shareBean);
    }

    /**
     * Fallback Sina text; its %url% becomes the room link, and it has no %anchorName% placeholder.
     */
    private static final String shareTemplate = "我正在斗鱼直播间%roomId%看%roomName%直播~快来围观吧 %url%";

    /**
     * Platforms other than Sina get an empty string as text.
     */
    protected String buildShareText(DYShareType dyShareType) {
        String shareText = "";

        if (DYShareType.DY_SINA == dyShareType) {
            // The first Sina share with no category text picks a configured text at random, e.g. 5
            // texts and Math.random() 0.45 give index 2, or else the template. That choice is
            // stored in cateContent, so later shares reuse it until a request result replaces the
            // object.
            if (TextUtils.isEmpty(cateContent.getContent())) {
                List<String> shareTexts = AppConfig.getInstance().getShareContent();
                if (shareTexts != null && shareTexts.size() > 0) {
                    int length = shareTexts.size();
                    int index = (int) (Math.random() * length);
                    cateContent.setContent(shareTexts.get(index));
                } else {
                    cateContent.setContent(shareTemplate);
                }
            }

            // The stored content keeps its placeholders, so each call substitutes the room values
            // afresh.
            shareText = cateContent.getContent().replace("%roomName%", roomInfo.getRoomName())
                    .replace("%anchorName%", roomInfo.getNickname())
                    .replace("%roomId%", roomInfo.getRoomId())
                    .replace("%url%", ShareUtil.buildShareUrl(roomInfo.getRoomId()));

        }

        return shareText;

    }

    protected String getShareTitle(DYShareType dyShareType) {
        return null;
    }

    protected String getShareUrl() {
        return null;
    }

    protected String getImageUrl() {
        return null;
    }

    protected Bitmap getScreenshot() {
        return screenshot;
    }

    /**
     * Does nothing if shareApi is null. In landscape the position is set to 2 before the panel
     * shows, and this class does not set it back to 1.
     */
    public void share() {
        if (shareApi != null) {
            if (DYWindowUtils.isLandscape()) {
                shareApi.setPosition(2);
            }
            shareApi.show();
        }
    }

}
