/*
 * Callbacks through which FloatPlayer gets the view it floats and reports dragging and closing.
 */
package com.evmeto.player.pip;

import android.view.View;

import com.evmeto.player.PlayerView;

/**
 * 功 能: FloatPlayer回调接口
 */
public interface IFloatView {

    public View getFloatView();

    public PlayerView getPlayerView();

    public void onFloatMove(int x, int y);

    public void onCloseFloatView();
}
