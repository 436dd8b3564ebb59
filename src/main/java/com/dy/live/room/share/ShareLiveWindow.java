/*
 * Builds the anchor's share sheet for the current room. A click on in-app friends sends JSON to
 * the SDK bridge; every other target gets a share bean with a title, cover, text and link built
 * from the room. The mode sets the RoomType sent to friends and which analytics events are
 * reported on click and on success. A successful share is reported and then passed to the
 * registered ShareResult.
 */
package com.dy.live.room.share;

import android.app.Activity;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;

public class ShareLiveWindow implements ILiveShare {

    /**
     * Placeholders replaced in the share text templates; String.replace swaps every occurrence.
     */
    private static final String ANCHOR_NAME_TAG = "%anchorName%";

    private static final String ROOM_NAME_TAG = "%roomName%";

    private static final String ROOM_ID_TAG = "%roomId%";

    private static final String URL_TAG = "%url%";

    /**
     * Fallback used when the room info manager has no template list or an empty one.
     */
    private static final String DEFAULT_SHARE_TEMPLATE = "%anchorName%正在斗鱼直播间%roomId%开播了~快来围观吧%url%";

    public static ShareLiveWindow create(Activity activity, Mode mode) {
        return new ShareLiveWindow(activity, mode);
    }

    private DYShareApi shareApi;

    private ShareResult shareResult;

    private RoomBean room;

    private Mode mode;

    private ShareLiveWindow(final Activity activity, Mode mode) {
        this.mode = mode;
        // The room is read once here, so later changes to the room bean are not seen by this
        // window.
        room = UserRoomInfoManager.getInstance().getRoomBean();
        shareApi = new DYShareApi.Builder(activity)
                .setPosition(0)
                .setShowFriends(true)
                .setClickListener(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType dyShareType) {
                        if (dyShareType == DYShareType.DY_FRIENDS) {
                            // in-app friend sharing is handed to the SDK bridge as JSON
                            Map<String, String> params = new HashMap<>();
                            params.put("Link", ShareUtil.buildShareUrl(room.getId()));
                            params.put("LinkName", "");
                            params.put("Image", UserRoomInfoManager.getInstance().getRoomTitle());
                            params.put("RoomId", room.getId());
                            switch (ShareLiveWindow.this.mode) {
                                case LIVETOOL_VERTICAL:
                                    params.put("RoomType", "1");
                                    break;
                                case LIVETOOL_VOICE:
                                    params.put("RoomType", "3");
                                    break;
                                default:
                                    params.put("RoomType", "0");
                                    break;
                            }
                            params.put("Title", UserRoomInfoManager.getInstance().getRoomName());
                            params.put("RoomCoverURL", UserRoomInfoManager.getInstance().getRoomTitle());
                            SDKBridge.startShareLive(new Gson().toJson(params));
                        } else {
                            ShareLiveWindow.this.shareTo(dyShareType);
                        }
                    }
                }).setStatusCallback(new DYShareStatusCallback() {
                    @Override
                    public void onShareStart(DYShareType dyShareType) {
                    }

                    @Override
                    public void onShareSucceed(DYShareType dyShareType) {
                        ShareLiveWindow.this.reportShareSuccess(dyShareType);
                    }

                    @Override
                    public void onShareFailed(DYShareType dyShareType, String s) {
                    }
                }).build();
    }

    private void shareTo(DYShareType dyShareType) {
        // The click is reported under a mode-specific event name before the share bean is built
        // and sent.
        switch (mode) {
            case LIVETOOL_SCREEN:
                PointManager.getInstance().report("click_anchorlive_stype_share_tos|page_live_anchor",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
            case LIVETOOL_FLOAT:
                PointManager.getInstance().report("click_anchorlive_stype_touch_share_tos|page_anlivestype_game",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
            default:
                PointManager.getInstance().report("click_anchorlive_share_tos|page_live_anchor",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
        }
        DYShareBean bean = new DYShareBean.Builder()
                .setType(dyShareType)
                .setTitle(getShareTitle())
                .setImageUrl(getCoverUrl())
                .setContent(getShareContent(dyShareType))
                .setLinkUrl(getShareUrl())
                .build();
        shareApi.share(bean);
    }

    private String getShareTitle() {
        // A non-null lottery status entry replaces the room name with a fixed lottery title.
        boolean isOpenLot = LotDataManager.getInstance().getData("key_anchor_lot_status") != null;
        return isOpenLot ? "我的直播间正在限时抽奖，先到先得，赶紧来戳" : room.getName();
    }

    private String getCoverUrl() {
        return UserRoomInfoManager.getInstance().getRoomTitle();
    }

    /**
     * Picks a random template, fills in nick, name and id, and inserts the link only for DY_SINA.
     * Example: nick "A" and id "88" on the default template give "A正在斗鱼直播间88开播了~快来围观吧" followed by
     * the share URL for DY_SINA, or nothing after it for other targets.
     */
    private String getShareContent(DYShareType dyShareType) {
        String result = DEFAULT_SHARE_TEMPLATE;
        ArrayList<String> templates = UserRoomInfoManager.getInstance().getCateList();
        if (templates != null && !templates.isEmpty()) {
            // A new Random on each call picks any template in the list with equal chance.
            result = templates.get(new Random().nextInt(templates.size()));
        }
        result = result.replace(ANCHOR_NAME_TAG, room.getNick())
                .replace(ROOM_NAME_TAG, room.getName())
                .replace(ROOM_ID_TAG, room.getId());
        switch (dyShareType) {
            case DY_SINA:
                result = result.replace(URL_TAG, ShareUtil.buildShareUrl(room.getId()));
                break;
            default:
                result = result.replace(URL_TAG, "");
                break;
        }
        boolean isOpenLot = LotDataManager.getInstance().getData("key_anchor_lot_status") != null;
        // An open lottery drops the template result completely; DY_SINA still gets the link
        // appended.
        if (isOpenLot) {
            result = room.getNick() + "开启了抽奖，快来围观吧~";
            if (dyShareType == DYShareType.DY_SINA) {
                result = room.getNick() + "开启了抽奖，快来围观吧~" + ShareUtil.buildShareUrl(room.getId());
            }
        }
        return result;
    }

    private String getShareUrl() {
        return ShareUtil.buildShareUrl(room.getId());
    }

    private void reportShareSuccess(DYShareType dyShareType) {
        // The success event name is chosen by mode in the same way as the click event in shareTo.
        switch (mode) {
            case LIVETOOL_SCREEN:
                PointManager.getInstance().report("show_anchorlive_stype_share_succ|page_live_anchor",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
            case LIVETOOL_FLOAT:
                PointManager.getInstance().report("show_anchorlive_stype_touch_share_succ|page_anlivestype_game",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
            default:
                PointManager.getInstance().report("show_anchorlive_share_succ|page_live_anchor",
                        DotUtil.getShareTypeJson(dyShareType));
                break;
        }
        if (shareResult != null) {
            shareResult.onShared();
        }
    }

    @Override
    public void show() {
        // Landscape moves the sheet to position 2 before showing; portrait does not set the
        // position here.
        if (DYWindowUtils.isLandscape()) {
            shareApi.setPosition(2);
        }
        shareApi.show();
    }

    @Override
    public void setShareResult(ShareResult shareResult) {
        this.shareResult = shareResult;
    }
}
