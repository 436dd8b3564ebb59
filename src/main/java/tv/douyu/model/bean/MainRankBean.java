/*
 * Holds one entry of a rank list as strings: the user's uid, name, avatar, noble level and level
 * icon, the room with its live and vertical flags, and sort, gx and followed. Two pairs of status
 * constants sit beside them.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MainRankBean implements java.io.Serializable {
    private String vertical_src;

    private String mobile;

    private String roomType;

    private String sort;

    private String is_live;

    private String uid;

    private String room_id;

    /**
     * followed is a string, not a boolean, and setFollowed accepts any value.
     */
    private String followed;

    private String noble_lvl;

    private String statu;

    private String gx;

    private String name;

    private String avatar;

    private String levelIcon;

    /**
     * STATUS_UP and STATUS_FOLLOWED are both "1", so a "1" means something only together with the
     * field it was read from. Nothing in the bean checks any field against these constants.
     */
    public static final String STATUS_UP = "1";

    public static final String STATUS_DOWN = "2";

    public static final String STATUS_UNFOLLOWED = "0";

    public static final String STATUS_FOLLOWED = "1";

    public MainRankBean() {
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getGx() {
        return gx;
    }

    public String getStatu() {
        return statu;
    }

    public String getNoble_lvl() {
        return noble_lvl;
    }

    public String getFollowed() {
        return followed;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUid() {
        return uid;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getSort() {
        return sort;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setNoble_lvl(String noble_lvl) {
        this.noble_lvl = noble_lvl;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }
}
