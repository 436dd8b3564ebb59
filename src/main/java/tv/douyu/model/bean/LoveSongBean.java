package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LoveSongBean implements java.io.Serializable {
    public LoveSongBean() {
    }

    public static class LoveSongLyricBean implements java.io.Serializable {
        private String time;

        private String status;

        private String lyric;

        private String id;

        public LoveSongLyricBean() {
        }

        public String getStatus() {
            return status;
        }

        public String getLyric() {
            return lyric;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }
    }
}
