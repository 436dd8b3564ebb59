package com.evmeto.game.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Voice chat of the game rooms. The GVoice engine it drives is not part of this build, so it only
 * keeps whether voice was set up and is running.
 */
public class GVoiceUtil {
    private static final GVoiceUtil instance = new GVoiceUtil();
    private boolean initialized;
    private boolean running;

    public static GVoiceUtil getInstance() {
        return instance;
    }

    public void init(Context context, Activity activity) {
        initialized = true;
        running = true;
    }

    public void resume() {
        running = initialized;
    }

    public void canclePollTask() {
        running = false;
    }

    public void unInit() {
        initialized = false;
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
