/*
 * Holds a list of videos and their total, as fastjson reads them from "total" and "list". The
 * total stays a String, and a missing key leaves its field null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FeatureVideoListBean implements Serializable{
    /** 聚合视频总数 */
    @JSONField(name = "total")
    private String total;

    /**视频聚合关联的视频列表*/
    @JSONField(name = "list")
    private List<VodDetailBean> videoList;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<VodDetailBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VodDetailBean> videoList) {
        this.videoList = videoList;
    }
}
