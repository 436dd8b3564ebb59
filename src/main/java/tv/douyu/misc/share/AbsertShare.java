package tv.douyu.misc.share;

import android.app.Activity;

/** A share made from an activity to the platform the subclass chooses. */
public abstract class AbsertShare {
    protected Activity activity;

    public AbsertShare(Activity activity) {
        this.activity = activity;
    }

    /** The platform to share to. */
    protected abstract UMShareHandler.Type getShareType();
}
