/*
 * Holds a user's identity and display attributes as strings, read by the message beans through
 * getters and role checks. Two groups of fields sit side by side: package-private ones such as
 * uid, rankGroup, privilegeGroup and giftType, which classes in this package can assign directly
 * and which toString prints under short keys; and private ones such as rg, pg, gt and sahf,
 * reached only through accessors and left out of toString. The role checks compare rankGroup and
 * privilegeGroup against the string constants, so values stored in rg or pg never affect them.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import android.text.TextUtils;

public class UserInfoBean {

    /**
     * VALUE_FIVE and RANK_VALUE_FIVE hold the same text but serve different checks: VALUE_FIVE
     * feeds isPrivilegeFive and RANK_VALUE_FIVE feeds isRankFive, so changing one leaves the other
     * check as it is.
     */
    public final static String VALUE_FIVE = "5";
    public final static String VALUE_TWO = "2";
    public final static String VALUE_FOUR = "4";
    public final static String RANK_VALUE_FIVE = "5";

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
    }

    public String getExtraC() {
        return extraC;
    }

    public void setExtraC(String extraC) {
        this.extraC = extraC;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBestDeputyLevel() {
        return bestDeputyLevel;
    }

    public void setBestDeputyLevel(String bestDeputyLevel) {
        this.bestDeputyLevel = bestDeputyLevel;
    }

    public String getDeputyLevel() {
        return deputyLevel;
    }

    public void setDeputyLevel(String deputyLevel) {
        this.deputyLevel = deputyLevel;
    }

    public String getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(String diamondCount) {
        this.diamondCount = diamondCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


    public String getPrivilegeGroup() {
        return privilegeGroup;
    }

    public void setPrivilegeGroup(String privilegeGroup) {
        this.privilegeGroup = privilegeGroup;
    }

    public String getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(String pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getCpsId() {
        return cpsId;
    }

    public void setCpsId(String cpsId) {
        this.cpsId = cpsId;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getBadgeGroup() {
        return badgeGroup;
    }

    public void setBadgeGroup(String badgeGroup) {
        this.badgeGroup = badgeGroup;
    }

    public String getRankGroup() {
        return rankGroup;
    }

    public void setRankGroup(String rankGroup) {
        this.rankGroup = rankGroup;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * TextUtils.equals is null-safe, so a null privilegeGroup gives false rather than throwing.
     */
    public boolean isPrivilegeFive() {
        return TextUtils.equals(this.privilegeGroup, VALUE_FIVE);
    }

    public boolean isRankFive() {
        return TextUtils.equals(this.rankGroup, RANK_VALUE_FIVE);
    }
    /**
     * Exact string match on "2" or "4" only: " 2", "02" or null all give false.
     */
    public boolean isRankTwoOrFour() {
        return TextUtils.equals(this.rankGroup, VALUE_TWO) || TextUtils.equals(this.rankGroup, VALUE_FOUR);
    }

    /** Room admin: room group (rg) "2" or "4", as tv.douyu.model.bean.UserIdentity reads it. */
    public boolean isRoomAdmin() {
        // Goes through isRankTwoOrFour, so the result comes from rankGroup, never from rg or
        // roomGroup.
        return isRankTwoOrFour();
    }

    /** The room's anchor: room group (rg) "5". */
    public boolean isAnchor() {
        // Goes through isRankFive, so only a rankGroup of exactly "5" makes this true.
        return isRankFive();
    }

    /**
     * Package-private fields: classes in com.evmeto.lib.xdanmuku.bean can assign them without the
     * setters. These first ones have no initializer and start null.
     */
    String uid; //用户的ID
    String name; //用户的用户名
    String nickName; //用户的昵称
    String rankGroup;// rg
    String badgeGroup; // bg
    String privilegeGroup; // pg
    String roomType; // rt
    String weight;
    String strength;
    String cpsId; // cps_id
    String pkStatus; // ps
    String giftType; // gt
    String level; //用户等级
    /**
     * These start as "" while the fields above start null, so on an unset bean their getters
     * return an empty string instead of null.
     */
    String deputyLevel = ""; // dlv
    String diamondCount = ""; // dc
    String bestDeputyLevel = ""; // bestDlv
    String chatId = ""; // cid
    String icon = ""; // ic
    String customTitle = ""; // ct

    String extraB = "";
    String extraA = ""; //自定义字段


    String extraC = ""; //自定义字段
    /**
     * Prints the package-private fields under their short keys such as rg, bg and pg; extraA to
     * extraC and every private field below are left out.
     */
    @Override
    public String toString() {
        return "UserInfoBean{"
                + "uid='" + uid + '\''
                + ", name='" + name + '\''
                + ", nickName='" + nickName + '\''
                + ", rg='" + rankGroup + '\''
                + ", bg='" + badgeGroup + '\''
                + ", pg='" + privilegeGroup + '\''
                + ", rt='" + roomType + '\''
                + ", weight='" + weight + '\''
                + ", strength='" + strength + '\''
                + ", cps_id='" + cpsId + '\''
                + ", ps='" + pkStatus + '\''
                + ", gt='" + giftType + '\''
                + ", level='" + level + '\''
                + ", dlv='" + deputyLevel + '\''
                + ", dc='" + diamondCount + '\''
                + ", bestDlv='" + bestDeputyLevel + '\''
                + ", cid='" + chatId + '\''
                + ", ic='" + icon + '\''
                + ", ct='" + customTitle + '\''
                + '}';
    }
    /**
     * These private fields are independent of the package-private ones above: setPg does not
     * change privilegeGroup and setRg does not change rankGroup.
     */
    private String pg;
    /**
     * int fields such as clickType, type, messageType and clickAction default to 0, and the
     * boolean flags to false, until set.
     */
    private int clickType;
    private String superIconFlag;
    private String giftTitle;
    private String levelIcon;
    private String showSuperIcon;
    private String avatar;
    private boolean useLevelIcon;
    private String rg;
    private int type;
    private String userTitle;
    private int messageType;
    private String gt;
    private String sahf;
    private String roomGroup;
    private String ol;
    private String platformGroup;
    private String nobleLevel;
    private int clickAction;
    private boolean showLevelIcon;

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getSuperIconFlag() {
        return superIconFlag;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getShowSuperIcon() {
        return showSuperIcon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUseLevelIcon(boolean useLevelIcon) {
        this.useLevelIcon = useLevelIcon;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the private userTitle, separate from customTitle; RoomWelcomeMsgBean.getUserTitle
     * reads customTitle instead.
     */
    public String getUserTitle() {
        return userTitle;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getGt() {
        return gt;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    /** sahf "1": the level shown is the one sent (as LPFansListLayerFragment reads sahf). */
    public boolean isChangeLevel() {
        // Exact match on "1": null, "" or "true" all give false, and calling equals on the literal
        // avoids a NullPointerException when sahf is null.
        return "1".equals(sahf);
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getPlatformGroup() {
        return platformGroup;
    }

    public void setPlatformGroup(String platformGroup) {
        this.platformGroup = platformGroup;
    }

    /**
     * Stored as given; nothing in this class parses it to an int.
     */
    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    public void setShowLevelIcon(boolean showLevelIcon) {
        this.showLevelIcon = showLevelIcon;
    }

    /**
     * Public fields with no accessors; any code can read or overwrite them directly.
     */
    public String AvatarUrlManager;

    public String MedalInfoManager;

    /** the room role is the rank group (rg): "2"/"4" room admin, "5" anchor */
    public String getRoomRole() {
        // Returns rankGroup, the same field isRoomAdmin and isAnchor test, so setRg and
        // setRoomGroup do not change this result.
        return getRankGroup();
    }

    /** the platform role is the pg code kept in giftType */
    public String getPlatformRole() {
        // Returns giftType rather than pg or privilegeGroup, so setPg and setPrivilegeGroup leave
        // this result unchanged.
        return getGiftType();
    }
}
