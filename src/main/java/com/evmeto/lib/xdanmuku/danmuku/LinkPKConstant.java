package com.evmeto.lib.xdanmuku.danmuku;

/**
 * Result codes of link-PK command responses (the "res" passed to the link PK listeners).
 */
public class LinkPKConstant {

    /** The command succeeded. */
    public static final int RES_SUCCESS = 0;
    /** The other anchor left the waiting queue (callers clear that candidate on 3). */
    public static final int RES_ANCHOR_LEFT_QUEUE = 3;
    /** Heartbeat response: the session timed out (callers stop the link on 11). */
    public static final int RES_SESSION_TIMEOUT = 11;

    public static boolean isSuccess(int res) {
        return res == RES_SUCCESS;
    }

    /** Text shown to the anchor when a command fails. */
    public static String getErrorMsg(int res) {
        switch (res) {
            case RES_ANCHOR_LEFT_QUEUE:
                return "主播已离开等候队列";
            case RES_SESSION_TIMEOUT:
                return "连线会话超时";
            default:
                return "操作失败(" + res + ")";
        }
    }
}
