package com.dy.live.dyinterface;

/** The entries of the screen-live bottom menu. */
public interface ScreenPopWindowCallback {
    void onShowBroadcast();

    void onCaptureMoment();

    void onShowMomentIntro();

    void onGamePromotion();

    void onMusic();

    void onQuizGuess();

    void onDanmuSetting();

}
