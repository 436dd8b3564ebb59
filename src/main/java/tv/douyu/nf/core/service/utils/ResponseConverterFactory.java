package tv.douyu.nf.core.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import douyu.domain.ApiException;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the API envelope {"error": code, "data": ...}: error 0 gives "data" parsed into the
 * result type; any other code fails with an ApiException carrying the code and the "data" text.
 * A body without "error" is parsed whole.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body;
                try {
                    body = value.string();
                } finally {
                    value.close();
                }
                return parse(body, type);
            }
        };
    }

    static Object parse(String body, Type type) {
        JSONObject object = JSON.parseObject(body);
        if (object == null || !object.containsKey("error")) {
            return JSON.parseObject(body, type);
        }
        int code = object.getIntValue("error");
        if (code != 0) {
            throw new ApiException(code, object.getString("data"));
        }
        String data = object.getString("data");
        return data == null ? null : JSON.parseObject(data, type);
    }
}
