package com.dy.live.ui.interfaces;

/** An on/off switch of the settings pages. */
public interface IToggleButton {
    interface OnToggleChangeListener {
        /** The user switched it; not called for setOn. */
        void onToggleChanged(boolean isOn);
    }

    void setOn(boolean on);

    boolean isOn();

    /** A disabled switch ignores taps. */
    void setToggleEnabled(boolean enabled);

    void setOnToggleChangeListener(OnToggleChangeListener listener);
}
