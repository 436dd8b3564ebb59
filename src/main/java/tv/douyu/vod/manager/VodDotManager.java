/*
 * Builds analytics ("dot") events for the video screens and hands them to the PointManager
 * singleton. Most public methods take a page key, often a VodDetailBean and a list index. They
 * fill a string map of fields, turn it into JSON with DotUtil.mapToJson or DotUtil.toJsonPairs,
 * and send it through sendPagePoint or sendStatPagePoint. Those two helpers build the event id as
 * "event|page" after normalizePageName has folded several page keys into one reporting name.
 * Per-page switches decide which extra fields are sent and whether "pos" is the raw index or the
 * index plus one. The only state it touches is the isVideoPlayedDot flag on the bean, which
 * reportVideoPlayed sets.
 */
package tv.douyu.vod.manager;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Stateless holder of static reporting methods, so callers never create an instance and no
 * ordering between calls is needed.
 */
public class VodDotManager {
    /**
     * Boxed codes 1 to 3 equal the type numbers that clickVideoMoreResolution turns into "normal",
     * "high" and "super", though that method compares against int literals rather than these
     * fields.
     */
    public static final Integer RESOLUTION_NORMAL = 1;
    public static final Integer RESOLUTION_HIGH = 2;
    public static final Integer RESOLUTION_SUPER = 3;
    /**
     * s_type of the vertical (portrait) video screens; 2 is the horizontal one.
     */
    public static final int DOT_TYPE = 1;

    /**
     * Joins the event id and the normalized page with "|", for example ("show_list_video",
     * "page_vcate") gives "show_list_video|page_video". A null or empty position leaves just
     * "show_list_video|". The map argument is already JSON text and is passed through unchanged.
     */
    public static void sendPagePoint(String _eid, String position, String map) {
        sendEventWithData(_eid + "|" + normalizePageName(position), map);
    }

    /**
     * Thin pass-throughs to the PointManager singleton; the Stat variants below go through its
     * sendStatDot methods instead of sendDot.
     */
    public static void sendEvent(String _eid) {
        PointManager.getInstance().sendDot(_eid);
    }

    public static void sendEventWithData(String _eid, String data) {
        PointManager.getInstance().sendDotWithData(_eid, data);
    }

    /**
     * Used directly by nothing here except through sendStatPagePoint; kept symmetric with
     * sendEvent.
     */
    public static void sendStatEvent(String _eid) {
        PointManager.getInstance().sendStatDot(_eid);
    }

    public static void sendStatEventWithData(String _eid, String data) {
        PointManager.getInstance().sendStatDotWithData(_eid, data);
    }

    /**
     * Same id building as sendPagePoint but sent on the stat channel, which the praise, collect
     * and share-result events use.
     */
    public static void sendStatPagePoint(String _eid, String position, String map) {
        sendStatEventWithData(_eid + "|" + normalizePageName(position), map);
    }

    /**
     * Merges category pages into "page_video", "page_live" into "page_live_video" and the unfollow
     * feed into "page_follow_video". Any other key, including "page_follow_video" itself, is
     * returned unchanged.
     */
    private static String normalizePageName(String position) {
        // A switch on a null String throws NullPointerException, so null and empty input are
        // turned into "" first and that empty string matches no case.
        String newPosition = !TextUtils.isEmpty(position) ? position : "";
        switch (newPosition) {
            case "page_vcate_all":
            case "page_vcate":
                newPosition = "page_video";
                break;
            case "page_live":
                newPosition = "page_live_video";
                break;
            case "page_unfollow_video":
            case "page_follow_video":
                newPosition = "page_follow_video";
                break;
        }
        return newPosition;
    }

    /**
     * Exposure event for a video card in a list; a null bean sends nothing. The page key picks the
     * fields, and is also what normalizePageName rewrites in the event id.
     */
    public static void showVideoList(String position, VodDetailBean data, int pos) {
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            // position must be non-null here, because a switch on a null String throws
            // NullPointerException before anything is sent.
            switch (position) {
                // The home feed reports the index as given, so pos 0 is sent as "0", together with
                // the ranking fields rpos, rt and sub_rt.
                case "page_home_video":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_vranklist":
                    // There is no break, so after adding fid1 the code runs on into the next group
                    // and also records a one-based pos.
                    maps.put("fid1", data.getCid1());
                case "page_topic":
                case "page_collect":
                case "page_related":
                case "page_author":
                case "page_videotape":
                case "page_livepart":
                case "page_mwm":
                    // For these pages pos is reported one-based, so index 4 becomes "5".
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
                // Reports as the home feed but with a one-based pos. Index 0 goes out as "1" under
                // "show_list_video|page_home_video", while a plain page_home_video call sends "0".
                case "page_home_video_index":
                    maps.put("pos", String.valueOf(pos + 1));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    // Reassigning position here changes the page name that sendPagePoint receives
                    // below.
                    position = "page_home_video";
                    break;
                case "page_live":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_follow_video":
                case "page_unfollow_video":
                    // Only the follow feed adds one. Index 2 sends "3" on page_follow_video and
                    // "2" on page_unfollow_video, and both end up under page_follow_video once the
                    // name is normalized.
                    maps.put("pos", String.valueOf(TextUtils.equals(position, "page_follow_video") ? pos + 1 : pos));
                    // Ranking fields are added only when non-empty, and rt and sub_rt are read
                    // from the bean's fields rather than from getRanktype and getSubRt.
                    if (!TextUtils.isEmpty(data.getRpos())) {
                        maps.put("rpos", data.getRpos());
                    }
                    if (!TextUtils.isEmpty(data.rt)) {
                        maps.put("rt", data.rt);
                    }
                    if (!TextUtils.isEmpty(data.sub_rt)) {
                        maps.put("sub_rt", data.sub_rt);
                    }
                    maps.put("tid", data.getCid2());
                    break;
                case "page_vcate_all":
                case "page_vcate":
                    maps.put("pos", String.valueOf(pos + 1));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
            }
            // An unmatched page still sends the event, carrying only "vid".
            sendPagePoint("show_list_video", position, DotUtil.mapToJson(maps));
        }
    }

    /**
     * Sends the "video was played" event at most once per bean instance. The flag is set before
     * the page check, so a call from any other page also marks the bean, and later calls from the
     * two matching pages then send nothing.
     */
    public static void reportVideoPlayed(String position, VodDetailBean data, int pos, boolean isLive) {
        if (data != null && !data.isVideoPlayedDot) {
            data.isVideoPlayedDot = true;//保证被播点每个视频只打一次
            switch (position) {
                case "page_home_video":
                    Map<String, String> maps = new HashMap<>();
                    maps.put("vid", data.getPointId());
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    // The event id is written out in full rather than built by sendPagePoint, so
                    // no page normalization happens here.
                    sendEventWithData("click_recommend_video|page_home_video", DotUtil.mapToJson(maps));
                    break;
                case "page_unfollow_video":
                    // Unfollow feed: the index is sent as given. rt and sub_rt are put even when
                    // empty or null (HashMap accepts null values). The event is filed under
                    // page_follow_video.
                    Map<String, String> main = new HashMap<>();
                    main.put("vid", data.getPointId());
                    main.put("pos", String.valueOf(pos));
                    main.put("rpos", data.getRpos());
                    main.put("rt", data.rt);
                    main.put("sub_rt", data.sub_rt);
                    main.put("tid", data.getCid2());
                    sendEventWithData("click_recommend_video|page_follow_video", DotUtil.mapToJson(main));
                    break;
            }
        }
    }

    /**
     * 视频播放打点，DYVodCount 每次上报播放时调用
     */
    public static void reportVodPlay(String position, VodDetailBean data, int sourceType) {
        // Sent each time playback is reported; s_type is the caller's source type. position is not
        // checked, so an empty one gives the id "show_video_play|".
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("s_type", String.valueOf(sourceType));
            sendPagePoint("show_video_play", position, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点击全屏期间桌面点击
     *
     * @param position 当前onCreate的position
     */
    public static void clickFullscreenDesktop(String position) {
        // Needs a non-empty page, sends a fixed stat "2" and carries no video id.
        if (!TextUtils.isEmpty(position)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("stat", "2");
            sendPagePoint("click_fullscreen_desktop", position, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 全屏桌面点击打点，stat 为 2
     */
    public static void reportFullscreenStop(String position, int pos, VodDetailBean data) {
        // Thin wrapper that fixes stat to 2; compare reportFullscreenStart, which sends 1 for the
        // same event.
        if (data != null) {
            sendFullscreenDot(position, 2, pos, data);
        }
    }

    /**
     * 全屏桌面点击打点，stat 为 1
     */
    public static void reportFullscreenStart(String position, int pos, VodDetailBean data) {
        // Thin wrapper that fixes stat to 1 for the same "click_fullscreen_desktop" event.
        if (data != null) {
            sendFullscreenDot(position, 1, pos, data);
        }
    }


    /**
     * Shared builder for both fullscreen events. page_live, page_home_video and
     * page_unfollow_video send the index unchanged, while page_follow_video and every other page
     * send index + 1. For example pos 3 gives "3" on page_live and "4" on page_topic. Only the
     * home feed adds the ranking fields.
     */
    private static void sendFullscreenDot(String position, int stat, int pos, VodDetailBean data) {
        if (data != null && !TextUtils.isEmpty(position)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("stat", String.valueOf(stat));
            switch (position) {
                case "page_live":
                    maps.put("pos", String.valueOf(pos));
                    break;
                case "page_home_video":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_follow_video":
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
                case "page_unfollow_video":
                    maps.put("pos", String.valueOf(pos));
                    break;
                default:
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
            }
            sendPagePoint("click_fullscreen_desktop", position, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点击关闭的打点
     *
     * @param onCreatePosition close所在页面的onCreate值
     */
    public static void clickVideoMsgClose(String onCreatePosition, int stat, int sType, int pos, VodDetailBean data) {
        // Close-button event with the same pos table as sendFullscreenDot, plus the caller's stat
        // and s_type. It needs both a bean and a non-empty page, otherwise nothing is sent.
        if (data != null && !TextUtils.isEmpty(onCreatePosition)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("stat", String.valueOf(stat));
            maps.put("s_type", String.valueOf(sType));
            switch (onCreatePosition) {
                case "page_live":
                    maps.put("pos", String.valueOf(pos));
                    break;
                case "page_home_video":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_follow_video":
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
                case "page_unfollow_video":
                    maps.put("pos", String.valueOf(pos));
                    break;
                default:
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
            }
            sendPagePoint("click_video_msg_close", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoMsg(String onCreatePosition, int sType, int pos, VodDetailBean data) {
        // Danmaku/comment-entry click. pos starts one-based and some pages switch it back to the
        // raw index before it is put after the switch. Unlisted pages keep the one-based value and
        // add no extra fields.
        if (data != null && !TextUtils.isEmpty(onCreatePosition)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            String position = String.valueOf(pos + 1);
            switch (onCreatePosition) {
                // No break: omnibus adds omn_id and then falls into the empty group, which leaves
                // pos one-based.
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                case "page_topic":
                case "page_author":
                case "page_collect":
                case "page_related":
                case "page_videotape":
                case "page_livepart":
                case "page_mwm":
                    break;
                case "page_vranklist":
                    maps.put("fid1", data.getCid1());
                    break;
                case "page_home_video":
                    position = String.valueOf(pos);
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_follow_video":
                    // s_type is sent only for the follow, unfollow, live and category pages; the
                    // follow feed keeps the one-based pos.
                    maps.put("s_type", String.valueOf(sType));
                    break;
                case "page_unfollow_video":
                    maps.put("s_type", String.valueOf(sType));
                    position = String.valueOf(pos);
                    break;
                case "page_live":
                    maps.put("s_type", String.valueOf(sType));
                    position = String.valueOf(pos);
                    break;
                case "page_vcate_all":
                case "page_vcate":
                    maps.put("s_type", String.valueOf(sType));
                    position = String.valueOf(pos);
                    break;
            }
            // pos goes in last so each case can override the default first; index 0 gives "1"
            // unless the case reset it.
            maps.put("pos", position);
            sendPagePoint("click_video_msg", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点赞打点
     *
     * @param onCreatePosition 点赞的页面onCreate值
     */
    public static void clickVideoPraise(String onCreatePosition, int sType, int stat, VodDetailBean data) {
        // Like event. A logged-in user with a nickname goes through the stat channel and includes
        // "stat"; without a nickname it goes through the normal channel without "stat". An empty
        // page sends nothing at all.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("s_type", String.valueOf(sType));
            if (!TextUtils.isEmpty(onCreatePosition)) {
                if (UserInfoManger.getInstance().hasNickname()) {
                    maps.put("stat", String.valueOf(stat));
                    sendStatPagePoint("click_video_praise", onCreatePosition, DotUtil.mapToJson(maps));
                } else {
                    sendPagePoint("click_video_praise", onCreatePosition, DotUtil.mapToJson(maps));
                }
            }
        }
    }

    /**
     * 点赞打点
     *
     * @param onCreatePosition 点赞的页面onCreate值
     */
    public static void sendVideoPraiseStat(String onCreatePosition, int sType, int stat, int pos, VodDetailBean data) {
        // Always sent on the stat channel with stat, s_type and pos. onCreatePosition must be
        // non-null for the switch. Pages not listed, page_follow_video among them, keep the
        // one-based pos.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("stat", String.valueOf(stat));
            maps.put("s_type", String.valueOf(sType));
            String position = String.valueOf(pos + 1);
            // Same page table as clickVideoMsg, except that no case here adds s_type through the
            // switch, since it is already in the map.
            switch (onCreatePosition) {
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                case "page_topic":
                case "page_author":
                case "page_collect":
                case "page_related":
                case "page_videotape":
                case "page_livepart":
                case "page_mwm":
                    break;
                case "page_vranklist":
                    maps.put("fid1", data.getCid1());
                    break;
                case "page_home_video":
                    position = String.valueOf(pos);
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_unfollow_video":
                    position = String.valueOf(pos);
                    break;
                case "page_live":
                    position = String.valueOf(pos);
                    break;
            }
            maps.put("pos", position);
            sendStatPagePoint("click_video_praise", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 用户收藏视频
     *
     * @param onCreatePosition 收藏的页面onCreate值
     */
    public static void clickVideoCollect(String onCreatePosition, int sType, int stat, VodDetailBean data) {
        // Same branching as clickVideoPraise: with a nickname the stat channel is used and "stat"
        // is added, otherwise the plain channel is used. An empty page sends nothing.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("s_type", String.valueOf(sType));
            if (!TextUtils.isEmpty(onCreatePosition)) {
                if (UserInfoManger.getInstance().hasNickname()) {
                    maps.put("stat", String.valueOf(stat));
                    sendStatPagePoint("click_video_collect", onCreatePosition, DotUtil.mapToJson(maps));
                } else {
                    sendPagePoint("click_video_collect", onCreatePosition, DotUtil.mapToJson(maps));
                }
            }
        }
    }

    /**
     * 结束页中点击关注打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoOverFollow(String onCreatePosition, VodDetailBean data) {
        // TextUtils.equals is null-tolerant, so a null page skips the ranking fields and still
        // sends, with the id "click_video_over_follow|".
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("aid", data.getAuthorUid());
            if (TextUtils.equals(onCreatePosition, "page_home_video")) {
                maps.put("rpos", data.getRpos());
                maps.put("rt", data.getRanktype());
                maps.put("sub_rt", data.getSubRt());
            }
            sendPagePoint("click_video_over_follow", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 分享入口点击的打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoShare(String onCreatePosition, int sType, VodDetailBean data) {
        // Sends without pos; clickVideoShareWithPos sends the same "click_video_share" event id
        // with a pos field added.
        if (data != null && !TextUtils.isEmpty(onCreatePosition)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("s_type", String.valueOf(sType));
            sendPagePoint("click_video_share", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 分享入口点击的打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoShareWithPos(String onCreatePosition, int sType, int pos, VodDetailBean data) {
        // Uses the same page table as sendVideoPraiseStat. It has no empty check, so a null
        // onCreatePosition reaches the switch and throws.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("s_type", String.valueOf(sType));
            String position = String.valueOf(pos + 1);
            switch (onCreatePosition) {
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                case "page_topic":
                case "page_author":
                case "page_collect":
                case "page_related":
                case "page_videotape":
                case "page_livepart":
                case "page_mwm":
                    break;
                case "page_vranklist":
                    maps.put("fid1", data.getCid1());
                    break;
                case "page_home_video":
                    position = String.valueOf(pos);
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_unfollow_video":
                    position = String.valueOf(pos);
                    break;
                case "page_live":
                    position = String.valueOf(pos);
                    break;
            }
            maps.put("pos", position);
            sendPagePoint("click_video_share", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 分享打点
     *
     * @param position  当前页面的onCreate值
     * @param eventId   事件id
     * @param shareType 分享平台
     * @param pos       列表位置
     * @param data
     */
    public static void sendVideoShareDot(String position, String eventId, DYShareType shareType, int pos, VodDetailBean data) {
        // The caller chooses the event id. "type" is the channel name that DotUtil derives from
        // the share type, and v_pos follows the same one-based default with raw-index exceptions
        // as the other share methods.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("type", DotUtil.getShareChannelName(shareType));
            String v_pos = String.valueOf(pos + 1);
            switch (position) {
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                case "page_topic":
                case "page_author":
                case "page_collect":
                case "page_related":
                case "page_videotape":
                case "page_livepart":
                case "page_mwm":
                    break;
                case "page_home_video":
                    v_pos = String.valueOf(pos);
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_unfollow_video":
                    v_pos = String.valueOf(pos);
                    break;
                case "page_live":
                    v_pos = String.valueOf(pos);
                    break;
            }
            maps.put("pos", v_pos);
            sendPagePoint(eventId, position, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点击分享后分享成功的打点
     */
    public static void showVideoShareSuccess(String position, DYShareType shareType, VodDetailBean data) {
        if (data != null && !TextUtils.isEmpty(position)) {
            // toJsonPairs takes one flat array of alternating keys and values, here vid then type.
            String[] datas = new String[]{"vid", data.getPointId(), "type", DotUtil.getShareChannelName(shareType)};
            // Share results go through the stat channel and carry no list position.
            sendStatPagePoint("show_video_share_succ", position, DotUtil.toJsonPairs(datas));
        }
    }

    /**
     * 点击分享后分享失败的打点
     */
    public static void showVideoShareFail(String position, DYShareType shareType, VodDetailBean data) {
        if (data != null && !TextUtils.isEmpty(position)) {
            String[] datas = new String[]{"vid", data.getPointId(), "type", DotUtil.getShareChannelName(shareType)};
            // Mirrors showVideoShareSuccess with a different event id only.
            sendStatPagePoint("show_video_share_fail", position, DotUtil.toJsonPairs(datas));
        }
    }

    /**
     * 复制链接分享的打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoShareToShare(String onCreatePosition/*当前onCreate*/, int pos, VodDetailBean data) {
        // The channel is fixed to copy-URL. pos is sent raw on the home feed and page_live and
        // one-based on page_livepart. Omnibus adds omn_id but no pos, and other pages send only
        // vid and type.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("type", DotUtil.getShareChannelName(DYShareType.DY_COPY_URL));
            switch (onCreatePosition) {
                case "page_home_video":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_omnibus":
                    maps.put("omn_id", data.getOmnId());
                    break;
                case "page_live":
                    maps.put("pos", String.valueOf(pos));
                    break;
                case "page_livepart":
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
            }
            sendPagePoint("click_video_share_toshare", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点击弹幕设置的打点
     */
    public static void clickVideoMsgSetting(String onCreatePosition, int sType) {
        // Has no guard, so a null or empty page still sends the event with the id
        // "click_video_msgsetting|".
        sendPagePoint("click_video_msgsetting", onCreatePosition, DotUtil.toJsonPairs(new String[]{"s_type", String.valueOf(sType)}));
    }

    /**
     * Requires a bean and a non-empty page and sends the video id with its second-level category
     * as fid2.
     */
    public static void clickVideoTag(String onCreatePosition, VodDetailBean data) {
        if (data != null && !TextUtils.isEmpty(onCreatePosition)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("fid2", data.getCid2());
            sendPagePoint("click_video_tag", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * Same guard as clickVideoTag, and only the video id is sent.
     */
    public static void clickVideoTitle(String onCreatePosition, VodDetailBean data) {
        if (data != null && !TextUtils.isEmpty(onCreatePosition)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            sendPagePoint("click_video_title", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 结束页主播点击
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoOverAuthor(String onCreatePosition, VodDetailBean data) {
        // Same shape as clickVideoOverFollow: author id always, ranking fields only on
        // page_home_video, and a null page still sends.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("aid", data.getAuthorUid());
            if (TextUtils.equals(onCreatePosition, "page_home_video")) {
                maps.put("rpos", data.getRpos());
                maps.put("rt", data.getRanktype());
                maps.put("sub_rt", data.getSubRt());

            }
            sendPagePoint("click_video_over_author", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 标题区主播点击打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickTitleAuthor(String onCreatePosition, int pos, VodDetailBean data) {
        // The raw index is used on the home, unfollow and live pages; all others,
        // page_follow_video included, get index + 1. onCreatePosition must be non-null for the
        // switch.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("aid", data.getAuthorUid());
            switch (onCreatePosition) {
                case "page_home_video":
                    maps.put("pos", String.valueOf(pos));
                    maps.put("rpos", data.getRpos());
                    maps.put("rt", data.getRanktype());
                    maps.put("sub_rt", data.getSubRt());
                    break;
                case "page_unfollow_video":
                    maps.put("pos", String.valueOf(pos));
                    break;
                case "page_live":
                    maps.put("pos", String.valueOf(pos));
                    break;
                default:
                    maps.put("pos", String.valueOf(pos + 1));
                    break;
            }
            sendPagePoint("click_title_author", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 点击重播按钮
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickReplay(String onCreatePosition, VodDetailBean data) {
        // The video id is always sent, and the ranking fields are added only on page_home_video.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            if (TextUtils.equals(onCreatePosition, "page_home_video")) {
                maps.put("rpos", data.getRpos());
                maps.put("rt", data.getRanktype());
                maps.put("sub_rt", data.getSubRt());
            }
            sendPagePoint("click_replay", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * Codes 1, 2 and 3 become "normal", "high" and "super"; for example type 2 sends
     * {"res":"high"}. Any other code returns before sending.
     */
    public static void clickVideoMoreResolution(String onCreatePosition, int type) {
        String res;
        if (type == 1) {
            res = "normal";
        } else if (type == 2) {
            res = "high";
        } else if (type == 3) {
            res = "super";
        } else {
            return;
        }
        sendPagePoint("click_video_more_resolution", onCreatePosition, DotUtil.toJsonPairs(new String[]{"res", res}));
    }

    /**
     * With no page the event goes out under the fixed id
     * "click_video_ltype_resolution|page_studio_v"; otherwise the page is normalized as usual.
     */
    public static void clickVideoLtypeResolution(String onCreatePosition, String res) {
        if (!TextUtils.isEmpty(onCreatePosition)) {
            sendPagePoint("click_video_ltype_resolution", onCreatePosition, DotUtil.toJsonPairs(new String[]{"res", res}));
        } else {
            sendEventWithData("click_video_ltype_resolution|page_studio_v", DotUtil.toJsonPairs(new String[]{"res", res}));
        }
    }

    /**
     * Like the methods below, this takes plain ids instead of a bean, so there is no null check
     * and each value is stored as passed.
     */
    public static void clickVideoTopic(String onCreatePosition, String vid, String topic, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("topic", topic);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_topic", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Video id and source type only, sent for the given page.
     */
    public static void clickVideoMsgDown(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_msg_down", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Sends the same event id and fields as clickVideoCommentSendWithType.
     */
    public static void clickVideoCommentSend(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_comment_send", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * The follow state is encoded as stat "1" when following and "0" otherwise.
     */
    public static void clickTitleOrder(String onCreatePosition, String vid, String aid, boolean isFollow) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("aid", aid);
        maps.put("stat", isFollow ? "1" : "0");
        sendPagePoint("click_title_order", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Shares the "click_title_author" event id with clickTitleAuthor but sends the video and
     * author ids instead of a position.
     */
    public static void clickTitleAuthorIds(String onCreatePosition, String vid, String aid) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("aid", aid);
        sendPagePoint("click_title_author", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Carries four caller-supplied ids; clickVideoRecomSType sends the same event id with s_type
     * instead.
     */
    public static void clickVideoRecom(String onCreatePosition, String vid, String aid, String rid, String tid) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("aid", aid);
        maps.put("rid", rid);
        maps.put("tid", tid);
        sendPagePoint("click_video_recom", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Gift rank-list entry click, with video id and source type.
     */
    public static void clickVideoGiftRanklist(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_gift_ranklist", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Gift entry click with the same payload as clickVideoGiftRanklist under a different event id.
     */
    public static void clickVideoGift(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_gift", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Same event id as clickVideoRecom, carrying only the video id and source type.
     */
    public static void clickVideoRecomSType(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_recom", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * Payload and event id match clickVideoCommentSend exactly.
     */
    public static void clickVideoCommentSendWithType(String onCreatePosition, String vid, int sType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("vid", vid);
        maps.put("s_type", String.valueOf(sType));
        sendPagePoint("click_video_comment_send", onCreatePosition, DotUtil.mapToJson(maps));
    }

    /**
     * 主播订阅入口曝光打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void showVideoAuthorOrder(String onCreatePosition, int sType, VodDetailBean data) {
        // Exposure of the author follow entry, sending video id, author id and source type; only a
        // null bean suppresses it.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("aid", data.getAuthorUid());
            maps.put("s_type", String.valueOf(sType));
            sendPagePoint("show_video_author_order", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }

    /**
     * 主播订阅入口点击打点
     *
     * @param onCreatePosition 当前页面的onCreate值
     */
    public static void clickVideoAuthorOrder(String onCreatePosition, int sType, VodDetailBean data) {
        // Click counterpart of showVideoAuthorOrder with the same three fields.
        if (data != null) {
            Map<String, String> maps = new HashMap<>();
            maps.put("vid", data.getPointId());
            maps.put("aid", data.getAuthorUid());
            maps.put("s_type", String.valueOf(sType));
            sendPagePoint("click_video_author_order", onCreatePosition, DotUtil.mapToJson(maps));
        }
    }
}
