package tv.douyu.dyjsbridge.businessUtils;

import org.apache.cordova.CordovaWebView;

/** Calls a page function with one string argument: function('arg'). */
public class EvaluateJsUtils {

    /** The script that calls function with arg; quotes and backslashes in arg are escaped. */
    static String buildScript(String function, String arg) {
        String escaped = arg == null ? "" : arg.replace("\\", "\\\\").replace("'", "\\'");
        return "javascript:" + function + "('" + escaped + "')";
    }

    public static void evaluateJs(CordovaWebView webView, String function, String arg) {
        if (webView != null) {
            webView.loadUrl(buildScript(function, arg));
        }
    }
}
