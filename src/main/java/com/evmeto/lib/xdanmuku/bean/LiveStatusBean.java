/*
 * Live status of a room, message type RSS, filled by MessagePack.fillLiveStatus from the decoded
 * map. All six fields are strings as received, and endTime is the only one without a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LiveStatusBean extends Response implements Serializable {

    public LiveStatusBean() {
        mType = Type.RSS;
    }

    /**
     * The steps run in a fixed order: super(data) first, then mType forced to RSS, then the fill
     * step. The filler therefore works on a bean whose type is already set.
     */
    public LiveStatusBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RSS;
        MessagePack.fillLiveStatus(this, data);
    }
    private String rtv;
    /**
     * Kept as text, so comparing it with a status value needs String.equals, not ==.
     */
    private String liveStatus;
    private String roomID;
    private String endTime;
    private String code;
    private String rt;

    public String getRtv() {
        return rtv;
    }

    public void setRtv(String rtv) {
        this.rtv = rtv;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
