/*
 * Holds a song as a list of lyric lines, each a LoveSongLyricBean with id, text, time and status
 * strings; the list is null until it is set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LoveSongBean implements java.io.Serializable {
    /** The song's lyrics in singing order. */
    private java.util.List<LoveSongLyricBean> lyrics;

    public LoveSongBean() {
    }

    public java.util.List<LoveSongLyricBean> getLyrics() {
        return lyrics;
    }

    public void setLyrics(java.util.List<LoveSongLyricBean> lyrics) {
        this.lyrics = lyrics;
    }

    /**
     * Static, so a parser can create each line on its own, without an outer bean.
     */
    public static class LoveSongLyricBean implements java.io.Serializable {
        /**
         * time is kept as text, so any ordering or timing based on it is up to the reader; the
         * bean sorts nothing.
         */
        private String time;

        private String status;

        private String lyric;

        private String id;

        public LoveSongLyricBean() {
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLyric() {
            return lyric;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
