/*
 * Reports a follow state, a follower count and a cause code, with an optional room id. There are
 * two constructors, which differ only in whether they set roomId.
 */
package tv.douyu.view.eventbus;

/**
 * The follow state of a room changed (causeType: 1 query, 2 follow, 3 unfollow).
 */
public class FollowEvent {
    public boolean followed;
    /**
     * Held as a long, so counts beyond the int range are kept.
     */
    public long followNum;
    public int causeType;
    public String roomId;

    /**
     * Leaves roomId null, so any reader that filters by room must allow for a null id.
     */
    public FollowEvent(boolean followed, long followNum, int causeType) {
        this.followed = followed;
        this.followNum = followNum;
        this.causeType = causeType;
    }

    public FollowEvent(boolean followed, long followNum, int causeType, String roomId) {
        this.followed = followed;
        this.followNum = followNum;
        this.causeType = causeType;
        this.roomId = roomId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public long getFollowNum() {
        return followNum;
    }

    public int getCauseType() {
        return causeType;
    }

    public String getRoomId() {
        return roomId;
    }
}
