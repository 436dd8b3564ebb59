/*
 * Turns navigation requests into screen launches. localBridgeJump switches on a Bridge's numeric
 * type, messageJump parses an IM message's JSON and switches on its string type code, and
 * openUrlJump hands a router URL to RouterJump. Each branch either calls a Yuba entry point or
 * starts an activity with the application context from YubaApplication, taking its ids from the
 * bridge or from the message's extra object. A type that matches no case falls out of the switch,
 * and nothing opens.
 */
package com.evmeto.yuba.module;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.localbridge.YubaBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.ImEntity;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.util.Base62Util;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.FansAttentionActivity;
import com.evmeto.yuba.views.FloorPostActivity;
import com.evmeto.yuba.views.HotTopicActivity;
import com.evmeto.yuba.views.PostReleaseActivity;
import com.evmeto.yuba.views.ShareListActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.ZoneActivity;

/**
 * 模块内Bridge跳转
 */

public class LocalBridgeJumpModule {

    /**
     * 模块内Bridge跳转
     *
     * @param bridge
     */
    public static void localBridgeJump(Bridge bridge) {
        switch (bridge.type) {
            case YubaBridge.TYPE_OPEN_YUBA:
                // 打开app首页
                Yuba.openYuba();
                break;
            case YubaBridge.TYPE_NEW_POST:
                // 发布动态
                Bundle bundle = new Bundle();
                // from_type 0 is sent for a plain new post, while the share case below sends 5
                // together with share_json; both cases open the same PostReleaseActivity.
                bundle.putInt("from_type", 0);
                PostReleaseActivity.start(YubaApplication.getInstance().getApplication(), bundle);
                break;
            case YubaBridge.TYPE_PERSONAL_SPACE:
                // 打开主播或用户的个人主页
                ZoneActivity.start(YubaApplication.getInstance().getApplication(), bridge.userId, bridge.from);
                break;
            case YubaBridge.TYPE_GROUP:
                // isAnchor is forwarded exactly as the bridge carries it; TYPE_ANCHOR_GROUP opens
                // by user id instead of by group id.
                Yuba.openGroup(bridge.groupId, bridge.isAnchor);
                break;
            case YubaBridge.TYPE_ANCHOR_GROUP:
                Yuba.openAnchorGroup(bridge.userId);
                break;
            case YubaBridge.TYPE_POST_DETAIL:
                Yuba.openPostDetail(bridge.postId);
                break;
            // This case is matched by its literal value rather than by a YubaBridge constant, and
            // it needs only bridge.videoId.
            case 1011:
                // 视频分享列表
                ShareListActivity.start(YubaApplication.getInstance().getApplication(), bridge.videoId);
                break;
            case YubaBridge.TYPE_TOPIC_DETAIL:
                // 话题详情
                TopicMainActivity.start(YubaApplication.getInstance().getApplication(), bridge.topicId, bridge.topicName);
                break;
            case YubaBridge.TYPE_TOPIC_LIST:
                // 话题专区
                HotTopicActivity.start(YubaApplication.getInstance().getApplication());
                break;
            case YubaBridge.TYPE_SHARE_TO_POST:
                // 分享内容到动态
                Bundle shareBundle = new Bundle();
                shareBundle.putInt("from_type", 5);
                // bridge.jsonStr is passed through unparsed under share_json, next to from_type 5.
                shareBundle.putString("share_json", bridge.jsonStr);
                PostReleaseActivity.start(YubaApplication.getInstance().getApplication(), shareBundle);
                break;
            case 19:
                // 从链接中的Base62编码uid打开个人主页
                if (!TextUtils.isEmpty(bridge.url)) {
                    Uri uri = Uri.parse(bridge.url);
                    String uid = uri.getQueryParameter("uid");
                    ZoneActivity.start(YubaApplication.getInstance().getApplication(), String.valueOf(Base62Util.decode(uid)), bridge.from);
                }
                break;
        }
    }

    /**
     * im消息跳转
     *
     * @param content
     */
    public static void messageJump(String content) {
        // Gson maps the JSON content onto ImEntity. The switch then reads imEntity.type as a
        // string code, and each branch reads only the extra fields its target needs.
        ImEntity imEntity = GsonUtil.getInstance().fromJson(content, ImEntity.class);
        switch (imEntity.type) {
            // Codes 01, 02 and 23 all open a feed detail page by feedId alone.
            case "01":
                DynamicDetailsActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId);
                break;
            case "02":
                DynamicDetailsActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId);
                break;
            // Codes 03, 04, 14, 15, 16, 24 and 25 all open the floor view of a feed comment, which
            // needs both feedId and commentId.
            case "03":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            case "04":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            // Codes 11, 12, 13 and 22 open a post reply from pid, commentId and groupId, while
            // code 21 opens the whole post from pid only.
            case "11":
                Yuba.openReplyDetail(imEntity.extra.pid, imEntity.extra.commentId, imEntity.extra.groupId);
                break;
            case "12":
                Yuba.openReplyDetail(imEntity.extra.pid, imEntity.extra.commentId, imEntity.extra.groupId);
                break;
            case "13":
                Yuba.openReplyDetail(imEntity.extra.pid, imEntity.extra.commentId, imEntity.extra.groupId);
                break;
            case "14":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            case "15":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            case "16":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            case "21":
                Yuba.openPostDetail(imEntity.extra.pid);
                break;
            case "22":
                Yuba.openReplyDetail(imEntity.extra.pid, imEntity.extra.commentId, imEntity.extra.groupId);
                break;
            case "23":
                DynamicDetailsActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId);
                break;
            case "24":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            case "25":
                FloorPostActivity.start(YubaApplication.getInstance().getApplication(), imEntity.extra.feedId, imEntity.extra.commentId);
                break;
            // These five codes share one branch that opens the group. Code 3106 takes the same
            // groupId and isAnchor but opens the manager application page instead.
            case "3101":
            case "3102":
            case "3103":
            case "3104":
            case "3105":
                Yuba.openGroup(imEntity.extra.groupId, imEntity.extra.isAnchor);
                break;
            case "3106":
                Yuba.openManagerApplicationPage(imEntity.extra.groupId, imEntity.extra.isAnchor);
                break;
            case "41":
                //我的粉丝列表
                FansAttentionActivity.start(YubaApplication.getInstance().getApplication(), LoginUserManager.getInstance().getUid(), 0);
                break;
        }
    }

    /**
     * 打开Url跳转
     *
     * @param url
     */
    public static boolean openUrlJump(String url) {
        // Returns RouterJump's answer unchanged: true only when the URL named this module and a
        // known target, so false means nothing was opened.
        return RouterJump.jumpRouter(url);
    }
}
