/*
 * Holds one song's id, name, singer and lyric as a Serializable bean. fastjson maps the snake_case
 * keys in each JSONField onto these fields, and plain getters and setters expose them.
 */
package tv.douyu.qqmusic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The song the anchor plays: its id, name, singer and lyric. */
public class QQmusicSongDetailBean implements Serializable {
    /**
     * The key names in JSONField, not the field names, must match the JSON; changing a key stops
     * that field from being filled.
     */
    @JSONField(name = "song_id")
    private String songId;
    @JSONField(name = "song_name")
    private String songName;
    @JSONField(name = "singer_name")
    private String singerName;
    @JSONField(name = "song_lyric")
    private String songLyric;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongLyric() {
        return songLyric;
    }

    public void setSongLyric(String songLyric) {
        this.songLyric = songLyric;
    }

}
