package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoDotInfo implements java.io.Serializable {
    private String videoPassNum;

    public VideoDotInfo() {
    }

    public String getVideoPassNum() {
        return videoPassNum;
    }

    public void setVideoPassNum(String videoPassNum) {
        this.videoPassNum = videoPassNum;
    }
}
