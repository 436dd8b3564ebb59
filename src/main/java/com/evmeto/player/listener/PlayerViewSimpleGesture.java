/*
 * Every boolean callback returns false, so PlayerGestureView treats those events as unhandled and
 * falls through to View. A subclass can override only the callbacks it needs.
 */
package com.evmeto.player.listener;

/**
 * No-op implementation; every callback does nothing and returns false.
 */
public class PlayerViewSimpleGesture implements OnPlayerViewGestureListener {
    /**
     * The result is ignored by PlayerGestureView, which always consumes ACTION_DOWN itself.
     */
    @Override
    public boolean onDown() {
        return false;
    }

    @Override
    public boolean onSingleTap(int x, int y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(int x, int y) {
        return false;
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public boolean adjustBrightness(int dt) {
        return false;
    }

    @Override
    public boolean adjustVolume(int dt) {
        return false;
    }

    @Override
    public boolean seekBy(int offset) {
        return false;
    }

    @Override
    public void onSeekEnd(int offset) {

    }

    @Override
    public boolean onFlingRight() {
        return false;
    }

    @Override
    public boolean onFlingLeft() {
        return false;
    }
}
