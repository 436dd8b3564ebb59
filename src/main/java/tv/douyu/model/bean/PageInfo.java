/*
 * Holds a page target decoded from JSON: a page code in id and a second JSON document, carried as
 * plain text, in extra. parseJson builds the object from the outer JSON and returns an empty
 * instance if that parse throws. Every getter below setExtra reads a key of extra through
 * getExtraObject, which parses the text once and caches the result, so extra must be set before
 * the first such getter runs; a later setExtra does not change what they return. A missing key
 * reads as null, except in isVideoVertical and getRoomType, which supply false and "0".
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dy.video.bean.VideoProduction;

import java.io.Serializable;

public class PageInfo implements Serializable {
    /**
     * 存储解析后页面信息
     *   {"id":"101","extra":"{\"title\":\"love\"}"}
     */

    public static final String CONTRIBUTION_LIST_PAGE = "101";
    /**
     * Each page code is a String, matching id as the class comment's example shows ("101" rather
     * than 101).
     */
    public static final String RANK_LIST_PAGE = "102";
    public static final String PLAYER_PAGE = "103";
    public static final String VIDEO_PLAYER_PAGE = "104";
    public static final String AUTHOR_CENTER_PAGE = "105";
    public static final String DY_MESSAGE_PAGE = "106";
    public static final String NOBLE_PURCHASE = "107";
    public static final String ANCHOR_PAGE = "108";
    public static final String OPERATION_TOPIC_PAGE = "109";
    public static final String CATEGORY_TOPIC_PAGE = "110";
    public static final String START_RECORD_PAGE = "111";
    public static final String FANS_ATTACK_ACTION_PAGE = "112";
    public static final String START_VIDEO_RECODER_PAGE = "113";
    public static final String START_CERTIFICATION = "114";
    public static final String BIND_MOBILE_PHONE = "115";
    public static final String START_CAMERA_LIVE = "116";
    public static final String START_MOBILE_GAME_LIVE = "117";

    /**
     * 加入剧目组帮助
     */
    public static final String HELP_CENTER_H5 = "118";

    /**
     * 加入剧目组
     */
    public static final String ANCHOR_EMPLOY_H5 = "119";

    /**
     * 精彩剧目
     */
    public static final String FEATURED_VIDEO = "120";

    /**
     * 分享视频录制页面
     */
    public static final String JUMP_TO_RECORD_VIDEO = "121";

    /**
     * 跳转视频主页
     */
    public static final String JUMP_TO_VIDEO_HOME_PAGE = "122";

    /**
     * 游播二级分区界面
     */
    public static final String LIVE_SECONDAY_PAGE = "123";
    public static final String JUMP_TO_OPEN_LIVE = "124";
    public static final String JUMP_TO_USERINFO = "125";
    public static final String JUMP_TO_SELECT_VIDEO_UPLOAD = "126";

    public static final String JUMP_TO_FM_PLAYER = "127";

    /**
     * 统一调入HybridActivity的协议字段
     * id = 128,extra = {userid : xxxxxxx, url : "www.hybrid.example/index.html"}
     */
    public static final String JUMP_TO_HYBRID = "128";

    public static final String JUMP_TO_FM_DETAIL = "129";

    /**
     * 扫一扫
     */
    public static final String JUMP_TO_SCANNER = "130";

    public static final String JUMP_TO_FLUX_CASH = "131";
    /**
     * Page code, read from the "id" key; the constants above are its values.
     */
    @JSONField(name = "id")
    public String id;
    /**
     * Kept as raw JSON text, as the escaped quotes in the class comment's example show, so
     * parseJson leaves it unparsed; getExtraObject parses it on first use.
     */
    @JSONField(name = "extra")
    public String extra;


    /**
     * Cache for the parsed extra; null until getExtraObject first runs, never null after.
     */
    private JSONObject extraObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Parses extra only while the cache is null, then swaps a null parse result for an empty
     * JSONObject. Callers can therefore chain getString without a null check, and an absent extra
     * makes every key read as missing.
     */
    private JSONObject getExtraObject() {
        if (extraObject == null) {
            extraObject = JSON.parseObject(extra);
        }
        if (extraObject == null) {
            extraObject = new JSONObject();
        }
        return extraObject;
    }

    //三秒看点进我的直播间
    public String getRoomId() {
        return getExtraObject().getString("roomId");
    }

    /**
     * Returns the raw "isVertical" value; isVideoVertical reads the same key as a boolean.
     */
    public String isVertical() {
        return getExtraObject().getString("isVertical");
    }

    public String getVerticalSrc() {
        return getExtraObject().getString("vertical_src");
    }

    //三秒看点进我自己的视频的详情界面
    public String getVid() {
        return getExtraObject().getString("vid");
    }

    /**
     * True only when the value's string form is exactly "1": getString turns a numeric 1 into "1",
     * so {"isVertical":1} gives true, while "true", "0" or a missing key give false.
     */
    public boolean isVideoVertical() {

        return TextUtils.equals("1", getExtraObject().getString("isVertical"));
    }

    public String getVideoCover() {

        return getExtraObject().getString("coverSrc");
    }

    //作者中心 需要的作者信息
    public String getAuthorId() {

        return getExtraObject().getString("author_id");
    }

    //作者中心 需要的作者name
    public String getAuthorName() {
        return getExtraObject().getString("author_name");
    }

    //私信需要的peer_uid
    public String getPeerUid() {
        return getExtraObject().getString("peer_uid");
    }

    //私信需要的owner_uid
    public String getOwnerUid() {
        return getExtraObject().getString("owner_uid");
    }

    public String getCurrentCateName() {
        return getExtraObject().getString("currentCateName");
    }

    public String getTab() {
        return getExtraObject().getString("tab");
    }

    //话题Id 和名字name，操作话题id和名字name以及推荐
    public String getOperationTopicId() {
        return getExtraObject().getString("topic_id");
    }

    public String getOperationTopicName() {
        return getExtraObject().getString("topic_name");
    }

    public String getCategoryTopicId() {
        return getExtraObject().getString("class_id");
    }

    public String getCategoryTopicName() {
        return getExtraObject().getString("class_name");
    }

    /**
     * 游戏直播，手游直播，电台游播，视频录制
     */
    public String getStartLiveType() {
        return getExtraObject().getString("live_type");
    }

    // 跳转H5时需要的数据
    public String getPageUrl() {
        return getExtraObject().getString("url");
    }

    public String getPageTitle() {
        return getExtraObject().getString("title");
    }


    public String getVideoTitle() {
        return getExtraObject().getString("video_title");
    }

    public String getVideoDes() {
        return getExtraObject().getString("video_des");
    }

    /**
     * Always returns a new Category, even when all four keys are absent, in which case each of its
     * arguments is null.
     */
    public VideoProduction.Category getVideoCateInfo() {
        JSONObject object = getExtraObject();
        String cateId = object.getString("video_cateid");
        String cate2Id = object.getString("video_cate2id");
        String cateName = object.getString("video_cate_name");
        String cate2Name = object.getString("video_cate2_name");
        VideoProduction.Category child = new VideoProduction.Category(cateId,cate2Id,cateName,cate2Name);
        return child;
    }

    public String getVideoMaxLength() {
        return getExtraObject().getString("video_max_length");
    }

    public String getVideoMinLength() {
        return getExtraObject().getString("video_min_length");
    }


    /**
     * Any exception from parsing is printed and replaced by an empty PageInfo with null id and
     * extra, so a broken payload still yields an object whose keyed getters return null or their
     * defaults.
     */
    public static PageInfo parseJson(String json) {
        PageInfo pageInfo;
        try {
            pageInfo = JSON.parseObject(json, PageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            pageInfo = new PageInfo();
        }
        return pageInfo;
    }

    //视频录制 话题信息
    public String getVideoRecordTopicId() {
        // Reads the same "topic_id" and "topic_name" keys as getOperationTopicId and
        // getOperationTopicName.
        return getExtraObject().getString("topic_id");
    }

    public String getVideoRecordTopicName() {
        return getExtraObject().getString("topic_name");
    }

    public String getFeaturedVideoId() {
        return getExtraObject().getString("omnibus_id");
    }

    //游播二级分区 标签id
    public String getLiveSecondayTagId() {
        return getExtraObject().getString("tagid");
    }

    //游播二级分区 cateid
    public String getLiveSecondayCateId() {
        return getExtraObject().getString("cateid");
    }

    //游播二级分区 标签名称
    public String getLiveSecondayTagName() {
        return getExtraObject().getString("tagname");
    }

    // 是否显示附近 showNearby  0 不显示 1显示  如果不在list中就不显示
    public String getShowNearBy() {
        return getExtraObject().getString("showNearby");
    }

    /**
     * 根据参数取
     */
    public String getString(String s) {
        // Generic lookup for any key of extra that has no dedicated getter; returns null when the
        // key is absent.
        return getExtraObject().getString(s);
    }


    /**
     * 四宫G页面参数获取
     */
    public JSONObject getParams() {
        // Returns null when extra has no "params" key.
        return getExtraObject().getJSONObject("params");
    }

    /**
     * 是否音频房间，缺省为 "0"
     */
    public String getRoomType() {

        // Example: extra {"isAudioRoom":"1"} gives "1"; extra {} or no extra gives "0". Both
        // lookups hit the same cached object.
        return null != getExtraObject().getString("isAudioRoom") ? getExtraObject().getString("isAudioRoom") : "0";
    }
}
