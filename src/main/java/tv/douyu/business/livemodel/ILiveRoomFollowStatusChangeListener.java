package tv.douyu.business.livemodel;

/**
 * Told by LiveAgentRelationCenter when the user follows or unfollows the room's anchor: the new
 * state and the fan count.
 */
public interface ILiveRoomFollowStatusChangeListener {

    void onFollowStatusChanged(boolean isFollow, int fansCount);
}
