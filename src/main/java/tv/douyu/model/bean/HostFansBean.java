package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HostFansBean implements java.io.Serializable {
    private String owner_uid;

    private String vertical_src;

    private String isVertical;

    private String rid;

    private String roomType;

    private String statu;

    private String totlo_fans_num;

    private String week_num;

    private String fans_text;

    private String catagory;

    private String anickname;

    private String is_live;

    private String avatar;

    public static String STATUS_UP;

    public static String STATUS_DOWN;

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
}
