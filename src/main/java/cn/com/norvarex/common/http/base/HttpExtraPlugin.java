package cn.com.norvarex.common.http.base;

/**
 * Host hook that judges a response body: it is handed the body, then asked whether the
 * response counts as a success.
 */
public interface HttpExtraPlugin {
    void setResponseBody(String body);

    boolean isSuccess();
}
