package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeRoomBean implements java.io.Serializable {
    private boolean nobleOneYear;

    private boolean linkPkIng;

    private boolean isIho;

    private String hotNum;

    private String nickName;

    private String anchorCity;

    private String verticalRoomSrc;

    private String roomType;

    private String roomSrc;

    private String roomName;

    private String jumpUrl;

    private boolean isVertical;

    private String pushNearBy;

    private String secondCateName;

    private String rpos;

    private String secondCateId;

    private String rankType;

    private String recomType;

    private String roomId;

    public HomeRoomBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRankType() {
        return rankType;
    }

    public String getSecondCateId() {
        return secondCateId;
    }

    public String getRpos() {
        return rpos;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public String getPushNearBy() {
        return pushNearBy;
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getVerticalRoomSrc() {
        return verticalRoomSrc;
    }

    public String getAnchorCity() {
        return anchorCity;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHotNum() {
        return hotNum;
    }

    public boolean getIsIho() {
        return isIho;
    }

    public boolean isLinkPkIng() {
        return linkPkIng;
    }

    public boolean isNobleOneYear() {
        return nobleOneYear;
    }
}
