/*
 * Sends blocking HTTP requests for React Native callers through the shared OkHttp client and
 * returns the raw response text. get2, postForm, postJson and postMultipart each add a missing
 * leading slash to the path and place it on the same fixed base URL. Each then adds the target
 * host and retry count as the "host" and "retryTimes" query parameters, and they differ only in
 * the body they send. processReponse then reads the body, turns a non-zero "error" field into
 * ServerException and closes the response. execute() blocks the calling thread until the reply
 * arrives.
 */
package com.evmeto.sdk.net;

import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DYRnNetHelper {

    public static class TextPart {
        private String name;
        private String value;

        public TextPart(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * fileName is the name sent in the part header, filePath the local file whose bytes are
     * uploaded, and formName the form field name.
     */
    public static class FilePart {
        private String fileName;
        private String filePath;
        private String formName;

        public FilePart(String fileName, String filePath, String formName) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.formName = formName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFormName() {
            return formName;
        }
    }

    /**
     * Throws IllegalStateException until OkHttpClientProvider.init3 has built the client.
     */
    private static OkHttpClient getClient() {
        return OkHttpClientProvider.instance.getClient();
    }

    public static String get2(String host ,String apiStr,int retryTimes) throws Exception {
        // A path such as "user/info" becomes "/user/info", so it joins the base URL instead of
        // running into its host.
        if (!apiStr.startsWith("/")) {
            apiStr = "/" + apiStr;
        }
        String newStr = "https://example.com" + apiStr;

        HttpUrl httpUrl = HttpUrl.parse(newStr);
        HttpUrl.Builder builder = httpUrl.newBuilder();

        // The base URL's host is the same for every call. The target host and retry count travel
        // only in these query parameters.
        builder.addQueryParameter(NetConstants.HOST_KEY, host);
        builder.addQueryParameter(NetConstants.RETRY_TIMES_KEY, String.valueOf(retryTimes));

        HttpUrl url = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // A network failure surfaces as an IOException thrown out of this method.
        Response res = getClient().newCall(request).execute();
        return processReponse(res);
    }

    /**
     * RN调用http发送form表单格式的post请求
     *
     * @param apiStr
     * @param parms 需要传递的参数
     * @return
     */
    public static String postForm(String host,String apiStr, HashMap<String, Object> parms, int retryTimes) throws Exception {
        if (!apiStr.startsWith("/")) {
            apiStr = "/" + apiStr;
        }
        String newStr = "https://example.com" + apiStr;

        HttpUrl httpUrl = HttpUrl.parse(newStr);
        HttpUrl.Builder builder = httpUrl.newBuilder();

        builder.addQueryParameter(NetConstants.HOST_KEY, host);
        builder.addQueryParameter(NetConstants.RETRY_TIMES_KEY, String.valueOf(retryTimes));
        HttpUrl url = builder.build();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Every value must be a String. The cast throws ClassCastException for any other type.
        for (Map.Entry<String, Object> entry : parms.entrySet()) {
            formBodyBuilder.add(entry.getKey(), (String) entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .post(formBodyBuilder.build())
                .build();

        Response res = getClient().newCall(request).execute();
        return processReponse(res);

    }

    /**
     * RN调用http发送json格式的post请求
     *
     * @param apiStr
     * @param jsonStr json字符串
     * @return 服务器返回的字符串
     */
    public static String postJson(String host, String apiStr, String jsonStr, int retryTimes) throws Exception {
        if (!apiStr.startsWith("/")) {
            apiStr = "/" + apiStr;
        }
        String newStr = "https://example.com" + apiStr;
        HttpUrl httpUrl = HttpUrl.parse(newStr);
        HttpUrl.Builder builder = httpUrl.newBuilder();

        builder.addQueryParameter(NetConstants.HOST_KEY, host);
        builder.addQueryParameter(NetConstants.RETRY_TIMES_KEY, String.valueOf(retryTimes));
        HttpUrl url = builder.build();

        // jsonStr is sent as it is, with a UTF-8 JSON content type, and is not parsed here.
        RequestBody formBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response res = getClient().newCall(request).execute();
        return processReponse(res);
    }

    /**
     * RN调用http发送form表单格式的post请求，可以上传文件
     *
     * @param apiStr
     * @param textParts Text字段
     * @param fileParts File字段
     * @return 服务器返回的字符串
     */
    public static String postMultipart(String host, String apiStr, List<TextPart> textParts,
                                       List<FilePart> fileParts, int retryTimes) throws Exception {

        if (!apiStr.startsWith("/")) {
            apiStr = "/" + apiStr;
        }
        String newStr = "https://example.com" + apiStr;
        HttpUrl httpUrl = HttpUrl.parse(newStr);
        HttpUrl.Builder builder = httpUrl.newBuilder();

        builder.addQueryParameter(NetConstants.HOST_KEY, host);
        builder.addQueryParameter(NetConstants.RETRY_TIMES_KEY, String.valueOf(retryTimes));
        HttpUrl url = builder.build();

        MultipartBody.Builder formBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // A null list adds no text parts, and the same holds for file parts below.
        if (textParts != null) {
            for (TextPart part : textParts) {
                formBuilder.addFormDataPart(part.getName(), part.getValue());
            }
        }
        if (fileParts != null) {
            for (FilePart part : fileParts) {
                // The media type is guessed from the path. The file is opened only when the
                // request body is written.
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(guessMimeType(part.getFilePath())),
                        new File(part.getFilePath()));
                formBuilder.addFormDataPart(part.getFormName(), part.getFileName(), fileBody);
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(formBuilder.build())
                .build();

        Response res = getClient().newCall(request).execute();
        return processReponse(res);

    }

    /**
     * Looks up the type by file name in the JDK's map. An unknown extension falls back to
     * application/octet-stream.
     */
    private static String guessMimeType(String filePath) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(filePath);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private static String processReponse(Response response) throws Exception {
        ResponseBody responseBody = response.body();
        // Reads the whole body into memory. The returned text is this same string.
        String body = responseBody.string();
        MasterLog.verbose("ReactNativeJS", "processReponse body=>" + body);
        try {
            JSONObject json = new JSONObject(body);
            // A body that is not a JSON object, or that lacks an integer "error", throws
            // JSONException here, which the catch turns into TransformException.
            int error = json.getInt("error");
            if (error != 0) {
                String msg = json.getString("data");
                // For example, {"error":1,"data":"x"} becomes ServerException(1, "x"), while an
                // error of 0 lets the full body be returned.
                throw new ServerException(error, msg);
            }
        } catch (Throwable e) {
            if (e instanceof ServerException) {
                throw (ServerException) e;
            } else {
                // Any other failure, including an error reply with no "data" string, becomes
                // TransformException built from that failure's message and cause.
                throw new TransformException(e.getMessage(), e.getCause());
            }
        } finally {
            // Runs on success and on every thrown path, so the connection is released either way.
            response.close();
        }
        return body;
    }

}
