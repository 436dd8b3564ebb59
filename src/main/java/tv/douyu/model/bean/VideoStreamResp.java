/*
 * Wraps a video stream response, made of a timestamp string plus nested thumb_video and activity
 * objects that fastjson maps onto VideoStreamBean and VideoActivityInfo.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoStreamResp implements Serializable {
    /**
     * The timestamp is kept as the raw string from the response; nothing here parses or checks it.
     */
    @JSONField(name = "timestamp") private String timeStamp;
    /**
     * Each nested object stays null when its key is missing from the payload, so callers must
     * check it before use.
     */
    @JSONField(name = "thumb_video") private VideoStreamBean videoStreamBean;
    @JSONField(name = "activity") private VideoActivityInfo videoActivityInfo;

    public VideoStreamBean getVideoStreamBean() {
        return videoStreamBean;
    }

    public void setVideoStreamBean(VideoStreamBean videoStreamBean) {
        this.videoStreamBean = videoStreamBean;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public VideoActivityInfo getVideoActivityInfo() {
        return videoActivityInfo;
    }

    public void setVideoActivityInfo(VideoActivityInfo videoActivityInfo) {
        this.videoActivityInfo = videoActivityInfo;
    }
}
