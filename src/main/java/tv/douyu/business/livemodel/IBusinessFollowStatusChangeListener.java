package tv.douyu.business.livemodel;

/**
 * Told by LiveAgentRelationCenter when the follow state of an anchor changes.
 */
public interface IBusinessFollowStatusChangeListener {

    void onFollowStatusChanged(boolean isFollowed, int position);
}
