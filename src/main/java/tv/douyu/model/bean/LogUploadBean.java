package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LogUploadBean implements java.io.Serializable {
    public LogUploadBean() {
    }

    public static class BaseLogBuilder implements java.io.Serializable {
        private int logType;

        public BaseLogBuilder() {
        }

        public int getLogType() {
            return logType;
        }

        public void builder(long l0) {
        }
    }

    public static class PhpLogBuilder implements java.io.Serializable {
        private String url;

        private String errorCode;

        public PhpLogBuilder() {
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getUrl() {
            return url;
        }
    }
}
