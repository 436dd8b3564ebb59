/*
 * Carries an anchor's replay data in three parallel groups matching TYPE_REPLAY, TYPE_MOMENTS and
 * TYPE_SLICE, each with a count, a video id, a vertical flag and a cover picture. Fastjson fills
 * every field from a snake-case key, several under names unlike the field names, so the JSONField
 * keys, not the Java names, tie each field to the payload. The three getIs...Vertical helpers turn
 * each string flag into a boolean by comparing it with "1".
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AnchorReplayBean implements Serializable {

    /**
     * These codes are ints, unlike every field in this class, and no field here holds one, so a
     * caller compares them against a type it tracks itself.
     */
    public static final int TYPE_REPLAY = 1; // 斗鱼回放
    public static final int TYPE_MOMENTS = 2; // 录播弹幕
    public static final int TYPE_SLICE = 3; // 斗鱼粉丝话题

    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "show_id")
    private String showId;
    @JSONField(name = "up_id")
    private String upId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "starttime")
    private String startTime;
    @JSONField(name = "endtime")
    private String endTime;
    /**
     * Key re_num fills replayNum, cut_num fills momentsNum and fan_num fills sliceNum; the re, cut
     * and fan key prefixes line up with the replay, moments and slice groups.
     */
    @JSONField(name = "re_num")
    private String replayNum;
    @JSONField(name = "cut_num")
    private String momentsNum;
    @JSONField(name = "fan_num")
    private String sliceNum;
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "fan_icon")
    private List<String> fanIconList;
    //BaseVirtual字段
    @JSONField(name = "re_vid")
    private String replayVid;
    @JSONField(name = "re_vid_is_vertical")
    private String reVidIsVertical;
    @JSONField(name = "cut_vid")
    private String cutVid;
    @JSONField(name = "cut_vid_is_vertical")
    private String cutVidIsVertical;//"1":竖直
    @JSONField(name = "fan_vid")
    private String fanVid;
    @JSONField(name = "fan_vid_is_vertical")
    private String fanVidIsVertical;
    // BaseVirtual封面字段
    @JSONField(name = "replay_pic")
    private String replayPic;
    /**
     * The moments cover comes from user_pic rather than a cut-prefixed key, while the slice cover
     * comes from fan_pic.
     */
    @JSONField(name = "user_pic")
    private String momentsPic;
    @JSONField(name = "fan_pic")
    private String slicePic;

    /**
     * TextUtils.equals treats null as unequal to "1", so a missing flag reads as false, and so
     * does any other value such as "0" or "true"; the two helpers below follow the same rule.
     */
    public boolean getIsReVertical() {
        return TextUtils.equals("1", getReVidIsVertical());
    }

    public boolean getIsCutVertical() {
        return TextUtils.equals("1", getCutVidIsVertical());
    }

    public boolean getIsFanVertical() {
        return TextUtils.equals("1", getFanVidIsVertical());
    }

    public String getReplayVid() {
        return replayVid;
    }

    public void setReplayVid(String replayVid) {
        this.replayVid = replayVid;
    }

    public String getReVidIsVertical() {
        return reVidIsVertical;
    }

    public void setReVidIsVertical(String reVidIsVertical) {
        this.reVidIsVertical = reVidIsVertical;
    }

    public String getCutVid() {
        return cutVid;
    }

    public void setCutVid(String cutVid) {
        this.cutVid = cutVid;
    }

    public String getCutVidIsVertical() {
        return cutVidIsVertical;
    }

    public void setCutVidIsVertical(String cutVidIsVertical) {
        this.cutVidIsVertical = cutVidIsVertical;
    }

    public String getFanVid() {
        return fanVid;
    }

    public void setFanVid(String fanVid) {
        this.fanVid = fanVid;
    }

    public String getFanVidIsVertical() {
        return fanVidIsVertical;
    }

    public void setFanVidIsVertical(String fanVidIsVertical) {
        this.fanVidIsVertical = fanVidIsVertical;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(String replayNum) {
        this.replayNum = replayNum;
    }

    public String getMomentsNum() {
        return momentsNum;
    }

    public void setMomentsNum(String momentsNum) {
        this.momentsNum = momentsNum;
    }

    public String getSliceNum() {
        return sliceNum;
    }

    public void setSliceNum(String sliceNum) {
        this.sliceNum = sliceNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returned as parsed, with no default list, so it stays null when fan_icon is absent.
     */
    public List<String> getFanIconList() {
        return fanIconList;
    }

    public void setFanIconList(List<String> fanIconList) {
        this.fanIconList = fanIconList;
    }

    public String getReplayPic() {
        return replayPic;
    }

    public void setReplayPic(String replayPic) {
        this.replayPic = replayPic;
    }

    public String getMomentsPic() {
        return momentsPic;
    }

    public void setMomentsPic(String momentsPic) {
        this.momentsPic = momentsPic;
    }

    public String getSlicePic() {
        return slicePic;
    }

    public void setSlicePic(String slicePic) {
        this.slicePic = slicePic;
    }
}
