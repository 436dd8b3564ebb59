/*
 * JSON bean for one card of the recommendation feed. type selects what the card holds, pos is kept
 * as a string, and rooms or videos carry the card's items. Each is* method compares type with one
 * code, so exactly one of them is true for a known code and none is true for null or any other
 * value.
 */
package tv.douyu.business.home.live.rec.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.model.bean.VideoDetailsBean;

public class RecCardListBean implements Serializable {
    /**
     * Codes 1 to 3 are checked by isTypeMobileRoom, isTypeRecCate and isTypeRecVod, and codes 101
     * to 105 by isFlowAd1 to isFlowAd5 in order.
     */
    private static final String TYPE_MOBILE_ROOM = "1";
    private static final String TYPE_REC_CATE = "2";
    private static final String TYPE_REC_VOD = "3";
    private static final String TYPE_AD_POS1 = "101";
    private static final String TYPE_AD_POS2 = "102";
    private static final String TYPE_AD_POS3 = "103";
    private static final String TYPE_AD_POS4 = "104";
    private static final String TYPE_AD_POS5 = "105";

    @JSONField(name = "type")
    private String type;
    @JSONField(name = "pos")
    private String pos;
    @JSONField(name = "rooms")
    private List<LiveRecRoom> rooms;
    @JSONField(name = "videos")
    private List<VideoDetailsBean> videos;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public List<LiveRecRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<LiveRecRoom> rooms) {
        this.rooms = rooms;
    }

    public boolean isTypeMobileRoom() {
        return TYPE_MOBILE_ROOM.equals(type);
    }

    public boolean isTypeRecCate() {
        return TYPE_REC_CATE.equals(type);
    }

    public boolean isTypeRecVod() {
        return TYPE_REC_VOD.equals(type);
    }

    public boolean isFlowAd1() {
        return TYPE_AD_POS1.equals(type);
    }
    public boolean isFlowAd2() {
        return TYPE_AD_POS2.equals(type);
    }
    public boolean isFlowAd3() {
        return TYPE_AD_POS3.equals(type);
    }
    public boolean isFlowAd4() {
        return TYPE_AD_POS4.equals(type);
    }
    public boolean isFlowAd5() {
        return TYPE_AD_POS5.equals(type);
    }


    public List<VideoDetailsBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoDetailsBean> videos) {
        this.videos = videos;
    }

}
