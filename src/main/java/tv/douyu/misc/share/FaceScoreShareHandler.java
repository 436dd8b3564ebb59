/*
 * Builds and sends a share of a live room to one platform that is fixed at construction. The
 * constructor stores the room and platform, reads the configured share texts and builds a share
 * API whose status callback logs success and failure against the room id. share() fills the bean:
 * the title is the anchor nickname, then the cover image, the text from buildShareText and the
 * room link. Subclasses can override the protected getters to change any one part.
 */
package tv.douyu.misc.share;

import android.app.Activity;

import com.evmeto.dot.PointManager;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.List;
import java.util.Random;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;

public class FaceScoreShareHandler {

    protected Activity activity;

    private RoomInfoBean roomInfo;

    private List<String> shareTexts;

    private DYShareApi shareApi;

    private DYShareType shareType;

    public FaceScoreShareHandler(Activity activity, RoomInfoBean roomInfo, DYShareType shareType) {

        this.activity = activity;

        this.shareType=shareType;

        this.roomInfo = roomInfo;

        // May be null or empty; buildShareText then falls back to the built-in template.
        shareTexts = AppConfig.getInstance().getShareContent();

        initShareApi();

    }

    private void initShareApi() {

        //分享内容处理和Callback

        shareApi = new DYShareApi.Builder(activity).setStatusCallback(statusCallback).build();

    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor calls initShareApi.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {

        @Override

        public void onShareStart(DYShareType dyShareType) {

            //分享开始回调

        }

        // Logs a success event keyed by room id, with the platform as JSON; it reads roomInfo, so
        // a null room would throw here.
        @Override

        public void onShareSucceed(DYShareType dyShareType) {

            //分享成功回调

            PointManager.getInstance().dot("show_pend_share_succ|page_studio_p", roomInfo.getRoomId(), DotUtil.getShareTypeJson(dyShareType));

        }

        // Logs a failure event with the channel name and the platform's error message as key/value
        // pairs.
        @Override

        public void onShareFailed(DYShareType dyShareType, String error) {

            //分享失败回调

            PointManager.getInstance().dot("show_pend_share_fail|page_studio_p", roomInfo.getRoomId(), DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(dyShareType), "em", error}));

        }

    };

    /**
     * Fallback text with no %url% or %anchorName% placeholder, so a share built from it carries no
     * link in its text.
     */
    private static final String shareTemplate = "我正在斗鱼直播间%roomId%看%roomName%直播~快来围观吧";

    protected String buildShareText(DYShareType dyShareType) {

        String shareText = null;

        // A null or empty list uses the template; otherwise one entry is picked at random, e.g.
        // with 3 texts nextInt(3) yields index 0, 1 or 2.
        if (shareTexts == null || shareTexts.isEmpty()) {
            shareText = shareTemplate;
        } else {
            Random random = new Random();
            int index = random.nextInt(shareTexts.size());
            shareText = shareTexts.get(index);
        }
        // Only Sina gets the room link put into the text; other platforms have %url% replaced by
        // an empty string, and the link still goes out through setLinkUrl in share(). A null room
        // name, nickname or id makes replace throw.
        if (DYShareType.DY_SINA == dyShareType) {

            shareText = shareText.replace("%roomName%", roomInfo.getRoomName())

                    .replace("%anchorName%", roomInfo.getNickname())

                    .replace("%roomId%", roomInfo.getRoomId())

                    .replace("%url%", ShareUtil.buildShareUrl(roomInfo.getRoomId()));

        } else {

            shareText = shareText.replace("%roomName%", roomInfo.getRoomName())

                    .replace("%anchorName%", roomInfo.getNickname())

                    .replace("%roomId%", roomInfo.getRoomId())

                    .replace("%url%", "");

        }

        return shareText;

    }

    /**
     * The platform argument is ignored; every platform gets the same nickname, which share() uses
     * as the title.
     */
    protected String getAnchorNickname(DYShareType dyShareType) {

        return roomInfo.getNickname();

    }

    protected String getShareUrl() {

        return ShareUtil.buildShareUrl(roomInfo.getRoomId());

    }

    protected String getRoomImageUrl() {

        return ShareUtil.getRoomCoverUrl(roomInfo);

    }

    /**
     * Each call builds a new bean, so a configured text is picked again at random on every share.
     */
    public void share() {

        DYShareBean shareBean  = new  DYShareBean.Builder()

                .setType(shareType)                  //分享到平台

                .setTitle(getAnchorNickname(shareType))

                .setImageUrl(getRoomImageUrl())              //房间封面图

                .setContent(buildShareText(shareType))      //分享文案

                .setLinkUrl(getShareUrl())                  //跳转链接

                .build();

        shareApi.share(shareBean);

    }

}
