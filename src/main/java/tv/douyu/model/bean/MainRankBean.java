package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MainRankBean implements java.io.Serializable {
    private String vertical_src;

    private boolean mobile;

    private String roomType;

    private String sort;

    private String is_live;

    private String uid;

    private boolean room_id;

    private String followed;

    private com.evmeto.module.base.model.NobleSymbolBean noble_lvl;

    private String statu;

    private String gx;

    private String name;

    private String avatar;

    private String levelIcon;

    public static String STATUS_UP;

    public static String STATUS_DOWN;

    public static String STATUS_UNFOLLOWED;

    public static String STATUS_FOLLOWED;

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

    public com.evmeto.module.base.model.NobleSymbolBean getNoble_lvl() {
        return noble_lvl;
    }

    public String getFollowed() {
        return followed;
    }

    public boolean getRoom_id() {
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

    public boolean getMobile() {
        return mobile;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }
}
