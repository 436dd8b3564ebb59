/*
 * Holds a followed-videos result parsed by fastjson: the JSON "list" array becomes VodDetailBean
 * items and "dynamic_cnt" becomes a string count, each exposed through a plain getter/setter pair.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的视频列表结果
 */
public class VodFollowBean implements Serializable {

    @JSONField(name = "list")
    private List<VodDetailBean> listVideo;

    /**
     * Kept as the raw String from JSON, so callers must parse it before doing arithmetic.
     */
    @JSONField(name = "dynamic_cnt")
    private String dynamicCount;

    public List<VodDetailBean> getListVideo() {
        return listVideo;
    }

    public void setListVideo(List<VodDetailBean> listVideo) {
        this.listVideo = listVideo;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

}
