package com.dy.live.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Like HttpCallback, for replies whose "data" is a JSON array: onSuccess gets it as a List of T.
 */
public class HttpCallbackArray<T> extends HttpCallback<List<T>> {

    @Override
    protected Type dataType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return null;
    }

    @Override
    protected Object parseData(JSONObject reply) {
        Type type = dataType();
        if (type instanceof Class) {
            return JSON.parseArray(reply.getString("data"), (Class<?>) type);
        }
        return reply.getJSONArray("data");
    }
}
