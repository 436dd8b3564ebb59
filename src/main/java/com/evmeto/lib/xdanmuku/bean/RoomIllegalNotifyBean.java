/*
 * Holds an RII notice as five strings, among them content, timestamp and now.
 * MessagePack.fillRoomIllegalNotify fills them, and the no-arg form leaves them all null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RoomIllegalNotifyBean extends Response implements Serializable {

    public RoomIllegalNotifyBean() {
        mType = Type.RII;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so RII holds regardless of what the superclass constructor
        // assigned.
        mType = Type.RII;
        MessagePack.fillRoomIllegalNotify(this, data);
    }
    private String ii;
    private String rid;
    private String now;
    private String content;
    /**
     * Stored as a string with no parsing, so comparing it with now requires the caller to convert
     * both values.
     */
    private String timestamp;

    public String getIi() {
        return ii;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
