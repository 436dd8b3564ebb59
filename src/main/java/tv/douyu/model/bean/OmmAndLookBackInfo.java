/*
 * Pairs one VodOMMInfo from the omnInfo key with one VideoLookbackListBean from the liveInfo key
 * and lets a single vid be pushed into both.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OmmAndLookBackInfo implements Serializable {
    @JSONField(name = "omnInfo")
    private VodOMMInfo vodOMMInfo;

    @JSONField(name = "liveInfo")
    private VideoLookbackListBean videoLookbackListBean;

    /**
     * Skips whichever part is null, so it must run after both parts are set; an object assigned
     * later through a setter does not receive this vid.
     */
    public void setVid(String vid) {
        if (vodOMMInfo != null) {
            vodOMMInfo.setVid(vid);
        }
        if (videoLookbackListBean != null) {
            videoLookbackListBean.setVid(vid);
        }
    }

    public VodOMMInfo getVodOMMInfo() {
        return vodOMMInfo;
    }

    public void setVodOMMInfo(VodOMMInfo vodOMMInfo) {
        this.vodOMMInfo = vodOMMInfo;
    }

    public VideoLookbackListBean getVideoLookbackListBean() {
        return videoLookbackListBean;
    }

    public void setVideoLookbackListBean(VideoLookbackListBean videoLookbackListBean) {
        this.videoLookbackListBean = videoLookbackListBean;
    }
}
