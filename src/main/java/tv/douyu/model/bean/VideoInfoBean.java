/*
 * Describes one video for lists and can launch its playback. fastjson @JSONField names map JSON
 * keys onto differently named Java fields, for example point_id onto video_id and view_num onto
 * play_times. The author, title and content setters decode HTML before storing, so the matching
 * getters return already decoded text. The ...Str getters turn raw counts, durations and
 * timestamps into display text without changing the fields. startVideoPlayer opens the player by
 * hash_id, while equality and hashing use only video_id.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.vod.DYVodActivity;

public class VideoInfoBean implements Serializable {


    /**
     * author_id: 作者ID
     * video_status:视频状态
     * cover_src:视频封面
     * play_times:播放次数
     * update_time:视频更新时间
     * video_url:视频地址
     * video_source: 视频来源
     */

    @JSONField(name = "point_id")
    private String video_id; // point_id 在此处是视频id 所以name 不变

    /**
     * JSON author_id lands in user_id and nickname lands in author. The Java names do not match
     * the keys, so check the annotation before renaming either side.
     */
    @JSONField(name = "author_id")
    private String user_id;

    @JSONField(name = "nickname")
    private String author;

    @JSONField(name = "hash_id")
    private String hash_id;

    @JSONField(name = "cid2")
    private String cid2;

    @JSONField(name = "video_title")
    private String title;

    @JSONField(name = "video_content")
    private String content;

    @JSONField(name = "video_status")
    private String status;

    @JSONField(name = "video_cover")
    private String cover_src;

    /**
     * view_num is stored unformatted here; getPlayTimesStr produces the display form.
     */
    @JSONField(name = "view_num")
    private String play_times;

    @JSONField(name = "utime")
    private String update_time;

    @JSONField(name = "video_url")
    private String video_url;

    @JSONField(name = "cid1")
    private String cid1;

    @JSONField(name = "video_duration")
    private String duration;

    @JSONField(name = "is_replay")
    private String is_replay;

    @JSONField(name = "ranktype")
    private String rankType;

    @JSONField(name = "rpos")
    private String rpos;

    @JSONField(name = "recomType")
    private String recomType;

    /**
     * video_source is exposed through getVideoSource. It is left out of toString, as are cid1,
     * cid2, rankType, rpos and recomType.
     */
    @JSONField(name = "video_source")
    private String videoSource;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        // Decodes on write: any value passed in is stored already decoded, so getAuthor returns it
        // as is.
        this.author = TextUtil.decodeHtml(author);
    }

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Same decode-on-write rule as setAuthor; getTitle returns the stored decoded text.
        this.title = TextUtil.decodeHtml(title);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Same decode-on-write rule as setAuthor; getContent returns the stored decoded text.
        this.content = TextUtil.decodeHtml(content);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCover_src() {
        return cover_src;
    }

    public void setCover_src(String cover_src) {
        this.cover_src = cover_src;
    }

    public String getPlay_times() {
        return play_times;
    }

    public void setPlay_times(String play_times) {
        this.play_times = play_times;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getPlayTimesStr() {
        // Builds the display count from the raw play_times through NumberUtils.formatCount; the
        // field itself keeps the unformatted value.
        return NumberUtils.formatCount(NumberUtils.formatCount(play_times));
    }

    public String getDurationStr() {
        // Turns the raw duration into display text with DateUtils.formatDuration on each call;
        // duration itself is not changed.
        return DateUtils.formatDuration(duration);
    }

    public String getUpdateTimeStr() {
        // update_time is in seconds since the epoch.
        return DateUtils.formatTime(update_time);
    }


    /**
     * 通过ID跳转视频页面
     *
     * @param activity
     */
    public void startVideoPlayer(Activity activity) {
        // With no network this shows a toast and returns before any event is posted or any
        // activity is started.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        // BaseEvent(20) is posted on the default EventBus before the player activity is started.
        EventBus.getDefault().post(new BaseEvent(20));
        Bundle bundle = new Bundle();
        // The player receives hash_id under the key "vid", not video_id. A bean without hash_id
        // still launches, with vid set to null.
        bundle.putString("vid", hash_id);
        SwitchUtil.startActivityWithBundle(activity, DYVodActivity.class, bundle);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfoBean that = (VideoInfoBean) o;

        // Only video_id decides equality. Two beans with the same point_id are equal even if every
        // other field differs, and two beans whose video_id is null are equal to each other.
        if (video_id != null ? !video_id.equals(that.video_id) : that.video_id != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, with 0 for null, so equal beans
        // always share a hash code and work as HashSet members or HashMap keys.
        return video_id != null ? video_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VideoInfoBean{" +
                "video_id='" + video_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", author='" + author + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", cover_src='" + cover_src + '\'' +
                ", play_times='" + play_times + '\'' +
                ", update_time='" + update_time + '\'' +
                ", video_url='" + video_url + '\'' +
                ", duration='" + duration + '\'' +
                ", is_replay='" + is_replay + '\'' +
                '}';
    }
}
