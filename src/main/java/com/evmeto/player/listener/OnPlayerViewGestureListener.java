/*
 * Callbacks for gestures recognized by PlayerGestureView. Except for onDown, each boolean result
 * is passed back to its GestureDetector as whether the event was handled.
 */
package com.evmeto.player.listener;

/**
 * For callbacks when an accepted gesture detected.
 *
 * @see com.evmeto.player.gesture.PlayerGestureView
 */
public interface OnPlayerViewGestureListener {
    boolean onDown();

    boolean onSingleTap(int x, int y);

    boolean onDoubleTap(int x, int y);

    void onLongPress();

    boolean adjustBrightness(int dt);

    boolean adjustVolume(int dt);

    boolean seekBy(int offset);

    void onSeekEnd(int offset);

    boolean onFlingRight();

    boolean onFlingLeft();
}
