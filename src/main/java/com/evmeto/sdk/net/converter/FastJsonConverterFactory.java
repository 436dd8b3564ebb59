package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.evmeto.sdk.net.annotations.Code;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the API envelope {"error":0,"data":...}: a code of 0 gives data parsed into the asked type
 * (a String type gets the data text), any other code throws ServerException(code, data text). The
 * code field is "error" unless the method names another with @Code. A body that is no envelope
 * throws TransformException. Request bodies are written as json.
 */
public class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        String codeField = "error";
        if (annotations != null) {
            for (Annotation a : annotations) {
                if (a instanceof Code && ((Code) a).value().length() > 0) {
                    codeField = ((Code) a).value();
                }
            }
        }
        final String field = codeField;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return parse(value.string(), field, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    /** Parses one response text as the converter does. */
    public static Object parse(String body, String codeField, Type type) {
        JSONObject json;
        int code;
        try {
            json = JSON.parseObject(body);
            code = json.getIntValue(codeField);
        } catch (Exception e) {
            throw new TransformException(e.getMessage(), e);
        }
        String data = json.getString("data");
        if (code != 0) {
            throw new ServerException(code, data);
        }
        if (type == String.class) {
            return data;
        }
        try {
            return data == null ? null : JSON.parseObject(data, type, FastJsonParseConfigProvider.getParserConfig());
        } catch (Exception e) {
            throw new TransformException(e.getMessage(), e);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value, SerializeConfig.getGlobalInstance()));
            }
        };
    }
}
