package tv.douyu.view.helper;

import tv.douyu.misc.util.DotUtil;

/**
 * Builds the JSON extras of the live room's dots (points).
 */
public class LiveDotHelper {

    private LiveDotHelper() {
    }

    /** A one-pair extra, e.g. {"stat":"1"}. */
    public static String buildParam(String key, String value) {
        return DotUtil.toJsonPairs(key, value);
    }

    /** The extra of a failed action: the server's message under "msg". */
    public static String buildFailInfo(String msg) {
        return buildParam("msg", msg == null ? "" : msg);
    }
}
