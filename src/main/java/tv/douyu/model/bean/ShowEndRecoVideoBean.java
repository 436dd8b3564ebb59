/*
 * Holds one recommended-video entry parsed from JSON. Each fastjson @JSONField name matches its
 * field name, so JSON keys and Java names line up one to one. Every field is a String kept exactly
 * as received. Most getters hand the field back unchanged, but getVideo_title and getView_num
 * transform the value on each read. toString prints the raw fields, so its output can differ from
 * what those two getters return.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

/**
 * Implements Serializable, and all its fields are Strings, which are themselves Serializable, so
 * Java serialization of an instance needs nothing more.
 */
public class ShowEndRecoVideoBean implements Serializable{

    /**
     * The fields are package-private rather than private, so other classes in the same package can
     * read or write them directly and bypass the getters' decoding and formatting.
     */
    @JSONField(name = "point_id")
    String point_id;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    @JSONField(name = "hash_id")
    String hash_id;

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    @JSONField(name = "cid1")
    String cid1;

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    @JSONField(name = "cid2")
    String cid2;

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    @JSONField(name = "up_id")
    String up_id;

    public String getUp_id() {
        return up_id;
    }

    public void setUp_id(String up_id) {
        this.up_id = up_id;
    }

    @JSONField(name = "nickname")
    String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * is_replay and is_vertical stay Strings, and no getter here turns them into booleans, so
     * callers compare the text themselves.
     */
    @JSONField(name = "is_replay")
    String is_replay;

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    @JSONField(name = "is_vertical")
    String is_vertical;

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    @JSONField(name = "video_title")
    String video_title;

    /**
     * The title goes through TextUtil.decodeHtml on every read. The field keeps the value as received, and
     * setVideo_title stores it untouched.
     */
    public String getVideo_title() {
        return TextUtil.decodeHtml(video_title);
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    @JSONField(name = "video_status")
    String video_status;

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    @JSONField(name = "video_content")
    String video_content;

    public String getVideo_content() {
        return video_content;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
    }

    @JSONField(name = "video_cover")
    String video_cover;

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    @JSONField(name = "video_duration")
    String video_duration;

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    /**
     * Kept as the raw text from JSON; only getView_num formats it.
     */
    @JSONField(name = "view_num")
    String view_num;

    /**
     * Formats on each call by passing the raw view_num to NumberUtils.formatNumber. The stored
     * field is never replaced, so every call starts from the received value.
     */
    public String getView_num() {
        return NumberUtils.formatNumber(view_num);
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    @JSONField(name = "ctime")
    String ctime;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @JSONField(name = "utime")
    String utime;

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    @JSONField(name = "ranktype")
    String ranktype;

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    /**
     * ranktype, rpos and recomType are carried as plain text with no parsing; this class only
     * stores and prints them.
     */
    @JSONField(name = "rpos")
    String rpos;

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    @JSONField(name = "recomType")
    String recomType;

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    @Override
    public String toString() {
        // Reads the stored fields directly rather than the getters, so video_title appears
        // undecoded and view_num unformatted.
        return "ShowEndRecoVideoBean{" +
                "point_id='" + point_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", up_id='" + up_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", is_replay='" + is_replay + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", video_title='" + video_title + '\'' +
                ", video_status='" + video_status + '\'' +
                ", video_content='" + video_content + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", video_duration='" + video_duration + '\'' +
                ", view_num='" + view_num + '\'' +
                ", ctime='" + ctime + '\'' +
                ", utime='" + utime + '\'' +
                ", ranktype='" + ranktype + '\'' +
                ", rpos='" + rpos + '\'' +
                ", recomType='" + recomType + '\'' +
                '}';
    }
}
