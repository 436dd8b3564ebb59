/*
 * Holds one contest entry that fastjson fills from JSON using the key names in the field
 * annotations: the two sides with their names, icons and scores, the round, timing, a linked room,
 * and live and replay covers in horizontal and vertical form. Every field is a String, and states
 * are coded as the digits "0", "1" and "2", checked by comparing with the string constants rather
 * than by parsing. Only getGameName and getStartTime transform their field on the way out. The
 * booking flag can be read and written either as its raw string or through the boolean pair
 * setOrder and isOrder.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class ContestInfoBean implements Serializable {

    /**
     * 赛事状态
     * 0准备中 1进行中 2结束
     */
    public final static String MATCH_STATE_PREPARE = "0";
    public final static String MATCH_STATE_ING = "1";
    public final static String MATCH_STATE_END = "2";

    /**
     * 房间状态
     * 0没开播 1开播中 2直播关闭
     */
    public final static String ROOM_SHOW_STATE_END = "0";
    public final static String ROOM_SHOW_STATE_LIVING = "1";
    public final static String ROOM_SHOW_STATE_CLOSING = "2";

    /**
     * 直播间封面横竖状态
     * 0横版 1竖版
     */
    public final static String LIVE_IS_VERTICAL = "1";// 竖版

    /**
     * 点播封面横竖状态
     * 0横版 1竖版
     */
    public final static String IS_VERTICAL = "1";// 竖版

    /**
     * 是否已预约 0 未预约 1已预约
     */
    public final static String STATE_IS_ORDERD = "1";

    /**
     * 赛事ID(唯一标识)
     */
    @JSONField(name = "id")
    private String id;

    /**
     * 赛事ID
     */
    @JSONField(name = "gcid")
    private String gcid;

    /**
     * 房间号
     */
    @JSONField(name = "rela_room_id")
    private String relaRoomId;

    /**
     * 开始时间
     */
    @JSONField(name = "start_time")
    private String startTime;

    /**
     * Initialised to "0", so an object whose JSON has no nrt key still reports "0"; only a value
     * set in its place changes that.
     */
    @JSONField(name = "nrt")
    private String roomType = "0";

    /**
     * 赛事子ID
     */
    @JSONField(name = "point_id")
    private String pointId;

    /**
     * 直播封面是否为竖版封面 0横版，1竖版
     */
    @JSONField(name = "live_is_vertical")
    private String liveIsVertical;

    /**
     * 直播横版封面
     */
    @JSONField(name = "live_cover")
    private String liveCover;

    /**
     * 直播竖版封面
     */
    @JSONField(name = "live_vertical_cover")
    private String liveVerticalCover;

    /**
     * 赛事信息
     */
    //所属游戏id
    @JSONField(name = "gid")
    private String gid;

    //游戏名
    @JSONField(name = "game_name")
    private String gameName;

    //p1名字
    @JSONField(name = "player1_name")
    private String player1Name;

    //p2名字
    @JSONField(name = "player2_name")
    private String player2Name;

    //p1图片
    @JSONField(name = "player1_icon")
    private String player1Icon;

    //p2图片
    @JSONField(name = "player2_icon")
    private String player2Icon;

    //p1分数
    @JSONField(name = "player1_score")
    private String player1Score;

    //p2分数
    @JSONField(name = "player2_score")
    private String player2Score;

    //比赛轮次
    @JSONField(name = "round")
    private String round;

    //赛事状态
    @JSONField(name = "match_status")
    private String matchStatus;

    //房间状态
    @JSONField(name = "room_show_status")
    private String roomShowStatus;

    @JSONField(name = "end_flag")
    private String endFlag;

    //点播竖版封面标识
    @JSONField(name = "is_vertical")
    private String isVertical;

    //点播横版封面
    @JSONField(name = "video_cover")
    private String videoCover;

    //点播竖版封面
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    //回放hash_vid
    @JSONField(name = "hash_vid")
    private String hashVid;

    //是否已预约 0 未预约 1已预约
    private String orderFlag = "0";

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    /**
     * Compare with LIVE_IS_VERTICAL using equals to choose between liveVerticalCover and
     * liveCover; the bean makes no choice itself, and under that test any value other than "1",
     * null included, counts as horizontal.
     */
    public String getLiveIsVertical() {
        return liveIsVertical;
    }

    public void setLiveIsVertical(String liveIsVertical) {
        this.liveIsVertical = liveIsVertical;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public String getLiveVerticalCover() {
        return liveVerticalCover;
    }

    public void setLiveVerticalCover(String liveVerticalCover) {
        this.liveVerticalCover = liveVerticalCover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGameName() {
        // This is the only name getter that passes its field through DYStrUtils.decode instead of
        // returning the raw value.
        return DYStrUtils.decode(gameName);
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public String getPlayer1Icon() {
        return player1Icon;
    }

    public void setPlayer1Icon(String player1Icon) {
        this.player1Icon = player1Icon;
    }

    public String getPlayer2Icon() {
        return player2Icon;
    }

    public void setPlayer2Icon(String player2Icon) {
        this.player2Icon = player2Icon;
    }

    /**
     * Scores stay strings as received and nothing here parses them, so comparing the two sides
     * numerically needs parsing by the caller.
     */
    public String getPlayer1Score() {
        return player1Score;
    }

    public void setPlayer1Score(String player1Score) {
        this.player1Score = player1Score;
    }

    public String getPlayer2Score() {
        return player2Score;
    }

    public void setPlayer2Score(String player2Score) {
        this.player2Score = player2Score;
    }

    /**
     * The field is stored as a string but read back as a long through DYNumberUtils.parseLong, so the
     * setter and the getter have different types. Code that serializes this bean sees the string,
     * not the number.
     */
    public long getStartTime() {
        return DYNumberUtils.parseLong(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    /**
     * Kept as a string, so leading zeros or non-digit room ids pass through unchanged.
     */
    public String getRelaRoomId() {
        return relaRoomId;
    }

    public void setRelaRoomId(String relaRoomId) {
        this.relaRoomId = relaRoomId;
    }

    public String getHashVid() {
        return hashVid;
    }

    public void setHashVid(String hashVid) {
        this.hashVid = hashVid;
    }

    /**
     * Compare with the MATCH_STATE_* constants using equals on the constant, since this field may
     * be null; those constants reuse the same digits as ROOM_SHOW_STATE_*, so comparing against
     * the wrong family compiles and matches without complaint.
     */
    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    /**
     * Same string coding as matchStatus but a separate field: a contest can be MATCH_STATE_ING
     * while its room reports ROOM_SHOW_STATE_END, and nothing in this class keeps the two in step.
     */
    public String getRoomShowStatus() {
        return roomShowStatus;
    }

    public void setRoomShowStatus(String roomShowStatus) {
        this.roomShowStatus = roomShowStatus;
    }

    public String getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(String endFlag) {
        this.endFlag = endFlag;
    }

    /**
     * Same test for replays: equal to IS_VERTICAL selects videoVerticalCover over videoCover; this
     * flag is independent of liveIsVertical, so live and replay covers can differ in orientation.
     */
    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getOrderFlag() {
        return orderFlag;
    }

    /**
     * Stores any string; isOrder is true only for exactly "1", so " 1" or "true" read as not
     * booked.
     */
    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    /**
     * Writes "1" or "0", the same coding as the field default and STATE_IS_ORDERD, so
     * setOrder(true) followed by isOrder() gives true.
     */
    public void setOrder(boolean order) {
        orderFlag = order ? "1" : "0";
    }

    /**
     * Calling equals on the constant means a null orderFlag gives false instead of throwing.
     */
    public boolean isOrder() {
        return STATE_IS_ORDERD.equals(orderFlag);
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
