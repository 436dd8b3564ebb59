package com.dy.live.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of the live-tool API, whose replies are {"error":0,"data":...}. error 0 gives
 * onSuccess with "data" parsed as T (or as plain JSON when T is not given) and the whole reply
 * text; any other error gives onFailure(error, data as text). A failed request or an unreadable
 * reply gives onFailure(-1, message).
 */
public class HttpCallback<T> extends Callback<Object> {
    public static final int CODE_FAILED = -1;

    public void onSuccess(T data, String msg) {
    }

    public void onFailure(int code, String msg) {
    }

    /**
     * Hooks for the token state of a request: the token was refreshed (tokenExpired: it had
     * expired, so the request should be made again) or is unusable (tokenIncorrect: it was wrong
     * rather than missing). The live-tool replies in this tree carry no token error code, so
     * nothing here calls them yet; subclasses override them to retry or close.
     */
    protected void onTokenRefresh(boolean tokenExpired, String msg) {
    }

    protected void onTokenError(boolean tokenIncorrect, String msg) {
    }

    /** T of a subclass such as new HttpCallback<RoomBean>(){}, or null for a raw subclass. */
    protected Type dataType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected Object parseData(JSONObject reply) {
        Type type = dataType();
        if (type == null || type == Object.class) {
            return reply.get("data");
        }
        if (type == String.class) {
            return reply.getString("data");
        }
        return JSON.parseObject(reply.getString("data"), type);
    }

    /** The reply text, handed to onResponse on the main thread. */
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    @SuppressWarnings("unchecked")
    public void handleResponse(String response) {
        JSONObject reply;
        Object data;
        try {
            reply = JSON.parseObject(response);
            if (reply == null) {
                onFailure(CODE_FAILED, "empty response");
                return;
            }
            int error = reply.getIntValue("error");
            if (error != 0) {
                onFailure(error, reply.getString("data"));
                return;
            }
            data = parseData(reply);
        } catch (Exception e) {
            onFailure(CODE_FAILED, "json parse error");
            return;
        }
        onSuccess((T) data, response);
    }

    @Override
    public void onError(Call call, Exception e) {
        onFailure(CODE_FAILED, e != null ? e.getMessage() : null);
    }
}
