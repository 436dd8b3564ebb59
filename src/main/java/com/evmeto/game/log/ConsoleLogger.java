package com.evmeto.game.log;

import android.util.Log;

/**
 * Writes DYLog entries to logcat at their level (1 verbose ... 5 error).
 */
class ConsoleLogger {
    void write(int level, String tag, String log) {
        Log.println(Math.min(Math.max(level + 1, Log.VERBOSE), Log.ERROR), tag, log);
    }
}
