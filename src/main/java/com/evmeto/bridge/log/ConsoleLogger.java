/*
 * Maps a DYLog level to the matching android.util.Log call, so each of the five DYLog.Level values
 * prints at its own Android priority.
 */
package com.evmeto.bridge.log;

import android.util.Log;

public class ConsoleLogger {

    public void printLog(int level, String tag, String msg) {
        switch (level) {
            case DYLog.Level.INFO:
                Log.i(tag, msg);
                break;
            case DYLog.Level.DEBUG:
                Log.d(tag, msg);
                break;
            case DYLog.Level.VERBOSE:
                Log.v(tag, msg);
                break;
            case DYLog.Level.WARN:
                Log.w(tag, msg);
                break;
            case DYLog.Level.ERROR:
                Log.e(tag, msg);
                break;
            // Unknown levels, such as 0 or 6, print nothing.
            default:
                break;
        }
    }
}
