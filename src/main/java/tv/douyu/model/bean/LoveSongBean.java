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

        public LoveSongLyricBean() {
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
