/*
 * Resolves a router string into a screen launch and reports whether it handled it. RouterManager
 * supplies the module name, the target and a Bundle of parameters. When the module equals the name
 * checked here, the target picks the page and the parameters supply its ids. Any other module, or
 * a target with no case, leaves the result false and opens nothing.
 */
package com.evmeto.yuba.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.localbridge.utils.RouterManager;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.FansAttentionActivity;
import com.evmeto.yuba.views.FloorPostActivity;
import com.evmeto.yuba.views.HotTopicActivity;
import com.evmeto.yuba.views.PostReleaseActivity;
import com.evmeto.yuba.views.ShareListActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.ZoneActivity;

/**
 * 路由跳转，返回是否已处理
 */

class RouterJump {
    static boolean jumpRouter(String router) {
        // Starts false and is set true only inside a matched case, so the return value works as a
        // handled flag for openUrlJump.
        boolean need = false;
        String module = RouterManager.getModule(router);
        if ("DouyuYuba".equals(module)) {
            String target = RouterManager.getTarget(router);
            // Each target reads its parameters by name, and getString yields null for a missing
            // key; that null is passed on as it is.
            Bundle bundle = RouterManager.getParams(router);
            switch (target) {
                case "feed":// 动态详情页面
                    String feedId = bundle.getString("feed_id");
                    DynamicDetailsActivity.start(YubaApplication.getInstance().getApplication(), feedId);
                    need = true;
                    break;
                case "post":// 帖子详情页面
                    String postId = bundle.getString("post_id");
                    Yuba.openPostDetail(postId);
                    need = true;
                    break;
                case "showMainPage":// 首页
                    Yuba.openYuba();
                    need = true;
                    break;
                case "showSendDynamicPage":// 发布动态页面
                    Bundle bundles = new Bundle();
                    bundles.putInt("from_type", 0);
                    PostReleaseActivity.start(YubaApplication.getInstance().getApplication(), bundles);
                    need = true;
                    break;
                case "showMyFansPage":// 我的粉丝页面
                    // Uses the signed-in uid from Yuba rather than a parameter, so this target
                    // always opens the current user's fans.
                    FansAttentionActivity.start(YubaApplication.getInstance().getApplication(), Yuba.getUid(), 0);
                    need = true;
                    break;
                case "showShareVideoPage":// 视频分享页面
                    String vid = bundle.getString("vid");
                    ShareListActivity.start(YubaApplication.getInstance().getApplication(), vid);
                    need = true;
                    break;
                case "showTopicDetailPage":// 话题详情页面
                    String topicId = bundle.getString("topicid");
                    // Only topicid is read here; unlike the bridge path, no topic name is passed.
                    TopicMainActivity.start(YubaApplication.getInstance().getApplication(), topicId);
                    need = true;
                    break;
                case "showMoreHotTopicPage":// 查看更多话题
                    HotTopicActivity.start(YubaApplication.getInstance().getApplication());
                    need = true;
                    break;
                case "showUserCenterPage":
                    String userId = bundle.getString("user_id");
                    // getInt returns 0 when transSource is missing, so ZoneActivity then receives
                    // 0 as the source.
                    int trans_source = bundle.getInt("transSource");
                    ZoneActivity.start(YubaApplication.getInstance().getApplication(), userId, trans_source);
                    need = true;
                    break;
                case "showDynamicReplyDetailPage":// 动态评论详情页面
                    String feed_id = bundle.getString("feed_id");
                    String comment_id = bundle.getString("comment_id");
                    FloorPostActivity.start(YubaApplication.getInstance().getApplication(), feed_id, comment_id);
                    need = true;
                    break;
                case "showPostReplyDetailPage":// 帖子评论详情页面
                    String post_id = bundle.getString("post_id");
                    // The argument order matches the IM path in LocalBridgeJumpModule, where the
                    // third value is groupId, so tid goes into that slot.
                    String answer_id = bundle.getString("answer_id");
                    String tid = bundle.getString("tid");
                    Yuba.openReplyDetail(post_id, answer_id, tid);
                    need = true;
                    break;
                case "showGroupDetailPage":// 圈子详情，有主播id时打开主播圈子
                    String tid1 = bundle.getString("tid");
                    String use_anchor_id = bundle.getString("use_anchor_id");
                    // A non-empty use_anchor_id takes priority. For example, tid=5 with
                    // use_anchor_id=9 opens the anchor group of 9 and ignores tid. With
                    // use_anchor_id empty, group 5 opens with isAnchor false.
                    if (!TextUtils.isEmpty(use_anchor_id)) {
                        Yuba.openAnchorGroup(use_anchor_id);
                    } else {
                        Yuba.openGroup(tid1, false);
                    }
                    need = true;
                    break;
                case "showAllGroupPage": // 全部圈子
                    Yuba.openAllGroup();
                    need = true;
                    break;
            }
        }
        return need;
    }
}
