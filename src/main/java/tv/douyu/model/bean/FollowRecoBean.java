/*
 * Holds one recommended room as parsed by fastjson and opens the matching player screen for it.
 * Most fields are public and also have accessors, and setVerticalSrc stores a decoded value.
 * startPlayActivity checks jumpUrl, then roomType, then isVertical, to choose between a web room,
 * an audio player, a vertical mobile player and the standard player. It needs an Activity to start
 * the screen from.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

/**
 * 推荐列表的数据结构
 */
public class FollowRecoBean {
    //room
    @JSONField(name = "room_id")
    public String roomId;
    @JSONField(name = "room_name")
    public String roomName;
    //nickname
    @JSONField(name = "nickname")
    public String nickname;
    //online
    @JSONField(name = "online")
    public String online;
    @JSONField(name = "room_src")
    public String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    @JSONField(name = "isVertical")
    private String isVertical;

    /**
     * Defaults to "0", so a response without nrt takes the live-room path in startPlayActivity.
     */
    @JSONField(name = "nrt")
    private String roomType = "0";//rt	房间类型 0：直播；1：电台
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        // Stores the result of DYStrUtils.decode rather than the raw argument, so getVerticalSrc may
        // not return what was passed in.
        this.verticalSrc = DYStrUtils.decode(verticalSrc);
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * Shows only a toast when the network is down. Otherwise a non-empty jumpUrl wins over
     * roomType and opens the web room with share info built from this bean. roomType "1" opens the
     * audio player. roomType "0" opens the mobile player with verticalSrc when isVertical is
     * exactly "1", and the standard player in every other case.
     */
    public void startPlayActivity(Activity mContext) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
        } else {
            Bundle bundle = new Bundle();
            // TextUtils.isEmpty covers both null and "", so either one falls through to the
            // roomType checks.
            if (!TextUtils.isEmpty(jumpUrl)) {
                SportRoomWebActivity.start(mContext, ShareRoomInfo.getShareRoomInfo(this));
            } else if (TextUtils.equals(roomType, "1")) {
                AudioPlayerActivity.show(mContext, roomId);
            } else if (TextUtils.equals(roomType, "0")) {
                if ("1".equals(isVertical)) {
                    MobilePlayerActivity.show(mContext, roomId, verticalSrc);
                } else {
                    PlayerActivity.show(mContext, roomId);
                }
            }
        }
    }

}
