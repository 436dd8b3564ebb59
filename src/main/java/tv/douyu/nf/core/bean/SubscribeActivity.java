/*
 * Models an activity that can be reserved or is in progress: its ids, reservation count, name,
 * description, start and end timestamps, room details and the reservation status.
 * updateSubscribeStatus sets the status and moves sub_num up or down by one to match.
 * getActualSubscribeStatus works out un-started, in progress or expired by comparing the stored
 * timestamps with DYNetTime.getServerTimeSeconds. Both methods work on String fields, parsing the
 * numbers on each call.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import tv.douyu.nf.core.utils.TextClean;

/**
 * Desc:带预约活动，进行中活动
 */
public class SubscribeActivity {

    /**
     * 活动id，要传入接口
     */
    private String id;
    /**
     * 二级分类id
     */
    private String cid2;
    /**
     * These are the String codes stored in subscribeStatus. updateSubscribeStatus treats only "1"
     * as a reservation, and every other value, null included, counts as a cancellation.
     */
    public static String SUBSCRIBE_STATUS_SELECT = "1";
    public static String SUBSCRIBE_STATUS_UN_SELECT = "0";

    /**
     * 活动状态已开始未开始已过期，用于判断可点
     */
    public static final int STATUS_UN_STARTED = 0;
    /**
     * These int values are what getActualSubscribeStatus returns, and they are separate from the
     * String reservation codes above.
     */
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_EXPIRED = 2;

    /**
     * 预约人数
     */
    private String sub_num;
    /**
     * 预约活动名称
     */
    private String act_name;
    /**
     * 活动简介
     */
    private String act_info;
    /**
     * 活动开始时间戳
     */
    private String act_start_time;
    /**
     * 活动结束时间戳
     */
    private String act_end_time;

    private String subscribeStatus;

    @JSONField(name = "act_url")
    private String actUrl;

    /**
     * 活动房间id
     */
    @JSONField(name = "room_id")
    private String roomId;

    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getSub_num() {
        return sub_num;
    }

    public void setSub_num(String sub_num) {
        this.sub_num = sub_num;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    /**
     * Returns the name after TextClean.clean, while toString prints the raw act_name.
     */
    public String getAct_name() {
        return TextClean.clean(act_name);
    }

    public String getAct_info() {
        return act_info;
    }

    public void setAct_info(String act_info) {
        this.act_info = act_info;
    }

    public String getAct_start_time() {
        return act_start_time;
    }

    public void setAct_start_time(String act_start_time) {
        this.act_start_time = act_start_time;
    }

    public String getAct_end_time() {
        return act_end_time;
    }

    public void setAct_end_time(String act_end_time) {
        this.act_end_time = act_end_time;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    /**
     * 更新 预约状态 以及 人数
     *
     * @param subscribeStatus
     */
    public void updateSubscribeStatus(String subscribeStatus) {
        // The status is stored first, and the count is then adjusted whatever the previous status
        // was, so calling this twice with "1" adds two.
        this.subscribeStatus = subscribeStatus;

        if (SUBSCRIBE_STATUS_SELECT.equals(subscribeStatus)) {//预约成功人数+1
            // For example, sub_num "5" becomes "6", and the result is written back as a plain
            // decimal String.
            sub_num = String.valueOf(DYNumberUtils.toLong(sub_num) + 1L);
        } else {//取消预约人数-1
            // Math.max keeps the count at zero or above: "0" stays "0" instead of becoming "-1",
            // while "5" becomes "4".
            sub_num = String.valueOf(Math.max(0L, DYNumberUtils.toLong(sub_num) - 1L));
        }
    }

    /**
     * 拿到活动进行的状态
     */
    public int getActualSubscribeStatus() {
        // The result starts as expired, so unparsable times and any case outside the two branches
        // below report STATUS_EXPIRED.
        int actual = SubscribeActivity.STATUS_EXPIRED;
        long start = -1, end = -1;

        // Long.parseLong throws NumberFormatException for null or non-numeric text. If start
        // parses but end does not, start keeps its value and end stays -1, so the check below
        // still fails.
        try {
            start = Long.parseLong(getAct_start_time());
            end = Long.parseLong(getAct_end_time());
        } catch (NumberFormatException e) {
            MasterLog.info("SubscribeBannerAdapter", e.getMessage());
        }

        // -1 marks a time that was not parsed, so a stored timestamp of exactly -1 is treated the
        // same way.
        if (start != -1 && end != -1) {
            //先看是否在活动正在进行之中
            if (DYNetTime.getServerTimeSeconds() >= start && DYNetTime.getServerTimeSeconds() <= end) {
                actual = SubscribeActivity.STATUS_IN_PROGRESS;
            } else if (DYNetTime.getServerTimeSeconds() < start) {//活动还未开始
                actual = SubscribeActivity.STATUS_UN_STARTED;
            }
        }

        return actual;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    /**
     * 房间类型（0=>普通房间；1=>新版房间；）
     */
    @JSONField(name = "nrt")
    private String roomType = "0";

    /**
     * roomType starts as "0" rather than null, so a payload without the nrt key still reads as
     * "0".
     */
    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @Override
    public String toString() {
        return "SubscribeActivity{" +
                "id='" + id + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", sub_num='" + sub_num + '\'' +
                ", act_name='" + act_name + '\'' +
                ", act_info='" + act_info + '\'' +
                ", act_start_time='" + act_start_time + '\'' +
                ", act_end_time='" + act_end_time + '\'' +
                ", subscribeStatus='" + subscribeStatus + '\'' +
                ", actUrl='" + actUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", roomSrc='" + roomSrc + '\'' +
                ", verticalSrc='" + verticalSrc + '\'' +
                ", roomType='" + roomType + '\'' +
                '}';
    }
}
