/*
 * Carries one recommended anchor's identifiers and position strings as a plain bean with no JSON
 * annotations. equals and hashCode both rest on roomId alone. Sets and maps therefore treat two
 * instances with the same room id as one entry, whatever their other fields hold.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FollowAnchorRecDotBean implements Serializable {
    private String cateId;
    private String roomId;
    private String rt;
    private String rPos;
    private String subRt;
    private String pos;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getrPos() {
        return rPos;
    }

    public void setrPos(String rPos) {
        this.rPos = rPos;
    }

    public String getSubRt() {
        return subRt;
    }

    public void setSubRt(String subRt) {
        this.subRt = subRt;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "FollowAnchorRecDotBean{" +
                "cateId='" + cateId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", rt='" + rt + '\'' +
                ", rPos='" + rPos + '\'' +
                ", subRt='" + subRt + '\'' +
                ", pos='" + pos + '\'' +
                '}';
    }

    /**
     * Casts without an instanceof check. A null argument or an object of another type throws
     * inside the try, the stack trace is printed, and the method returns false. TextUtils.equals
     * treats two null room ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        try {
            return TextUtils.equals(((FollowAnchorRecDotBean) o).getRoomId(), getRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null room id hashes to 0, and equal ids give the same String hash.
        return roomId == null ? 0 : roomId.hashCode();
    }
}
