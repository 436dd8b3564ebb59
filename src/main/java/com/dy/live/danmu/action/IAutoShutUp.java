package com.dy.live.danmu.action;

import android.app.Activity;

/** The auto-mute panel: the anchor chooses keywords that mute whoever sends them. */
public interface IAutoShutUp {
    interface Listener {
        /** autoShutUp on with keywords ks, or off. */
        void onShieldConfirm(boolean autoShutUp, String[] ks);

        void onShutUpViewVisible();

        void onShutUpViewDismiss();
    }

    void setListener(Listener listener);

    /** Shows the panel in the container view of the activity. */
    void show(Activity activity, int containerId);
}
