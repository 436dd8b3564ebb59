package com.evmeto.game.presenter.iview;

public interface LittleGameView {
    /** A player left the game; opponentLeft is true when it was the other player. */
    void playerLeaveGameMsg(boolean opponentLeft);
}
