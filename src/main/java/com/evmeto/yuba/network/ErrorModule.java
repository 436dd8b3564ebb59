/*
 * Turns a failed HttpResult into user feedback based on its status_code. showMessage checks the
 * cases in order: a null result shows a generic toast, and the six token codes 4202–4207 go to
 * Yuba.tokenExpiredCallback. Codes 1000–1999 and 3000–3999 show the server's message as a toast,
 * and every other code, 2000–2999 included, is only logged through the DYLog instance built in the
 * constructor.
 */
package com.evmeto.yuba.network;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.ToastUtil;

public class ErrorModule {
    public static final int NULL_TOKEN_EXPIRED = -1001;

    public static final int NETWORK_ERROR = -1;

    public static final int ZONE_VIOLATION = 3007;

    public static final int TOPIC_VIOLATION = 3005;
    //失败码
    //1000-1999 弹toast
    //2000-2999  error(网络失败，文件丢失，后台异常，Json解析失败等) - 统一处理
    //3000-3999  弹Toast

    // Token Related Code
    /**
     * 长token不存在
     */
    private static final int LONG_TOKEN_NONEXISTENCE = 4202;
    /**
     * 长token过期
     */
    private static final int LONG_TOKEN_EXPIRED = 4203;
    /**
     * 长token非法
     */
    private static final int LONG_TOKEN_ILLEGAL = 4204;
    /**
     * 短token不存在
     */
    private static final int SHORT_TOKEN_NONEXISTENCE = 4205;
    /**
     * 短token过期
     */
    private static final int SHORT_TOKEN_EXPIRED = 4206;
    /**
     * 短token非法
     */
    private static final int SHORT_TOKEN_ILLEGAL = 4207;
    private DYLog logger;

    public ErrorModule() {
        logger = new DYLog(getClass().getSimpleName());
    }

    /**
     * True only for the six codes 4202–4207, all of which lie outside the toast ranges.
     */
    private boolean isTokenInvalid(int code) {
        return code == LONG_TOKEN_NONEXISTENCE
                || code == LONG_TOKEN_EXPIRED
                || code == LONG_TOKEN_ILLEGAL
                || code == SHORT_TOKEN_NONEXISTENCE
                || code == SHORT_TOKEN_EXPIRED
                || code == SHORT_TOKEN_ILLEGAL;
    }

    /**
     * For example, 4206 triggers the token callback, 3007 (ZONE_VIOLATION) shows message as a
     * toast, and 2500 or 5000 are only logged and never shown to the user.
     */
    public void showMessage(HttpResult result) {
        if (result == null) {
            showToast("未知错误");
        } else if (isTokenInvalid(result.status_code)) {
            Yuba.tokenExpiredCallback(result.status_code);
        } else if (result.status_code >= 1000 && result.status_code < 2000) {
            showToast(result.message);
        } else if (result.status_code >= 2000 && result.status_code < 3000) {
            logger.e("error: code = " + result.status_code + ", msg = " + result.message);
        } else if (result.status_code >= 3000 && result.status_code < 4000) {
            showToast(result.message);
        } else {
            logger.e("error: code = " + result.status_code + ", msg = " + result.message);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(YubaApplication.getInstance().getApplication(), msg, 0);
    }
}
