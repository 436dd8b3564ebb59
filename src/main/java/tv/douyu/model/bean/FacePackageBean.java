/*
 * Pairs a face-set version string with a nested FaceBean that holds three url strings named min,
 * middle and max. Both the outer bean and the nested one are Serializable and have plain getters
 * and setters, so a JSON parser can fill the whole tree.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FacePackageBean implements java.io.Serializable {
    private String faceVersion;

    /**
     * Stays null until set, so readers of getFaceBean must check for null before reading its three
     * urls.
     */
    private FaceBean faceBean;

    public FacePackageBean() {
    }

    public FaceBean getFaceBean() {
        return faceBean;
    }

    public void setFaceBean(FaceBean faceBean) {
        this.faceBean = faceBean;
    }

    public void setFaceVersion(String faceVersion) {
        this.faceVersion = faceVersion;
    }

    /** The zip urls of the small, middle and large face sets. */
    public static class FaceBean implements java.io.Serializable {
        private String min;
        private String middle;
        private String max;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }

    /**
     * This getter pairs with setFaceVersion, even though it is placed after the nested class.
     */
    public String getFaceVersion() {
        return faceVersion;
    }
}
