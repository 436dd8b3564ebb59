/*
 * Sends an HTTP GET or one of three kinds of POST (url-encoded form, multipart form, JSON text) on
 * the calling thread, so callers must stay off the main thread. Each public method only builds an
 * OkHttp request and passes it to execute, which picks the client, runs the call and reads the
 * body. Every call starts from one static client shared across threads.
 */
package com.evmeto.module.rn.helper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls made for the RN network module; each returns the response body text. The
 * tag is set on the request; a timeout of 0 keeps the client's default, otherwise it is in
 * milliseconds. A non-2xx response throws IOException.
 */
public class DYRnNetHelper {
    /**
     * Built once and reused; a per-call timeout derives a client from it with newBuilder, which in
     * OkHttp shares the connection pool and dispatcher of this one.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** A text field of a multipart form. */
    public static class TextPart {
        public final String key;
        public final String value;

        public TextPart(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** A file of a multipart form: file name, path on the device and form field name. */
    public static class FilePart {
        /**
         * formName is the multipart field name and fileName the file name sent in that part;
         * filePath is read from local storage.
         */
        public final String fileName;
        public final String filePath;
        public final String formName;

        public FilePart(String fileName, String filePath, String formName) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.formName = formName;
        }
    }

    public static String httpGet(String url, String tag, int timeout) throws IOException {
        return execute(new Request.Builder().url(url).tag(tag).get().build(), timeout);
    }

    public static String httpPostUrlEncodeForm(String url, String tag, Map<String, Object> params, int timeout) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value is sent as its String.valueOf text, so a number 5 becomes "5" and a
                // null value becomes the text "null"; a null map sends an empty form.
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return execute(new Request.Builder().url(url).tag(tag).post(form.build()).build(), timeout);
    }

    /**
     * Text parts are added before file parts, each list in its own order; either list may be null
     * and is then skipped.
     */
    public static String httpPostMultipartForm(String url, String tag, List<TextPart> textParts, List<FilePart> fileParts, int timeout) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (textParts != null) {
            for (TextPart part : textParts) {
                body.addFormDataPart(part.key, part.value);
            }
        }
        if (fileParts != null) {
            for (FilePart part : fileParts) {
                // Every file is sent as application/octet-stream whatever its real type.
                body.addFormDataPart(part.formName, part.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(part.filePath)));
            }
        }
        return execute(new Request.Builder().url(url).tag(tag).post(body.build()).build(), timeout);
    }

    public static String httpPostJson(String url, String tag, String json, int timeout) throws IOException {
        // A null json is sent as an empty body rather than failing.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json == null ? "" : json);
        return execute(new Request.Builder().url(url).tag(tag).post(body).build(), timeout);
    }

    private static String execute(Request request, int timeout) throws IOException {
        // Only a positive timeout takes effect, and it applies to connect, read and write each;
        // 3000 gives every phase three seconds, while 0 or a negative value keeps the shared
        // client's defaults.
        OkHttpClient c = timeout > 0 ? client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS).build() : client;
        // Blocks until the response headers arrive; a network failure or timeout surfaces as the
        // IOException thrown here.
        Response response = c.newCall(request).execute();
        try {
            // A 404 reply, for example, throws IOException("HTTP 404") and its body is never read.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A missing body yields an empty string; the finally block closes the response on both
            // the return and the throw paths.
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }
}
