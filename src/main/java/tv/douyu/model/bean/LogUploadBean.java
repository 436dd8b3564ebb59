package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LogUploadBean implements java.io.Serializable {
    public LogUploadBean() {
    }

    /** One error-log entry: its type (1 php, 2 danmu, 3 video, 4 codec) and what builder writes. */
    public static class BaseLogBuilder implements java.io.Serializable {
        private int logType;

        public BaseLogBuilder() {
        }

        public int getLogType() {
            return logType;
        }

        public void setLogType(int logType) {
            this.logType = logType;
        }

        /** The entry as written to the log file, stamped with the server time in seconds. */
        public java.util.Map<String, Object> builder(long time) {
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            map.put("type", logType);
            map.put("time", time);
            return map;
        }
    }

    public static class PhpLogBuilder extends BaseLogBuilder {
        private String url;

        private String errorCode;

        public PhpLogBuilder() {
            setLogType(1);
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public java.util.Map<String, Object> builder(long time) {
            java.util.Map<String, Object> map = super.builder(time);
            map.put("url", url);
            map.put("code", errorCode);
            return map;
        }
    }
}
