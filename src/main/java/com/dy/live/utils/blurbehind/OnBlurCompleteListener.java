package com.dy.live.utils.blurbehind;

/** The blurred copy of the screen is ready. */
public interface OnBlurCompleteListener {
    void onBlurComplete();
}
