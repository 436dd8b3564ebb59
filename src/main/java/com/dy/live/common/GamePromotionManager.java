package com.dy.live.common;

/**
 * 游戏推广弹窗: the open-live game promotion dialog is offered once per live. onLiveStarted opens a
 * new live; the first shouldShowDialog after it answers true, later ones false.
 */
public class GamePromotionManager {

    private static final GamePromotionManager INSTANCE = new GamePromotionManager();

    private boolean dialogPending;

    private GamePromotionManager() {
    }

    public static GamePromotionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLiveStarted() {
        dialogPending = true;
    }

    public synchronized boolean shouldShowDialog() {
        boolean show = dialogPending;
        dialogPending = false;
        return show;
    }
}
