/*
 * Groups the extra data shown with a video as fastjson binds it: the full-video record, a list of
 * related anchors, the comment total and a list of video collections. Each getter returns its
 * field as bound, so a list is null when its key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoExtraInfo implements Serializable {

    @JSONField(name = "fullvideo")
    private FullVideoInfo fullVideoInfo;
    @JSONField(name = "vrids")
    private List<VideoReleatAnchorInfo> releatAnchorList;
    /**
     * The comment total stays a String, so callers parse it before counting, and it is null when
     * commentTotal is absent.
     */
    @JSONField(name = "commentTotal")
    private String commentTotal;
    @JSONField(name = "videoCollection")
    private List<VideoCollectionInfo> videoCollectionList;

    public FullVideoInfo getFullVideoInfo() {
        return fullVideoInfo;
    }

    public void setFullVideoInfo(FullVideoInfo fullVideoInfo) {
        this.fullVideoInfo = fullVideoInfo;
    }

    public List<VideoReleatAnchorInfo> getReleatAnchorList() {
        return releatAnchorList;
    }

    public void setReleatAnchorList(List<VideoReleatAnchorInfo> releatAnchorList) {
        this.releatAnchorList = releatAnchorList;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public List<VideoCollectionInfo> getVideoCollectionList() {
        return videoCollectionList;
    }

    public void setVideoCollectionList(List<VideoCollectionInfo> videoCollectionList) {
        this.videoCollectionList = videoCollectionList;
    }
}
