/*
 * A single shared holder for the current room's RoomBean, danmu config and category state. Most
 * getters read through roomBean and fall back to "" when it is unset, except getFansAward, which
 * falls back to null. saveLastCate, restoreLastCate and clearLastCate keep the room's category in
 * SpHelper under the five last_ keys. restoreLastCate writes into roomBean, so setRoomBean must
 * come first whenever stored values exist.
 */
package com.evmeto.live.liveanchor.managers;

import android.text.TextUtils;

import com.evmeto.live.common.beans.FansAwardBean;
import com.evmeto.live.liveanchor.beans.AnchorDanmuConfigBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.misc.helper.SpHelper;

public class UserRoomInfoManager {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static UserRoomInfoManager instance;
    private RoomBean roomBean;
    private AnchorDanmuConfigBean danmuConfig;
    private String roomTitle;
    private ArrayList<String> cateList;
    private String cateTitle;
    private ArrayList<String> historyList;
    private String roomTag;


    /**
     * The first call builds the instance, and every later call returns that same object.
     */
    public static UserRoomInfoManager getInstance() {
        if (instance == null) {
            instance = new UserRoomInfoManager();
        }
        return instance;
    }


    private UserRoomInfoManager() {

    }

    /**
     * "" is used only when roomBean is null; otherwise the value comes straight from RoomBean and
     * may itself be null.
     */
    public String getRoomId() {
        return roomBean == null ? "" : roomBean.getId();
    }

    public String getRoomName() {
        return roomBean == null ? "" : roomBean.getName();
    }

    public String getNickName() {
        return roomBean == null ? "" : roomBean.getNick();
    }

    public String getAvatarUrl() {
        return roomBean == null ? "" : roomBean.getAvatar();
    }

    /**
     * Unlike the string getters, this returns null when no room is set.
     */
    public FansAwardBean getFansAward() {
        return roomBean == null ? null : roomBean.getFansAwardBean();
    }

    public String getCateOneId() {
        return roomBean == null ? "" : roomBean.getCateOneID();
    }

    public String getCateId() {
        return roomBean == null ? "" : roomBean.getCateID();
    }

    public String getGameName() {
        return roomBean == null ? "" : roomBean.getGameName();
    }

    public String getChildId() {
        return roomBean == null ? "" : roomBean.getChildId();
    }

    public String getChildName() {
        return roomBean == null ? "" : roomBean.getChildName();
    }

    public ArrayList<String> getCateList() {
        return cateList;
    }

    /**
     * Stores the list reference as given, so later changes by the caller show through getCateList.
     */
    public void setCateList(ArrayList<String> cateList) {
        this.cateList = cateList;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public ArrayList<String> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<String> historyList) {
        this.historyList = historyList;
    }

    /**
     * For example, game "A" with child "B" gives "A-B", game "A" with no child gives "A", and an
     * empty game gives the choose-category prompt whatever the child is.
     */
    public String getCateDisplayName() {
        String childName = getChildName();
        String gameName = getGameName();
        if (TextUtils.isEmpty(gameName)) {
            gameName = "请选择分类";
        } else if (!TextUtils.isEmpty(childName)) {
            gameName += "-" + childName;
        }
        return gameName;
    }

    /**
     * Clears only the room and its title; the title becomes "" rather than null, while danmu
     * config, category lists, history, cateTitle and roomTag are kept.
     */
    public void reset() {
        this.roomBean = null;
        this.roomTitle = "";
    }

    public void setDanmuConfig(AnchorDanmuConfigBean danmuConfig) {
        this.danmuConfig = danmuConfig;
    }

    public AnchorDanmuConfigBean getDanmuConfig() {
        return danmuConfig;
    }

    /**
     * false both when no config is set and when its switch is not "1".
     */
    public boolean isDanmuSwitchOn() {
        return danmuConfig != null && danmuConfig.isSwitchOn();
    }

    public String getCateTitle() {
        return cateTitle;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public boolean isVertical() {
        // TextUtils.equals tolerates a null flag, so only the exact string "1" counts as vertical.
        return roomBean != null && TextUtils.equals(roomBean.getIsVertical(), "1");
    }

    public String getOwnerUid() {
        return roomBean != null ? roomBean.getOwner_uid() : "";
    }

    /**
     * 将当前房间的分类信息记录到本地
     */
    public void saveLastCate() {
        // Values come from the getters, so saving with no room stores "" for every id and name and
        // false for the vertical flag.
        SpHelper spHelper = new SpHelper();
        spHelper.putBoolean("last_cate_vertical", isVertical());
        spHelper.putString("last_cid2", getCateId());
        spHelper.putString("last_cname2", getGameName());
        spHelper.putString("last_cid3", getChildId());
        spHelper.putString("last_cname3", getChildName());
    }

    /**
     * 读取上次记录的开播分类，并赋值给当前房间
     */
    public boolean restoreLastCate() {
        boolean isRestore = false;
        SpHelper spHelper = new SpHelper();
        String lastCid2 = spHelper.getString("last_cid2");
        String lastCName2 = spHelper.getString("last_cname2");
        String lastCid3 = spHelper.getString("last_cid3");
        String lastCName3 = spHelper.getString("last_cname3");
        MasterLog.info("xiaoming-", "从本地缓存中读取上次的分类: \n" + lastCid2 + "-" + lastCName2 + "\n" + lastCid3 + "-" + lastCName3);
        // Restores only when both second-level id and name are non-empty; after clearLastCate they
        // are "", so this returns false and roomBean is left untouched.
        if (!TextUtils.isEmpty(lastCid2) && !TextUtils.isEmpty(lastCName2)) {
            roomBean.setCateID(lastCid2);
            roomBean.setGameName(lastCName2);
            // Third-level values are copied even when empty, which clears any child category the
            // room had.
            roomBean.setChildId(lastCid3);
            roomBean.setChildName(lastCName3);
            // The stored boolean is turned back into the "1"/"0" form that isVertical compares
            // against.
            roomBean.setIsVertical(spHelper.getBoolean("last_cate_vertical", false) ? "1" : "0");
            isRestore = true;
        }
        return isRestore;
    }

    /**
     * 清除本地记录的分类信息
     */
    public void clearLastCate() {
        // Overwrites the keys with empty values instead of removing them, which is enough to make
        // restoreLastCate return false.
        SpHelper spHelper = new SpHelper();
        spHelper.putBoolean("last_cate_vertical", false);
        spHelper.putString("last_cid2", "");
        spHelper.putString("last_cname2", "");
        spHelper.putString("last_cid3", "");
        spHelper.putString("last_cname3", "");
    }

    public boolean hasDanmuConfig() {
        // Only checks presence; isDanmuSwitchOn also checks the switch value.
        return danmuConfig != null;
    }

    /** Ids of the category groups of the room's category, for the category banners. */
    public String getCateGroupIds() {
        return roomBean == null ? "" : roomBean.getCateGroupIds();
    }

    /** Tag of the room's current live; set empty when a live starts. */
    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public String getRoomTag() {
        return roomTag;
    }
}
