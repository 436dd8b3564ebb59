/*
 * Holds a song id and its lyric text as a Serializable bean, which fastjson fills from the song_id
 * and song_lyric keys.
 */
package tv.douyu.qqmusic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The lyric of a song. */
public class QQmusicLyricBean implements Serializable {
    /**
     * JSONField ties the field to its JSON key, so renaming the Java field keeps the mapping.
     */
    @JSONField(name = "song_id")
    private String songId;
    @JSONField(name = "song_lyric")
    private String songLyric;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongLyric() {
        return songLyric;
    }

    public void setSongLyric(String songLyric) {
        this.songLyric = songLyric;
    }

}
