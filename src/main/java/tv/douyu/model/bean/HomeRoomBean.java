/*
 * Holds one home-page live room as a mutable serializable data bean: ids, names, cover urls,
 * category, ranking and recommendation tags and a few boolean flags. Each field has a getter and a
 * setter, with no logic between them.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeRoomBean implements java.io.Serializable {
    /**
     * The three boolean fields default to false when nothing sets them.
     */
    private boolean nobleOneYear;

    private boolean linkPkIng;

    private boolean isIho;

    /**
     * hotNum is held as text, not as a number, so it keeps whatever form it arrives in.
     */
    private String hotNum;

    private String nickName;

    private String anchorCity;

    /**
     * The bean keeps verticalRoomSrc and roomSrc side by side and never chooses between them by
     * isVertical; that choice is left to its readers.
     */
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

    /**
     * The no-argument constructor lets a parser create the bean empty and fill it through the
     * setters.
     */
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

    /**
     * Named getIsVertical rather than isVertical, so bean introspection sees a property named
     * isVertical, which matches setIsVertical. Renaming only one side splits the pair.
     */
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

    /**
     * Named the same way as getIsVertical: getIsIho and setIsIho together form the property isIho.
     */
    public boolean getIsIho() {
        return isIho;
    }

    /**
     * Unlike the two getters above, this one uses the plain boolean form, so its property is
     * linkPkIng, matching setLinkPkIng.
     */
    public boolean isLinkPkIng() {
        return linkPkIng;
    }

    public boolean isNobleOneYear() {
        return nobleOneYear;
    }

    public void setNobleOneYear(boolean nobleOneYear) {
        this.nobleOneYear = nobleOneYear;
    }

    public void setLinkPkIng(boolean linkPkIng) {
        this.linkPkIng = linkPkIng;
    }

    public void setIsIho(boolean isIho) {
        this.isIho = isIho;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = anchorCity;
    }

    public void setVerticalRoomSrc(String verticalRoomSrc) {
        this.verticalRoomSrc = verticalRoomSrc;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setPushNearBy(String pushNearBy) {
        this.pushNearBy = pushNearBy;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setSecondCateId(String secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
