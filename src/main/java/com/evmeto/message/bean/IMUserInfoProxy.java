/*
 * Wraps one of three user sources, a TIMUserProfile, an IMUserCacheInfo or a RoomManager, behind
 * one set of getters, so list and chat code can read uid, avatar, names, sex and levels without
 * knowing which source it holds. Each setter that gets a non-null source records its type in
 * infoType, so the latest non-null set call decides which source the getters read. For a
 * TIMUserProfile, the level and role are decoded once when it is set and then cached, and the two
 * levels are split out of the packed value with bit masks. Letters and pinyin built from getName
 * drive compareTo, while equals and hashCode rely on the uid alone.
 */
package com.evmeto.message.bean;

import android.text.TextUtils;

import com.evmeto.auth.CustomEncryptUtil;
import com.evmeto.message.constant.Const;
import com.evmeto.message.factory.SystemCellFactory;
import com.evmeto.message.module.SPCacheModule;
import com.github.promeg.pinyinhelper.Pinyin;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMUserProfile;

/**
 * 对{@link TIMUserProfile}、{@link IMUserCacheInfo}、{@link RoomManager}进行类型转换后的一个代理类
 */
public class IMUserInfoProxy implements Comparable<IMUserInfoProxy> {

    private TIMUserProfile mTIMUserProfile;

    private IMUserCacheInfo mIMUserCacheInfo;

    private RoomManager mRoomManager;

    /**
     * 1: TIMUserProfile, 2: IMUserCacheInfo, 3: RoomManager
     */
    private int infoType;

    private boolean isShowLetter;// 是否需要显示字母

    /**
     * Holds the result of the last getLetter or getFriendLetter call, or the value given to
     * setLetter; both getters recompute it on every call.
     */
    private String letter;

    /**
     * A locally set remark; when it is non-empty it overrides the source's own remark in
     * getRemarkName and getName().
     */
    private String remarkName;

    public boolean isSelect;//是否选中


    public boolean audioSendSuccess; //语音发送是否成功

    public boolean inGroup; // 是否在群聊中

    /**
     * Packed level value decoded in setTIMUserProfile; parseLevel and parseAnchorLevel split it,
     * and 0 together with decryptRole 0 means nothing was decoded.
     */
    private int decryptLevel;

    /**
     * Decoded role; for profile-backed entries, a value of exactly 1 makes isAnchor true.
     */
    private int decryptRole;

    /**
     * 设置TIMUserProfile
     *
     * @param timUserProfile
     */
    public void setTIMUserProfile(TIMUserProfile timUserProfile) {
        this.mTIMUserProfile = timUserProfile;
        // Only a non-null profile switches the source type; passing null clears the field but
        // leaves infoType as it was.
        infoType = mTIMUserProfile != null ? 1 : infoType;
        // Reset before decoding, so a new or null profile never keeps values decoded from an
        // earlier one.
        decryptLevel = 0;
        decryptRole = 0;
        if (timUserProfile != null) {

            // Decoding runs only when both level and role are non-zero; otherwise both stay 0,
            // which getLevel and getAnchorLevel report as level 0.
            if (timUserProfile.getLevel() != 0 && timUserProfile.getRole() != 0) {
                long[] encode = new long[]{timUserProfile.getLevel(), timUserProfile.getRole()};
                int[] data = CustomEncryptUtil.getInstance().decode(encode);
                // If decode returns null, both values stay at 0.
                if (data != null) {
                    decryptLevel = data[0];
                    decryptRole = data[1];
                }
            }
        }
    }

    /**
     * 获取TIMUserProfile
     *
     * @return
     */
    public TIMUserProfile getTIMUserProfile() {
        return mTIMUserProfile;
    }

    /**
     * 设置IMUserCacheInfo
     *
     * @param mIMUserCacheInfo
     */
    public void setIMUserCacheInfo(IMUserCacheInfo mIMUserCacheInfo) {

        this.mIMUserCacheInfo = mIMUserCacheInfo;
        infoType = mIMUserCacheInfo != null ? 2 : infoType;
    }

    /**
     * 获取IMUserCacheInfo
     *
     * @return
     */
    public IMUserCacheInfo getIMUserCacheInfo() {
        return mIMUserCacheInfo;
    }

    /**
     * 设置RoomManager
     *
     * @param roomManager
     */
    public void setRoomManager(RoomManager roomManager) {
        this.mRoomManager = roomManager;
        infoType = mRoomManager != null ? 3 : infoType;
    }

    /**
     * 获取uid
     *
     * @return
     */
    public String getUid() {

        // Reads the uid from the source that infoType selects, and returns an empty string when no
        // source has been set (infoType 0).
        return infoType == 1 ? mTIMUserProfile.getIdentifier() : infoType == 2 ? mIMUserCacheInfo.getUid() : infoType == 3 ? mRoomManager.getUid() : "";
    }

    /**
     * 获取头像
     *
     * @return
     */
    public String getAvatar() {

        return infoType == 1 ? mTIMUserProfile.getFaceUrl() : infoType == 2 ? mIMUserCacheInfo.getAvatar() : infoType == 3 ? mRoomManager.getAvatar() : "";
    }

    /**
     * 获取昵称
     *
     * @return
     */
    public String getNickname() {

        // An empty profile nickname falls back to the identifier; the other sources return their
        // nickname as it is.
        return infoType == 1 ? TextUtils.isEmpty(mTIMUserProfile.getNickName()) ? mTIMUserProfile.getIdentifier() : mTIMUserProfile.getNickName() : infoType == 2 ? mIMUserCacheInfo.getNickname() : infoType == 3 ? mRoomManager.getNickname() : "";
    }

    /**
     * 获取备注名
     *
     * @return
     */
    public String getRemarkName() {

        // A locally set remark wins; RoomManager entries have no remark, so type 3 gives an empty
        // string.
        return !TextUtils.isEmpty(remarkName) ? remarkName : infoType == 1 ? mTIMUserProfile.getRemark() : infoType == 2 ? mIMUserCacheInfo.getRemarkName() : "";
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * 获取显示名称
     *
     * @param preferRemark 是否优先显示备注名
     * @return
     */
    public String getName(boolean preferRemark) {
        String nickName = getNickname();
        String remarkName = getRemarkName();
        String name;

        if (preferRemark) {
            // A remark made only of whitespace counts as missing, so the nickname is used, and the
            // uid if the nickname is empty too.
            if (TextUtils.isEmpty(remarkName) || TextUtils.isEmpty(remarkName.trim())) {
                name = !TextUtils.isEmpty(nickName) ? nickName : getUid();
            } else {
                name = remarkName;
            }
        } else {

            name = TextUtils.isEmpty(getNickname()) ? getUid() : getNickname();
        }
        return name;
    }

    /**
     * 获取性别
     *
     * @return
     */
    public int getSex() {
        // 0 means unknown; only profile and cache sources can give a sex, and for profiles 1 is
        // male and 2 is female.
        int result = 0;
        if (infoType == 1) {
            if (mTIMUserProfile != null) {
                TIMFriendGenderType genderType = mTIMUserProfile.getGender();

                if (TIMFriendGenderType.Male == genderType) {
                    result = 1;
                } else if (TIMFriendGenderType.Female == genderType) {
                    result = 2;
                }
            }
        } else if (infoType == 2) {

            result = mIMUserCacheInfo.getSex();
        }
        return result;
    }

    /**
     * 获取主播等级
     *
     * @return
     */
    public int getAnchorLevel() {
        // The starting 1 is returned only when no source is set; a RoomManager gives one level
        // that serves as both anchor and user level.
        int anchorLevel = 1;

        if (infoType == 1) {
            anchorLevel = (decryptLevel == 0 && decryptRole == 0) ? 0 : parseAnchorLevel(decryptLevel);
        } else if (infoType == 2) {

            anchorLevel = mIMUserCacheInfo.getAnchorLevel();
        } else if (infoType == 3) {

            anchorLevel = mRoomManager.getLevel();
        }
        return anchorLevel;
    }

    /**
     * 获取等级
     *
     * @return
     */
    public int getLevel() {
        // Chooses the source the same way as getAnchorLevel, but for profiles it takes bits 12 to
        // 23 of the decoded value.
        int level = 1;

        if (infoType == 1) {
            level = (decryptLevel == 0 && decryptRole == 0) ? 0 : parseLevel(decryptLevel);
        } else if (infoType == 2) {

            level = mIMUserCacheInfo.getLevel();
        } else if (infoType == 3) {

            level = mRoomManager.getLevel();
        }
        return level;
    }

    /**
     * 是否是主播
     *
     * @return
     */
    public boolean isAnchor() {
        boolean isAnchorr = false;

        if (infoType == 1) {
            // RoomManager-backed entries are never anchors here.
            isAnchorr = decryptRole == 1;
        } else if (infoType == 2) {

            isAnchorr = mIMUserCacheInfo.getIsAnchor() == 1;
        }

        return isAnchorr;
    }

    /**
     * 是否是认证用户
     *
     * @return
     */
    public boolean isApprove() {
        // Only profile and cache entries can be approved; the uid is looked up in the list held by
        // SPCacheModule.
        return (infoType != 1 && infoType != 2) ? false : SPCacheModule.approveUidList.contains(getUid());
    }


    /**
     * 本地好友列表、聊天用户列表获取首字母
     */
    public String getLetter() {
        String uid = getUid();
        // The uids -1 and SYSTEM_1002 and any system account get '&' instead of a pinyin letter,
        // so they group apart from A to Z and '#'.
        letter = ("-1".equals(uid) || "SYSTEM_1002".equals(uid) || SystemCellFactory.isSystemAccount(uid)) ? "&" : getFirstLetter();
        return letter;
    }


    /**
     * 服务器好友列表获取首字母
     */
    public String getFriendLetter() {
        String uid = getUid();
        // Same as getLetter, except approved users are also put under '&'.
        letter = ("-1".equals(uid) || "SYSTEM_1002".equals(uid) || SystemCellFactory.isSystemAccount(uid) || isApprove()) ? "&" : getFirstLetter();
        return letter;
    }


    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isShowLetter() {
        return isShowLetter;
    }

    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
    }

    /**
     * 以备注名＞昵称　的结构获取显示名称
     *
     * @return
     */
    public String getName() {
        // Prefers the local remark, then the source's non-blank remark, then the nickname, and for
        // profiles the identifier when the nickname is empty; RoomManager entries use only the
        // nickname.
        return !TextUtils.isEmpty(remarkName) ? remarkName : (infoType == 1 ? (
                !TextUtils.isEmpty(mTIMUserProfile.getRemark()) && !TextUtils.isEmpty(mTIMUserProfile.getRemark().trim()) ?
                        mTIMUserProfile.getRemark() : TextUtils.isEmpty(mTIMUserProfile.getNickName()) ? mTIMUserProfile.getIdentifier() : mTIMUserProfile.getNickName()) :
                infoType == 2 ? (!TextUtils.isEmpty(mIMUserCacheInfo.getRemarkName()) && !TextUtils.isEmpty(mIMUserCacheInfo.getRemarkName().trim()) ?
                        mIMUserCacheInfo.getRemarkName() : mIMUserCacheInfo.getNickname()) : infoType == 3 ? mRoomManager.getNickname() : "");
    }

    /**
     * 获取主播等级
     *
     * @param data
     * @return
     */
    public static int parseAnchorLevel(int data) {

        // Keeps the low 12 bits; for example, 0x00A005 gives 5.
        return data & 0xFFF;
    }

    /**
     * 获取等级
     *
     * @param data
     * @return
     */
    public static int parseLevel(int data) {
        // Keeps bits 12 to 23; for 0x00A005 this gives 10, while parseAnchorLevel gives 5.
        return (data >> 12) & 0xFFF;
    }

    /**
     * 判断是否是足够等级的土豪
     *
     * @return
     */
    public boolean isRichUser() {

        // A profile entry with nothing decoded has level 0 and so falls below any positive
        // threshold.
        return getLevel() >= Const.RICH_LEVEL;
    }

    /**
     * 判断是否为资深主播
     *
     * @return
     */
    public boolean isBigAnchor() {

        return isAnchor() && getAnchorLevel() >= Const.BIG_ANCHOR_LEVEL;
    }

    /**
     * 判断是否为普通主播
     *
     * @return
     */
    public boolean isSmallAnchor() {
        // Every anchor is either big or small; small just means an anchor below
        // Const.BIG_ANCHOR_LEVEL.
        return isAnchor() && !isBigAnchor();
    }

    /**
     * 获取信息的类型
     *
     * @return 1: {@link TIMUserProfile}, 2: {@link IMUserCacheInfo}, 3: {@link RoomManager}
     */
    public int getInfoType() {
        return infoType;
    }

    /**
     * Converts getName() to pinyin with no separator; an empty name or any exception during
     * conversion gives '#'.
     */
    private String getPinyin() {
        String name = "#";

        try {
            name = getName();

            if (TextUtils.isEmpty(name)) {
                name = "#";
            } else {

                name = Pinyin.toPinyin(name, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = "#";
        }
        return name;
    }

    public String getFirstLetter() {
        if (TextUtils.isEmpty(getName())) {
            return "#";
        }

        // Takes the first pinyin character and upper-cases it; anything that is not a single
        // letter from A to Z becomes '#'.
        String letter = String.valueOf(getPinyin().charAt(0)).toUpperCase();
        if (!letter.matches("[A-Z]")) {
            letter = "#";
        }

        return letter;
    }

    @Override
    public int compareTo(IMUserInfoProxy another) {

        // Entries whose first letter is '#' sort after all lettered entries; otherwise, including
        // when both are '#', they are ordered by full pinyin, ignoring case.
        return getFirstLetter().equals("#") && !another.getFirstLetter().equals("#") ? 1 :
                !getFirstLetter().equals("#") && another.getFirstLetter().equals("#") ? -1 : getPinyin().compareToIgnoreCase(another.getPinyin());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;

        if (o instanceof IMUserInfoProxy) {

            // Identity is the uid alone, matching hashCode, so proxies over different sources with
            // the same uid are equal.
            return ((IMUserInfoProxy) o).getUid().equals(getUid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String uid = getUid();
        return uid != null ? uid.hashCode() : 0;
    }
}
