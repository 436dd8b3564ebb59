/*
 * Builds share links for live rooms, replays, videos, topics, authors and collections, and picks
 * the cover image and channel code used when sharing. Most builders start from APIHelper's share
 * base URL or WEB_HOST and add query parameters through appendParams. Login and lottery state are
 * read from UserInfoManger and LotDataManager at call time, so the same arguments can produce
 * different links.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;

public class ShareUtil {
    /**
     * Only a user with a nickname gets a query string: fromuid, then type=luck when lottery data
     * is stored under key_anchor_lot_status. Otherwise the link is just the base plus encoder.
     */
    public static String buildShareUrl(String encoder) {
        String shareUrl = APIHelper.getInstance().getShareBaseUrl() + encoder;
        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        if (userInfoManger.hasNickname()) {
            shareUrl += "?fromuid=" + userInfoManger.getUserString("uid");
            if (LotDataManager.getInstance().getData("key_anchor_lot_status") != null) {
                shareUrl += "&type=luck";
            }
        }
        return shareUrl;
    }



    public static String buildLiveShareUrl(String encoder, String url) {
        String shareUrl = APIHelper.getInstance().getShareBaseUrl() + encoder;
        Map<String, String> params = new HashMap<>();
        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        boolean isOpenLot = LotDataManager.getInstance().isLotteryOpen();
        if (userInfoManger.hasNickname()) {
            params.put("fromuid", userInfoManger.getUserString("uid"));
        }

        if (!TextUtils.isEmpty(url)) {
            params.put("source", url);
        }

        // type is set to lv first and replaced with luck when a lottery is open, because the map
        // keeps one value per key.
        params.put("type", "lv");
        if (isOpenLot) {
            params.put("type", "luck");
        }
        params.put("medium", "and");

        shareUrl = appendParams(shareUrl, params);
        return shareUrl;
    }

    /**
     * encoder is the whole base link here, not something appended to the share base URL; a null
     * encoder gives an empty string.
     */
    public static String buildReplayShareUrl(String encoder, String url) {
        if (encoder == null) {
            return "";
        }
        String shareUrl = encoder;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("source", url);
        }
        params.put("type", "rd");

        params.put("medium", "and");
        shareUrl = appendParams(shareUrl, params);
        return shareUrl;
    }

    /**
     * Types without a case return an empty string.
     */
    public static String getShareChannelCode(DYShareType type) {
        String params = "";
        switch (type) {
            case DY_WEIXIN:
                params = "wx";
                break;
            case DY_WEIXIN_CIRCLE:
                params = "mt";
                break;
            case DY_QQ:
                params = "qq";
                break;
            case DY_QZONE:
                params = "qz";
                break;
            case DY_SINA:
                params = "wb";
                break;

        }
        return params;
    }

    /**
     * The first parameter always opens the query with "?" and the rest join with "&", so shareUrl
     * must not already carry a query. Parameters come out in the HashMap's iteration order, not
     * insertion order, e.g. {type=vd, medium=and} may give either ?type=vd&medium=and or
     * ?medium=and&type=vd.
     */
    private static String appendParams(String shareUrl, Map<String, String> params) {
        boolean isFirst = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (isFirst) {
                shareUrl += "?" + key + "=" + value;
                isFirst = false;
            } else {
                shareUrl += "&" + key + "=" + value;
            }
        }
        return shareUrl;
    }

    // 视频的分享
    public static String buildShowUrl(String showId) {
        // Same path as buildVideoShareUrl, but without the source, type or medium parameters.
        return APIHelper.WEB_HOST + "/show/" + showId;
    }

    // 视频的分享
    public static String buildVideoShareUrl(String showId, String url) {
        String shareUrl = APIHelper.WEB_HOST + "/show/" + showId;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("source", url);
        }
        params.put("type", "vd");
        params.put("medium", "and");
        shareUrl = appendParams(shareUrl, params);
        return shareUrl;
    }

    public static String buildTopicUrl(String topicId) {
        return APIHelper.WEB_HOST + "/list/topic/" + topicId;
    }

    public static String buildAuthorUrl(String authorId) {
        return APIHelper.WEB_HOST + "/author/" + authorId;
    }

    /**
     * Room type "1" uses the room image, then the owner avatar, then an empty string. Other rooms
     * use the vertical image when isVertical is "1", otherwise the room image, and fall back to
     * the owner avatar. Each avatar fallback strips "&size=big" from the avatar string.
     */
    public static String getRoomCoverUrl(RoomInfoBean bean) {
        if (TextUtils.equals(bean.getRoomType(), "1"))
            return TextUtils.isEmpty(bean.getRoomSrc()) ? TextUtils.isEmpty(bean.getOwnerAvatar()) ? "" : bean.getOwnerAvatar().replace("&size=big", "") : bean.getRoomSrc();
        else
            return ("1".equals(bean.getIsVertical())) ?
                    TextUtils.isEmpty(bean.getVerticalSrc()) ?
                            bean.getOwnerAvatar().replace("&size=big", "") : bean.getVerticalSrc() :
                    TextUtils.isEmpty(bean.getRoomSrc())
                            ? bean.getOwnerAvatar().replace("&size=big", "") :
                            bean.getRoomSrc();
    }

    public static String buildOmnibusUrl(String topicId) {
        return APIHelper.WEB_HOST + "/list/omnibus/" + topicId;
    }
}
