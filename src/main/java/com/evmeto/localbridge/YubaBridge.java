/*
 * Exposes only static methods and static state, so every caller shares the same two share
 * callbacks and unread count. Page calls build a fresh Bridge through bridge(), set the fields
 * that type needs, and hand it to jump. Notifications are built the same way but go to the
 * BridgeRxBus singleton instead. Share calls store their callback before jumping, and a later call
 * of the same kind replaces it.
 */
package com.evmeto.localbridge;

import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.interfaces.OnShareVideoCallback;
import com.evmeto.localbridge.interfaces.OnYBShareCallback;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.yuba.module.LocalBridgeJumpModule;

/**
 * The host's calls into the yuba module: each page call becomes a Bridge of the page's type that
 * LocalBridgeJumpModule opens; the notifications (scan, record, upload) go over BridgeRxBus.
 */
public class YubaBridge {
    /**
     * Each public method writes one of these codes into Bridge.type. TYPE_SHARE_TO_POST is used by
     * both shareVideo and YBShare.
     */
    public static final int TYPE_OPEN_YUBA = 1000;
    public static final int TYPE_NEW_POST = 1002;
    public static final int TYPE_PERSONAL_SPACE = 1005;
    public static final int TYPE_GROUP = 1007;
    public static final int TYPE_ANCHOR_GROUP = 1008;
    public static final int TYPE_POST_DETAIL = 1009;
    public static final int TYPE_TOPIC_DETAIL = 1014;
    public static final int TYPE_TOPIC_LIST = 1015;
    public static final int TYPE_SHARE_TO_POST = 1016;
    public static final int TYPE_SCAN_FINISH = 1017;
    public static final int TYPE_RECORD_FINISH = 1018;
    public static final int TYPE_UPLOAD_STATE = 1019;

    /**
     * Starts at 0 and changes only through setYbUnread; this class never computes it.
     */
    private static int ybUnread;
    private static OnShareVideoCallback shareVideoCallback;
    private static OnYBShareCallback ybShareCallback;

    /**
     * A new Bridge per call means fields set for one page never carry into the next.
     */
    private static Bridge bridge(int type) {
        Bridge b = new Bridge();
        b.type = type;
        return b;
    }

    private static void jump(Bridge b) {
        LocalBridgeJumpModule.localBridgeJump(b);
    }

    public static void openYuba() {
        jump(bridge(TYPE_OPEN_YUBA));
    }

    public static void openGroup(String groupId, boolean isAnchor) {
        Bridge b = bridge(TYPE_GROUP);
        b.groupId = groupId;
        b.isAnchor = isAnchor;
        jump(b);
    }

    public static void openAnchorGroup(String anchorId) {
        Bridge b = bridge(TYPE_ANCHOR_GROUP);
        b.userId = anchorId;
        jump(b);
    }

    public static void openPostDetail(String postId) {
        Bridge b = bridge(TYPE_POST_DETAIL);
        b.postId = postId;
        jump(b);
    }

    public static void openNewPost(String anchorId) {
        Bridge b = bridge(TYPE_NEW_POST);
        b.anchorId = anchorId;
        jump(b);
    }

    public static void openPersonalSpace(String uid, int from) {
        Bridge b = bridge(TYPE_PERSONAL_SPACE);
        b.userId = uid;
        b.from = from;
        jump(b);
    }

    public static void openTopicDetail(String topicId, String topicName) {
        Bridge b = bridge(TYPE_TOPIC_DETAIL);
        b.topicId = topicId;
        b.topicName = topicName;
        jump(b);
    }

    public static void openTopicList() {
        jump(bridge(TYPE_TOPIC_LIST));
    }

    /** Opens the post page with the video to share; callback hears when the share ends. */
    public static void shareVideo(String json, OnShareVideoCallback callback) {
        // Stored before jump, so it is already in place if getShareVideoCallback is called while
        // the page opens. It stays until the next shareVideo replaces it.
        shareVideoCallback = callback;
        Bridge b = bridge(TYPE_SHARE_TO_POST);
        b.jsonStr = json;
        jump(b);
    }

    /** Opens the post page with the content to share; callback hears the result. */
    public static void YBShare(String json, OnYBShareCallback callback) {
        // Fills only the ybShareCallback slot, while shareVideoCallback keeps whatever it held.
        // Both getters can therefore return non-null at once, even though both calls send type
        // 1016.
        ybShareCallback = callback;
        Bridge b = bridge(TYPE_SHARE_TO_POST);
        b.jsonStr = json;
        jump(b);
    }

    public static OnShareVideoCallback getShareVideoCallback() {
        return shareVideoCallback;
    }

    public static OnYBShareCallback getYBShareCallback() {
        return ybShareCallback;
    }

    /**
     * Posts to the bus rather than calling jump, so no page opens. Subscribers of BridgeRxBus
     * receive the Bridge with type and jsonStr set.
     */
    private static void notify(int type, String json) {
        Bridge b = bridge(type);
        b.jsonStr = json;
        BridgeRxBus.getInstance().post(b);
    }

    public static void scanFinish(String json) {
        notify(TYPE_SCAN_FINISH, json);
    }

    public static void onRecordFinish(String json) {
        notify(TYPE_RECORD_FINISH, json);
    }

    public static void onUploadStateChange(String json) {
        notify(TYPE_UPLOAD_STATE, json);
    }

    /** Asks yuba for the anchor's unread dynamics; the count comes back as an event. */
    public static void pullAnchorDynamicUnread() {
        // Returns nothing. getYbUnread changes only when something calls setYbUnread.
        com.evmeto.yuba.Yuba.pullAnchorDynamicUnread();
    }

    public static void setYbUnread(int count) {
        ybUnread = count;
    }

    public static int getYbUnread() {
        return ybUnread;
    }
}
