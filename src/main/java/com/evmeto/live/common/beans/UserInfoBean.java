/*
 * Holds one chat user's display data (name, avatar URL, level and group values, medal URL) plus
 * flags about the message it came from. fillFrom copies a library UserInfoBean in, resolving the
 * icon through AvatarUrlManager and the privilege group through MedalInfoManager. Most string
 * getters turn null or empty into "" via nullToEmpty; the fans, room, ct, nl and anchor-level
 * getters return stored values unchanged. isAnchor reads the current room from RoomInfoManager,
 * and getIdentity packs the viewer's own groups into a fresh UserIdentity.
 */
package com.evmeto.live.common.beans;

import android.text.TextUtils;

import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.common.manager.MedalInfoManager;

public class UserInfoBean {

	private String level;
	private String name;
	private String userUrl;
	/**
	 * Holds the URL that MedalInfoManager maps the group to, because setMedalIcon converts its
	 * argument before storing it.
	 */
	private String medalIcon;
	/**
	 * Filled by fillFrom from the source's gift type.
	 */
	private String pageLevel;
	/**
	 * Filled from the source's rank group; the value "5" makes isAnchor return true without a room
	 * lookup.
	 */
	private String rankLevel;
	private String badgeLevel;
	private String uid;
	
	private String cid;

	private String fansLevel;
	private String fansName;

	private String roomId;
	private String showSuperIcon; // 是否展示超管
	// ------------------------------------------------
	private int fromType; // 消息来源类型
	private boolean isMobilePlayActivity = false; // 是否手播活动弹幕
	private int specialClickType; //特殊点击捕获处理
	// ------------------------------------------------
	private String myRoomPg; // 我的房间的等级
	private String myRoomRg;  // 我的房间的排名

	// ==========================================================
	private String content;  // 弹幕消息的原内容

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	/**
	 * Filled by fillFrom from the source's custom title; unlike most fields, its getter returns
	 * null unchanged.
	 */
	private String ct;


	private String nl;

	public String getNl() {
		return nl;
	}

	public void setNl(String nl) {
		this.nl = nl;
	}

	/**
	 * True only for the exact string "1"; null, "" or "true" all give false.
	 */
	public boolean isShowSuperIcon() {
		return TextUtils.equals(showSuperIcon, "1");
	}

	public String getShowSuperIcon() {
		return showSuperIcon;
	}

	public void setShowSuperIcon(String showSuperIcon) {
		this.showSuperIcon = showSuperIcon;
	}

	/**
	 * Starts false and is not touched by fillFrom, so it changes only through setChangeLevel.
	 */
	private boolean isChangeLevel = false;


	public boolean isMobilePlayActivity() {
		return isMobilePlayActivity;
	}

	public void setMobilePlayActivity(boolean mobilePlayActivity) {
		isMobilePlayActivity = mobilePlayActivity;
	}

	public int getSpecialClickType() {
		return specialClickType;
	}

	public void setSpecialClickType(int specialClickType) {
		this.specialClickType = specialClickType;
	}

	public boolean isChangeLevel() {
		return isChangeLevel;
	}

	public void setChangeLevel(boolean changeLevel) {
		isChangeLevel = changeLevel;
	}

	public int getFromType() {
		return fromType;
	}

	public String getContent() {
		return content;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so nulls print as "null", unlike the getters; the labels gt,
		// pg, rg and bg stand for medalIcon, pageLevel, rankLevel and badgeLevel, and anchorLevel,
		// ownerId and adminId are left out.
		return "UserInfoBean{" +
				"level='" + level + '\'' +
				", name='" + name + '\'' +
				", userurl='" + userUrl + '\'' +
				", gt='" + medalIcon + '\'' +
				", pg='" + pageLevel + '\'' +
				", rg='" + rankLevel + '\'' +
				", bg='" + badgeLevel + '\'' +
				", uid='" + uid + '\'' +
				", cid='" + cid + '\'' +
				", fromType=" + fromType +
				", isMobilePlayActivity=" + isMobilePlayActivity +
				", specialClickType=" + specialClickType +
				", myRoomPg='" + myRoomPg + '\'' +
				", myRoomRg='" + myRoomRg + '\'' +
				", content='" + content + '\'' +
				", ct='" + ct + '\'' +
				", nl='" + nl + '\'' +
				", isChangeLevel=" + isChangeLevel +
				", fansLevel='" + fansLevel + '\'' +
				", fansName='" + fansName + '\'' +
				", roomId='" + roomId + '\'' +
				", showSpuerIcon='" + showSuperIcon + '\'' +
				'}';
	}

	public void fillFrom(com.evmeto.lib.xdanmuku.bean.UserInfoBean info) {
		// A null source leaves every field as it was; fillFrom never copies fromType, content,
		// fans data, roomId, nl or the level-change flag.
		if (info != null) {
			// The stored avatar URL is whatever AvatarUrlManager derives from the icon and uid,
			// not the raw icon.
			String src = AvatarUrlManager.getInstance().getAvatarUrl(info.getIcon(), info.getUid());
			setUserUrl(src);
			setCid(info.getChatId());
			setUid(info.getUid());
			setLevel(info.getLevel());
			setName(info.getNickName());
			setPageLevel(info.getGiftType());
			setRankLevel(info.getRankGroup());
			setBadgeLevel(info.getBadgeGroup());
			setMedalIcon(info.getPrivilegeGroup());
			setCt(info.getCustomTitle());
			setShowSuperIcon(info.getShowSuperIcon());
		}
	}

	/**
	 * This getter and the others down to getUserUrl return "" for a null or empty field, so
	 * callers need no null checks.
	 */
	public String getUid() {
		return nullToEmpty(uid);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCid() {
		return nullToEmpty(cid);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getMyRoomRg() {
		return nullToEmpty(myRoomRg);
	}

	public void setMyRoomRg(String myRoomRg) {
		this.myRoomRg = myRoomRg;
	}

	public String getMyRoomPg() {
		return nullToEmpty(myRoomPg);
	}

	public void setMyRoomPg(String myRoomPg) {
		this.myRoomPg = myRoomPg;
	}

	public String getBadgeLevel() {
		return nullToEmpty(badgeLevel);
	}

	public void setBadgeLevel(String badgeLevel) {
		this.badgeLevel = badgeLevel;
	}

	public String getPageLevel() {
		return nullToEmpty(pageLevel);
	}

	public void setPageLevel(String pageLevel) {
		this.pageLevel = pageLevel;
	}

	public String getRankLevel() {
		return nullToEmpty(rankLevel);
	}

	public void setRankLevel(String rankLevel) {
		this.rankLevel = rankLevel;
	}

	public String getMedalIcon() {
		return nullToEmpty(medalIcon);
	}

	public void setMedalIcon(String medalIcon) {
		this.medalIcon = MedalInfoManager.getInstance().getMedalUrl(medalIcon);
	}

	public String getLevel() {
		return nullToEmpty(level);
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserUrl() {
		return nullToEmpty(userUrl);
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	/**
	 * The fans and room getters return the stored value as is, null included, unlike the
	 * nullToEmpty getters above.
	 */
	public String getFansLevel() {
		return fansLevel;
	}

	public void setFansLevel(String fansLevel) {
		this.fansLevel = fansLevel;
	}

	public String getFansName() {
		return fansName;
	}

	public void setFansName(String fansName) {
		this.fansName = fansName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * 将null或空字符串统一转成空字符串
	 */
	private String nullToEmpty(String str) {
		// TextUtils.isEmpty treats null and zero length alike; a string of spaces counts as
		// non-empty and is returned unchanged.
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	public boolean isPageLevelFive() {
		// Compares the raw field, so a null pageLevel gives false.
		return TextUtils.equals(pageLevel, "5");
	}

	public boolean isRankLevelFive() {
		return TextUtils.equals(rankLevel, "5");
	}

	/**
	 * rankLevel 是否为 "2" 或 "4"
	 */
	public boolean isRankLevelTwoOrFour() {
		return TextUtils.equals(rankLevel, "2") || TextUtils.equals(rankLevel, "4");
	}

	/**
	 * Anchor when the room role is "5", or when this uid is the current room's owner (beans built
	 * from a welcome message carry only the uid).
	 */
	public boolean isAnchor() {
		if (isRankLevelFive()) {
			return true;
		}
		RoomInfoBean room =
				com.evmeto.live.liveuser.manager.RoomInfoManager.getInstance().getRoomInfoBean();
		// The emptiness check matters because TextUtils.equals(null, null) is true: without it, a
		// bean with no uid would count as the anchor of a room whose owner uid is also null. With
		// no room info loaded, the result is false.
		return room != null && !TextUtils.isEmpty(uid) && TextUtils.equals(uid, room.getOwnerUid());
	}


	private String anchorLevel; // 主播等级, when the user is an anchor
	private String ownerId;     // the viewer's own platform group (pg), for the vip dialog
	private String adminId;     // the viewer's own room group (rg), for the vip dialog

	public String getAnchorLevel() {
		return anchorLevel;
	}

	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	/** The identity of the viewer looking at this user, from the ids set above. */
	public tv.douyu.model.bean.UserIdentity getIdentity() {
		// A new UserIdentity is built on every call, so later setOwnerId or setAdminId calls do
		// not change one already returned.
		tv.douyu.model.bean.UserIdentity identity = new tv.douyu.model.bean.UserIdentity();
		identity.setPrimaryIdentity(ownerId);
		identity.setSecondaryIdentity(adminId);
		return identity;
	}

}
