package com.evmeto.game.log;

/**
 * The game's protocol log: each request and answer is written with its text form.
 */
public class GameLog {
    private static final String TAG = "GameLog";

    public static void writeLog(String log) {
        DYLog.i(TAG, log);
    }
}
