/*
 * Holds a LOGINRES reply as ten string fields, among them the is_illegal flag with its warning
 * content and timestamp, the scene id and the room group. MessagePack.fillRoom fills them from the
 * decoded map. Flags and timestamps stay as raw strings, so a reader compares or parses them
 * itself and must allow for null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RoomBean extends Response implements Serializable {

    public RoomBean() {
        mType = Type.LOGINRES;
    }

    public RoomBean(HashMap<String, String> data) {
        super(data);
        // Placed after super(data) so LOGINRES replaces anything the superclass constructor set.
        mType = Type.LOGINRES;
        // Runs after the type is set; every field fillRoom does not assign stays null.
        MessagePack.fillRoom(this, data);
    }
    /**
     * Underscore-named fields keep the same spelling in their accessors, for example
     * getIllegal_warning_content and setIs_union_login.
     */
    private String illegal_warning_content;
    private String pg;
    private String is_union_login;
    private String roomGroup;
    private String now;
    private String npv;
    private String sceneId;
    /**
     * Kept as text; this class fixes no time unit or format for it.
     */
    private String illegal_timestamp;
    private String useName;
    private String is_illegal;

    public String getIllegal_warning_content() {
        return illegal_warning_content;
    }

    public void setIllegal_warning_content(String illegal_warning_content) {
        this.illegal_warning_content = illegal_warning_content;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setIs_union_login(String is_union_login) {
        this.is_union_login = is_union_login;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getNpv() {
        return npv;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getIllegal_timestamp() {
        return illegal_timestamp;
    }

    public void setIllegal_timestamp(String illegal_timestamp) {
        this.illegal_timestamp = illegal_timestamp;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getIs_illegal() {
        return is_illegal;
    }

    public void setIs_illegal(String is_illegal) {
        this.is_illegal = is_illegal;
    }
}
