/*
 * Gathers nine string fields for a request: room, cate, tag, child and vid ids, plus fac, imei,
 * and a latitude and longitude pair. Every value is kept as text. Getters and setters store and
 * return each value unchanged, and nothing here validates or parses it.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RegTranBean implements java.io.Serializable {
    private String fac;

    private String imei;

    /**
     * Stored as a string, so a number such as 30.5 is kept as the text "30.5", and any parsing is
     * left to whoever reads it.
     */
    private String lat;

    private String lon;

    private String vid;

    private String childId;

    private String tagId;

    private String cateId;

    private String roomId;

    public RegTranBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getChildId() {
        return childId;
    }

    public String getVid() {
        return vid;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getImei() {
        return imei;
    }

    public String getFac() {
        return fac;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setFac(String fac) {
        this.fac = fac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
