/*
 * Holds the playlist data for the official rotating room as fastjson fills it: an ocid, a ver
 * string, a last string and the program entries. It has only plain getters and setters, and
 * toString joins all four fields into one string.
 */
package tv.douyu.business.offcialroom.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 官方轮播直播间列表bean
 */
public class OffcialRoomPlayListBean implements Serializable {
    @JSONField(name = "ocid")
    private String ocid;
    @JSONField(name = "ver")
    private String ver;
    @JSONField(name = "last")
    private String last;
    /**
     * The JSON key is "pl", not the field name, so renaming playList leaves parsing unchanged, but
     * changing the annotation breaks it.
     */
    @JSONField(name = "pl")
    private List<OffcialRoomProgramBean> playList;

    public String getOcid() {
        return ocid;
    }

    public void setOcid(String ocid) {
        this.ocid = ocid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public List<OffcialRoomProgramBean> getPlayList() {
        return playList;
    }

    public void setPlayList(List<OffcialRoomProgramBean> playList) {
        this.playList = playList;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    @Override
    public String toString() {
        return "OffcialRoomPlayListBean{" +
                "ocid='" + ocid + '\'' +
                ", ver='" + ver + '\'' +
                ", last='" + last + '\'' +
                ", playList=" + playList +
                '}';
    }
}
