/*
 * Keeps one shared badge state for the signed-in viewer: the member badge info with its list of
 * per-room badges, a room badge set on its own, and a selected position in that list. Callers fill
 * it with setMemberBadgeInfo, setBadgeList, setMemberBadgeInfoAndIndex and setBadge. They then ask
 * which badge belongs to the current room, which one is selected, and whether the room badge is
 * owned or worn. clear drops the info and the selection.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeManager {
    private MemberBadgeInfoBean mMemberBadgeInfo;
    private BadgeBean mBadge;//本房间的徽章
    /**
     * -1 means no badge is selected; getSelectedBadge treats it, and any position past the end of
     * the list, as no selection.
     */
    private int badgeIndex = -1;

    private static UserBadgeManager instance;

    private UserBadgeManager() {
    }

    /**
     * Created on the first call; every caller then shares this one instance and all of its state.
     */
    public static UserBadgeManager getInstance() {
        if (instance == null) {
            instance = new UserBadgeManager();
        }
        return instance;
    }

    /**
     * False when the info or its list is missing, or when the list is empty.
     */
    public boolean hasBadges() {
        if (getMemberBadgeInfo() != null && getMemberBadgeInfo().getBadgeList() != null && getMemberBadgeInfo().getBadgeList().size() != 0) {
            return true;
        }

        return false;
    }

    public MemberBadgeInfoBean getMemberBadgeInfo() {
        return mMemberBadgeInfo;
    }

    public void setMemberBadgeInfo(MemberBadgeInfoBean memberBadgeInfo) {
        this.mMemberBadgeInfo = memberBadgeInfo;
    }

    public void setMemberBadgeInfoAndIndex(MemberBadgeInfoBean memberBadgeInfo, int index) {
        this.mMemberBadgeInfo = memberBadgeInfo;
        this.badgeIndex = index;
    }

    public int getBadgeIndex() {
        return badgeIndex;
    }

    public void setBadgeIndex(int index) {
        this.badgeIndex = index;
    }


    /**
     * With no list to search, returns the badge given to setBadge. Otherwise it returns the entry
     * whose rid equals RoomInfoManager's current room id, and null when none matches, even if
     * setBadge was called. Example: with badges for rids 10 and 20, current room 20 gives the
     * second badge and room 30 gives null.
     */
    public BadgeBean getCurrentRoomBadge() {
        if (mMemberBadgeInfo == null || mMemberBadgeInfo.getBadgeList() == null || mMemberBadgeInfo.getBadgeList().isEmpty())
            return mBadge;

        if (mMemberBadgeInfo == null || mMemberBadgeInfo.getBadgeList() == null)
            return null;

        for (BadgeBean badge : mMemberBadgeInfo.getBadgeList()) {
            if (TextUtils.equals(badge.getRid(), RoomInfoManager.getInstance().getRoomId())) {
                return badge;
            }
        }

        return null;
    }

    public boolean isBadgeOwned() {
        // A badge is owned once it has a level.
        return mBadge != null && DYNumberUtils.parseInt(mBadge.getBl()) > 0;
    }

    public boolean isBadgeSet() {
        // The worn badge is the one whose room the member badge info names ("wf").
        return mBadge != null && mMemberBadgeInfo != null && TextUtils.equals(mMemberBadgeInfo.getWf(), mBadge.getRid());
    }

    public void setBadge(BadgeBean badge) {
        this.mBadge = badge;
    }

    /** The room badge set by setBadge. */
    public BadgeBean getBadge() {
        return mBadge;
    }

    /** Keeps the member's badge list (loaded once per room from the member badge info). */
    public void setBadgeList(ArrayList<BadgeBean> badgeList) {
        // Creates an empty info bean when none is held, so the list always has an owner.
        if (mMemberBadgeInfo == null) {
            mMemberBadgeInfo = new MemberBadgeInfoBean();
        }
        mMemberBadgeInfo.setBadgeList(badgeList);
    }

    /**
     * Example: with three badges, index 2 returns the last one, while -1 or 3 return null instead
     * of throwing.
     */
    public BadgeBean getSelectedBadge() {
        return (mMemberBadgeInfo != null && mMemberBadgeInfo.getBadgeList() != null && badgeIndex != -1 && badgeIndex < mMemberBadgeInfo.getBadgeList().size()) ?
                mMemberBadgeInfo.getBadgeList().get(badgeIndex) : null;
    }

    /**
     * Linear scan that compares each badge's rid with equals; false when no info or list is held.
     */
    public boolean containsRid(String rid) {
        if (mMemberBadgeInfo != null && mMemberBadgeInfo.getBadgeList() != null) {
            for (BadgeBean badge : mMemberBadgeInfo.getBadgeList()) {
                if (badge.getRid().equals(rid))
                    return true;
            }
        }

        return false;
    }

    /**
     * mBadge is kept. After clear, getCurrentRoomBadge falls back to it and isBadgeOwned still
     * reflects it, while isBadgeSet turns false because the info is gone.
     */
    public void clear() {
        mMemberBadgeInfo = null;
        badgeIndex = -1;
    }

    /**
     * Each of the four counters is parsed with toLong and written back through
     * formatLargeNumber(value, 1, false). The list variant does the same to every element and ignores
     * a null list.
     */
    public void formatBadgeFims(BadgeBean badge) {
        // Rewrites the badge in place: each raw count is replaced by its display text, so the bean
        // no longer holds the plain numeric strings.
        badge.setFim(DYNumberUtils.formatLargeNumber(DYNumberUtils.toLong(badge.getFim()), 1, false));
        badge.setNfim(DYNumberUtils.formatLargeNumber(DYNumberUtils.toLong(badge.getNfim()), 1, false));
        badge.setAfim(DYNumberUtils.formatLargeNumber(DYNumberUtils.toLong(badge.getAfim()), 1, false));
        badge.setMafim(DYNumberUtils.formatLargeNumber(DYNumberUtils.toLong(badge.getMafim()), 1, false));
    }

    public void formatBadgeFimsInList(List<BadgeBean> list) {
        if (list != null) {
            for (BadgeBean badge : list) {
                formatBadgeFims(badge);
            }
        }
    }
}
