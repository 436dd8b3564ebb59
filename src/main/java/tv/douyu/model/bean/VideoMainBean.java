/*
 * Models one entry of a mixed video feed parsed by fastjson. The "type" string says which payload
 * is filled, and the video, topic and chosen keys hold the matching nested beans. getMainType
 * turns that string into one of four int constants. scrollDistance and isAddDot have no JSON key
 * annotation and are set only through their setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoMainBean implements Serializable {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_FEATURE_VIDEO = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_UPS = 3;
    /**
     * These names must match the JSON "type" values exactly, because getMainType compares them
     * case-sensitively in a string switch.
     */
    public static final String TYPE_VIDEO_NAME = "video";
    public static final String TYPE_FEATURE_VIDEO_NAME = "chosen";
    public static final String TYPE_TOPIC_NAME = "topic";
    public static final String TYPE_UPS_NAME = "ups";
    @JSONField(name = "type") private String type;
    @JSONField(name = "video") private VodDetailBean vodDetaiBean;
    @JSONField(name = "topic") private TopicBean topicBean;
    @JSONField(name = "chosen") private FeatureVideoBean featureVideoBean;
    private int[] scrollDistance;
    private boolean isAddDot;

    public boolean isAddDot() {
        return isAddDot;
    }

    public void setAddDot(boolean addDot) {
        isAddDot = addDot;
    }

    public int[] getScrollDistance() {
        return scrollDistance;
    }

    public void setScrollDistance(int[] scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VodDetailBean getVodDetaiBean() {
        return vodDetaiBean;
    }

    public void setVodDetaiBean(VodDetailBean vodDetaiBean) {
        this.vodDetaiBean = vodDetaiBean;
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public FeatureVideoBean getFeatureVideoBean() {
        return featureVideoBean;
    }

    public void setFeatureVideoBean(FeatureVideoBean featureVideoBean) {
        this.featureVideoBean = featureVideoBean;
    }

    /**
     * Maps the type string to an int: "chosen" gives 1, "topic" gives 2 and "ups" gives 3, while
     * "video" or any unlisted text falls through to the default 0. A null type is not guarded, so
     * the string switch throws NullPointerException; set type before calling this.
     */
    public int getMainType(){
        int type = TYPE_VIDEO;
        switch (this.type){
            case TYPE_VIDEO_NAME:
                type = TYPE_VIDEO;
                break;
            case TYPE_FEATURE_VIDEO_NAME:
                type = TYPE_FEATURE_VIDEO;
                break;
            case TYPE_TOPIC_NAME:
                type = TYPE_TOPIC;
                break;
            case TYPE_UPS_NAME:
                type = TYPE_UPS;
                break;
        }
        return type;
    }
}
