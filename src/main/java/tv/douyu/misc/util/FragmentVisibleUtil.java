package tv.douyu.misc.util;

import android.support.v4.app.Fragment;

/** Whether a fragment is really on screen: added, not hidden, visible to the user, and so its parents. */
public class FragmentVisibleUtil {

    public static boolean isFragmentVisible(Fragment fragment) {
        Fragment f = fragment;
        while (f != null) {
            if (!f.isAdded() || f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
            f = f.getParentFragment();
        }
        return fragment != null;
    }

}
