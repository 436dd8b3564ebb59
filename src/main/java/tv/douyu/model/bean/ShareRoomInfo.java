package tv.douyu.model.bean;

import com.evmeto.module.history.model.bean.LiveHistoryBean;

import java.io.Serializable;

/**
 * A room that opens as a web page (its jump url): the page's title, the url loaded and shared, and
 * the cover used as the share image.
 */
public class ShareRoomInfo implements Serializable {

    public String name;
    /** The page url (the room's jump url). */
    public String room_src;
    /** The cover picture. */
    public String room_cover;

    public ShareRoomInfo() {
    }

    public ShareRoomInfo(String name, String jumpUrl, String cover) {
        this.name = name;
        this.room_src = jumpUrl;
        this.room_cover = cover;
    }

    public static ShareRoomInfo getShareRoomInfo(String name, String jumpUrl, String cover) {
        return new ShareRoomInfo(name, jumpUrl, cover);
    }

    public static ShareRoomInfo getShareRoomInfo(LiveBean bean) {
        return getShareRoomInfo(bean.getName(), bean.getJumpUrl(), bean.getSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(FollowRecoBean bean) {
        return getShareRoomInfo(bean.getRoomName(), bean.getJumpUrl(), bean.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(LiveHistoryBean bean) {
        return getShareRoomInfo(bean.getRoomName(), bean.getJumpUrl(), bean.getRoomSrc());
    }
}
