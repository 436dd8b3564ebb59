/*
 * Integer constants for a P2P module: error states offset from STATE_INFO in the 1000s, and a
 * separate scale from 0 to 4 for log verbosity, where higher numbers mean more detail.
 */
package com.renvavan.p2p.sdk;

public class P2PState {

    public static final int STATE_INFO            = 0;


    /**
     * Each error code is STATE_INFO plus an offset, e.g. 0 + 1006 = 1006 for
     * ERROR_P2P_PROXY_FAILED, so changing STATE_INFO shifts every error code.
     */
    public static final int ERROR_P2P_INIT_FAILED    = STATE_INFO + 1000;


    /**
     * P2P配置信息获取失败
     */
    public static final int ERROR_P2P_CONF_FAILED = STATE_INFO + 1001;


    /**
     * P2P请求分片失败时
     */
    public static final int ERROR_P2P_REQ_PIECE_FAILED = STATE_INFO + 1002;


    public static final int ERROR_P2P_URL_EXECPTION = STATE_INFO + 1003;


    public static final int ERROR_P2P_DNS_FAILED = STATE_INFO + 1004;

    /**
     * p2p 状态不可用
     */
    public static final int ERROR_DISABLE_P2P = STATE_INFO + 1005;

    /**
     * p2p 代理失败
     */
    public static final int ERROR_P2P_PROXY_FAILED = STATE_INFO + 1006;



    /**
     * 取消日志
     */
    public static final int LOG_NONE = 0;

    /**
     * 错误日志
     */
    public static final int LOG_FATAL = 1;

    /**
     * 警告日志
     */
    public static final int LOG_WARN = 2;

    /**
     * 信息日志
     */
    public static final int LOG_INFO = 3;

    /**
     * 调试日志
     */
    public static final int LOG_DEBUG = 4;

}
