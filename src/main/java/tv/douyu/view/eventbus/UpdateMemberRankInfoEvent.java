/*
 * Wraps one MemberRankInfoBean: the constructor keeps the reference it is given, and getRankInfo
 * returns that same object, null included.
 */
package tv.douyu.view.eventbus;

/**
 * The member rank info of the room.
 */
public class UpdateMemberRankInfoEvent {
    public com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean rankInfo;

    public UpdateMemberRankInfoEvent(com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    public com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean getRankInfo() {
        return rankInfo;
    }
}
