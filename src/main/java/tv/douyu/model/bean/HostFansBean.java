/*
 * Holds one anchor's entry in a fan ranking as plain text fields: room and owner ids, nickname,
 * avatar, category, live and vertical flags, fan counts and a status. The constants STATUS_UP and
 * STATUS_DOWN sit beside them.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HostFansBean implements java.io.Serializable {
    /**
     * Every field is a String, counts and flags included, so readers compare or parse the text
     * themselves; a field that is never set stays null.
     */
    private String owner_uid;

    private String vertical_src;

    private String isVertical;

    private String rid;

    private String roomType;

    private String statu;

    /**
     * totlo_fans_num, catagory and anickname keep their spelling in the getter and setter names,
     * so any binding by property name uses these same spellings.
     */
    private String totlo_fans_num;

    private String week_num;

    private String fans_text;

    private String catagory;

    private String anickname;

    private String is_live;

    private String avatar;

    /**
     * These are "1" and "2" as strings. Nothing in the bean checks statu or any other field
     * against them, and setStatu accepts any string.
     */
    public static final String STATUS_UP = "1";

    public static final String STATUS_DOWN = "2";

    public HostFansBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getAnickname() {
        return anickname;
    }

    public String getCatagory() {
        return catagory;
    }

    public String getFans_text() {
        return fans_text;
    }

    public String getWeek_num() {
        return week_num;
    }

    public String getTotlo_fans_num() {
        return totlo_fans_num;
    }

    public String getStatu() {
        return statu;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRid() {
        return rid;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setTotlo_fans_num(String totlo_fans_num) {
        this.totlo_fans_num = totlo_fans_num;
    }

    public void setWeek_num(String week_num) {
        this.week_num = week_num;
    }

    public void setFans_text(String fans_text) {
        this.fans_text = fans_text;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public void setAnickname(String anickname) {
        this.anickname = anickname;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
