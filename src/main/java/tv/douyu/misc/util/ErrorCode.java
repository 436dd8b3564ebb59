package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.sdk.net.exceptions.ServerException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;
import tv.douyu.control.exception.JsonException;

/**
 * The code and message of a failed request, and the parsing of the server's reply
 * {"error": code, "data": ...}: a non-zero error becomes a ServerException whose code and
 * message (the "data" text) reach the callback's onFailure.
 */
public class ErrorCode {
    /** The request could not reach the server (no network, time-out, unknown host). */
    public static final String CODE_NETWORK = "-1";
    /** The reply was not the JSON the client expects. */
    public static final String CODE_JSON = "-2";
    /** Any other failure. */
    public static final String CODE_UNKNOWN = "-3";

    private final String code;
    private final String message;

    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Maps the failure of a call to a code and message. */
    public static ErrorCode fromException(Call call, Exception e) {
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ErrorCode(String.valueOf(se.code), se.msg);
        }
        if (e instanceof JsonException) {
            return new ErrorCode(CODE_JSON, "数据解析异常");
        }
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ErrorCode(CODE_NETWORK, "网络连接异常，请检查网络");
        }
        return new ErrorCode(CODE_UNKNOWN, e == null || e.getMessage() == null ? "未知错误" : e.getMessage());
    }

    public static JSONObject parseResponse(Response response) throws Exception {
        return parseResponse(null, response);
    }

    /**
     * Reads the reply body as JSON. Returns null for an empty body; throws JsonException for a body
     * that is no JSON object, and ServerException(error, data) when "error" is not 0.
     */
    public static JSONObject parseResponse(String tag, Response response) throws Exception {
        if (response == null || response.body() == null) {
            return null;
        }
        String body = response.body().string();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
        if (json == null) {
            return null;
        }
        int error = json.getIntValue("error");
        if (error != 0) {
            throw new ServerException(error, json.getString("data"));
        }
        return json;
    }
}
