package tv.douyu.nf.core.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import douyu.domain.ApiException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * For String results: the API envelope {"error": code, "data": ...} is opened, so callers get the
 * "data" text (error 0) or an ApiException with the code (any other error); a body that is no
 * envelope is handed on whole. String request bodies go as plain text. Other types are left to
 * the next converter.
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                String body;
                try {
                    body = value.string();
                } finally {
                    value.close();
                }
                return unwrap(body);
            }
        };
    }

    static String unwrap(String body) {
        JSONObject object;
        try {
            Object parsed = JSON.parse(body);
            if (!(parsed instanceof JSONObject)) {
                return body;
            }
            object = (JSONObject) parsed;
        } catch (Exception e) {
            return body;
        }
        if (!object.containsKey("error")) {
            return body;
        }
        int code = object.getIntValue("error");
        if (code != 0) {
            throw new ApiException(code, object.getString("data"));
        }
        return object.getString("data");
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
