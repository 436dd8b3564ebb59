/*
 * Wraps one page of lookback videos. The JSON "list" array becomes VideoLookbackBean items, and
 * "fan_num" becomes a string count stored beside a vid value.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoLookbackListBean implements Serializable{
    private String vid;
    @JSONField(name = "list")
    private List<VideoLookbackBean> videoLoobackList;
    @JSONField(name = "fan_num")
    private String fanUploadNum;

    public List<VideoLookbackBean> getVideoLoobackList() {
        return videoLoobackList;
    }

    public void setVideoLoobackList(List<VideoLookbackBean> videoLoobackList) {
        this.videoLoobackList = videoLoobackList;
    }

    public String getFanUploadNum() {
        return fanUploadNum;
    }

    public void setFanUploadNum(String fanUploadNum) {
        this.fanUploadNum = fanUploadNum;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
