package tv.douyu.view.activity.webview;

import com.orhanobut.logger.MasterLog;

/**
 * Log of the web pages' load errors, under one tag.
 */
public class WebLog {
    private static final String TAG = "DYWebView";

    private WebLog() {
    }

    public static void log(String msg) {
        MasterLog.info(TAG, msg);
    }
}
