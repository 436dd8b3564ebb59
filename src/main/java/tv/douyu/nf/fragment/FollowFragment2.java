package tv.douyu.nf.fragment;

import com.evmeto.module.follow.livefollow.LiveFollowManagerFragment;

/**
 * The followed live rooms on the home follow tab: the follow list (tap opens the room, long press
 * unfollows), reloaded when the user changes and when the tab shows with nothing listed.
 */
public class FollowFragment2 extends LiveFollowManagerFragment {

    /** The user signed in or out: the list is loaded again. */
    public void refreshData() {
        if (getPresenter() != null) {
            loadData();
        }
    }

    /** The parent tab became visible: an empty list is loaded again. */
    public void onParentVisible() {
        if (getPresenter() != null && mRootView != null && getItemCount() == 0) {
            loadData();
        }
    }
}
