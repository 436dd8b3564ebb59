// Stand-in for the JD crash SDK (not rebuilt): reports are only written to the log.
package com.jingdong.crash.sdk;

public class JdCrashController {
    public static void reportException(Throwable throwable, String tag) {
        android.util.Log.w("JdCrash", tag, throwable);
    }
}
