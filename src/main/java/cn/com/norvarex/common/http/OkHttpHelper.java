/*
 * Sends GET, POST, PUT and DELETE requests through a shared OkHttpClient, either queued with
 * handler callbacks or run on the calling thread. Each public enqueue or execute method turns a
 * Request into an okhttp3 builder through the build methods, which set url and headers and then
 * attach a form, multipart or raw file body. Queued calls go through enqueueCall, which looks up
 * the request's handler and records the Call under the request id so cancel can reach it. On a
 * network error, a non-2xx status or an unreadable body, enqueueCall hands off to retryCall, which
 * waits longer before each new attempt and reports each failure. attach must run first, since it
 * sets client; responses are wrapped in OKHttpResponse, which reads the body once and decrypts it
 * for encrypted requests.
 */
package cn.com.norvarex.common.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.com.norvarex.Platform;
import cn.com.norvarex.common.http.base.BaseRequestConnect;
import cn.com.norvarex.common.http.base.HttpExtraPlugin;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.http.base.RequestConnectStatus;
import cn.com.norvarex.common.interf.Method;
import cn.com.norvarex.common.report.Report;
import cn.com.norvarex.common.utils.NorvarexAesUtil;
import cn.com.norvarex.common.utils.NorvarexGzipUtil;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OkHttp 实现的网络请求工具类
 */
class OkHttpHelper extends BaseRequestConnect {

    private static final long CONNECT_TIMEOUT = 20;
    /**
     * Live queued calls keyed by request id. enqueueCall fills it, removeCall removes entries and
     * cancelAll2 clears it, and every access locks on this array. Calls run by executeCall are
     * never stored here, so cancel cannot reach them.
     */
    private volatile SparseArray<Call> calls = new SparseArray<>();
    /**
     * Starts as NULL and becomes IDLE once attach runs. The one field is shared by all requests:
     * each started attempt sets ACTIVE and each finished one sets IDLE, whatever other requests
     * are still running.
     */
    private volatile RequestConnectStatus status = RequestConnectStatus.NULL;
    private OkHttpClient client;
    /**
     * Optional plugin that OKHttpResponse.isSuccess hands the body string to and asks for a
     * success verdict; while it is null, the HTTP status and body presence alone decide.
     */
    private volatile Method<HttpExtraPlugin> extraPlugin;

    @Override
    public void attach(@NonNull Platform platform) {
        super.attach(platform);
        // The client is OkhttpClientUtil's single static instance, so every helper shares one
        // connection pool and one dispatcher.
        client = OkhttpClientUtil.getClient(platform.getContext());
        status = RequestConnectStatus.IDLE;
    }

   

    @Override
    public void enqueueGet(Request param) {
        okhttp3.Request r = buildGet(param).build();
        enqueue(r, param);
    }

    @Override
    public void enqueueByType(Request param) {
        // Picks the body builder from the request's runtime class. A request of any other class is
        // dropped silently, with no handler callback and no report.
        okhttp3.Request.Builder request = null;
        if (param instanceof HttpRequest) {
            request = buildPost(param);
        } else if (param instanceof PostFormRequest) {
            request = buildPostForm(param);
        } else if (param instanceof PostFileRequest) {
            request = buildPostFile(param);
        }
        if (request != null) {
            enqueue(request.build(), param);
        }
    }

    @Override
    public void enqueuePut(Request param) {
        okhttp3.Request r = buildPut(param).build();
        enqueue(r, param);
    }

    @Override
    public void enqueueDelete(Request param) {
        okhttp3.Request r = buildDelete(param).build();
        enqueue(r, param);
    }

    @Override
    public IResponse executeGet(Request param) throws IOException {
        okhttp3.Request r = buildGet(param).build();
        return executeCall(r, param);
    }

    @Override
    public IResponse executeByType(Request param) throws IOException {
        okhttp3.Request.Builder request = null;
        if (param instanceof HttpRequest) {
            request = buildPost(param);
        } else if (param instanceof PostFormRequest) {
            request = buildPostForm(param);
        } else if (param instanceof PostFileRequest) {
            request = buildPostFile(param);
        }
        if (request != null) {
            return executeCall(request.build(), param);
        }
        // Returns null rather than throwing when the request is none of the three POST classes.
        return null;
    }

    @Override
    public IResponse executeDelete(Request param) throws IOException {
        okhttp3.Request r = buildDelete(param).build();
        return executeCall(r, param);
    }

    @Override
    public IResponse executePut(Request param) throws IOException {
        okhttp3.Request r = buildPut(param).build();
        return executeCall(r, param);
    }

    /**
     * Starts one attempt of a queued request; retryNum is 1 for the first attempt and grows by one
     * per retry. The handler is looked up again on every attempt, so a handler removed by cancel
     * is absent for later retries. The callback below keeps the handler found at this attempt.
     */
    private void enqueueCall(final okhttp3.Request okRequest, final Request request, final int retryNum) {
        Object object;
        synchronized (getHandlers()) {
            object = getHandlers().get(request.id);
        }
        final IRequestHandler handler = object instanceof IRequestHandler ? (IRequestHandler) object : null;
        //如果不是第一次失败，则不再回调前置方法
        if (handler != null && retryNum <= 1) {
            handler.beforeRequest(request);
        }
        status = RequestConnectStatus.ACTIVE;
        Call call = client.newCall(okRequest);
        final IRequestHandler finalHandler = handler;
        // startTime is reset on each attempt, so the slow-request report in onResponse measures
        // only the final attempt.
        request.startTime = System.currentTimeMillis();
        synchronized (calls) {
            // Putting the Call under request.id replaces the previous attempt's Call, so cancel
            // reaches whichever attempt is current.
            calls.put(request.id, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends quietly, with no retry, no handler callback and no report.
                if (call.isCanceled()) {
                    return;
                }
                // When retryCall schedules another attempt it also reports this failure itself.
                // Returning here skips the handler's failure callback and a second report.
                if (retryCall(e, request, okRequest, retryNum)) {
                    return;
                }
                if (finalHandler != null) {
                    finalHandler.onFailure(request, e);
                }
                removeCall(request);
                status = RequestConnectStatus.IDLE;
                NorvarexLog.info("BaseRequestConnect", "request error, url = " + request.url);
                // Reports the final failure; when retryNum is above 1, the text states how many
                // retries came before it.
                logFailure(request, retryNum, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OKHttpResponse httpResponse = null;
                try {
                    //非2xx的http错误当作异常事件，触发错误回调
                    if (response != null && !response.isSuccessful()) {
                        // Closing here frees the connection, because no OKHttpResponse exists yet
                        // for the finally block to close. onFailure then runs the same retry and
                        // report path as a network error.
                        response.close();
                        onFailure(call, new IOException("http error, error code is " + response.code()));
                        return;
                    }
                    httpResponse = new OKHttpResponse(response, request);

                    if (finalHandler != null) {
                        // hasError forces the body to be read and, for encrypted requests,
                        // decrypted; a read or parse error is retried like a network failure.
                        // Without a handler this check is skipped, so body errors are never
                        // retried.
                        if (httpResponse.hasError() && retryCall(httpResponse.error, request, okRequest, retryNum)) {
                            return;
                        }
                        // The handler must finish with the body inside this call, because the
                        // finally block closes the response as soon as it returns.
                        finalHandler.onResponse(request, httpResponse);
                    }
                    removeCall(request);
                    // A 2xx response still counts as a failure when its body is missing or the
                    // extra plugin rejects it; such failures are reported with the body text as
                    // the exception message.
                    if (!httpResponse.isSuccess()) {
                        logFailure(request, retryNum, new Exception(httpResponse.getBodyString()));
                    } else {
                        long time = System.currentTimeMillis() - request.startTime;
                        Report report = request.report;
                        // Example: a success taking 12000 ms since this attempt's startTime is
                        // reported as blocked, while one taking 10000 ms or less is not.
                        if (report != null && time > 10000L) {
                            String msg = "[code monitor] http blocked, and blocked time == " + time + ", url ==" + request.url;
                            report.report(Report.ReportLevel.w, OkHttpHelper.class.getName(), msg);
                        }
                    }
                    status = RequestConnectStatus.IDLE;
                    NorvarexLog.info("BaseRequestConnect", "request end, url = " + request.url);
                } finally {
                    if (httpResponse != null) {
                        httpResponse.close();
                    }
                }
            }
        });

    }


    /**
     * Schedules the next attempt while it stays within request.maxRetry and returns true;
     * otherwise it returns false so the caller reports the final failure. The wait is retryNum ×
     * 3000 ms. With maxRetry 3, attempt 2 starts 3000 ms after attempt 1 fails and attempt 3
     * starts 6000 ms after attempt 2 fails; a failure of attempt 3 returns false. A maxRetry of 0
     * or 1 never retries.
     */
    private boolean retryCall(Exception e, final Request request, final okhttp3.Request okRequest,
                              final int retryNum) {
        final int nextRetryCount = retryNum + 1;
        if (nextRetryCount <= request.maxRetry) {
            // On the UI thread the next attempt is posted with a delay so that thread is not
            // blocked. On any other thread, such as an OkHttp callback thread, the current thread
            // sleeps and then enqueues the next attempt.
            if (NorvarexUIUtil.isOnUIThread()) {
                NorvarexUIUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        enqueueCall(okRequest, request, nextRetryCount);
                    }
                }, retryNum * 3000);
            } else {
                try {
                    Thread.sleep(retryNum * 3000);
                    enqueueCall(okRequest, request, nextRetryCount);
                } catch (Exception e1) {
                    // If the sleep is interrupted or enqueueCall throws, no retry is made and the
                    // caller treats the failure as final.
                    return false;
                }
            }
            // Each attempt that leads to a retry is reported here, so a request with retries
            // produces one report per failed attempt.
            logFailure(request, retryNum, e);
            return true;
        }
        return false;
    }


    /**
     * Builds one warning through the request's Report and sends nothing when request.report is
     * null. The warning is a header with the url, then the non-null params joined as key=value&,
     * then the exception text and every stack frame. For a retried attempt the header gives
     * retryNum − 1 as the retry count, so retryNum 3 prints "retryNum is 2".
     */
    private void logFailure(Request request, int retryNum, Exception e) {
        Report report = request.report;
        if (report != null) {
            StringBuilder builder = new StringBuilder();
            if (retryNum > 1) {
                builder.append("[http request failed by retry], retryNum is " + (retryNum - 1) + ", url == " + request.url);
            } else {
                builder.append("[http request failed], url == " + request.url);
            }
            // The separator is a backslash, the letter n and a space, not a newline character.
            String lineFeed = "\\n ";
            builder.append(lineFeed);

            Map<String, String> params = request.params;
            if (params != null && params.size() > 0) {
                builder.append("params is ");
                Set<Map.Entry<String, String>> entries = request.params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (entry.getValue() != null) {
                        builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                    }
                }
                builder.append(lineFeed);
            }

            if (e != null) {
                if (!TextUtils.isEmpty(e.toString())) {
                    builder.append("Cause by: " + e.toString());
                    builder.append(lineFeed);
                }
                StackTraceElement[] stackTrace = e.getStackTrace();
                if (stackTrace != null) {
                    for (StackTraceElement stackTraceElement : stackTrace) {
                        builder.append(stackTraceElement.toString());
                        builder.append(lineFeed);
                    }
                }
            }
            report.report(Report.ReportLevel.w, "BaseRequestConnect", builder.toString());
        }
    }

    @Override
    protected void removeCall(Request request) {
        // Extends the base removal by also dropping this request's Call from calls, under the same
        // lock as every other access.
        super.removeCall(request);
        synchronized (calls) {
            calls.remove(request.id);
        }
    }

    private IResponse executeCall(okhttp3.Request okRequest, Request request) throws IOException {
        // Runs on the calling thread with no handler callbacks, no retry, no status change and no
        // entry in calls. OkHttp returns non-2xx responses rather than throwing, so the caller
        // must check the status itself.
        Response response = client.newCall(okRequest).execute();
        return new OKHttpResponse(response, request);
    }

    private void enqueue(okhttp3.Request okRequest, Request request) {
        // Every queued request starts as attempt 1.
        enqueueCall(okRequest, request, 1);
    }

    private okhttp3.Request.Builder buildGet(Request param) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        applyRequest(builder, param);
        return builder;
    }

    /**
     * Without files, the params go as a url-encoded form. With at least one file they become a
     * multipart form: first one plain part per non-null param with no content type, then one part
     * per file, typed by guessContentType from its file name. Only the multipart body is wrapped
     * in TrackRequestBody with the request's listener.
     */
    private okhttp3.Request.Builder buildPostForm(Request param) {
        PostFormRequest form = (PostFormRequest) param;
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        applyRequest(builder, param);
        List<PostFormRequest.FileInfo> filePaths = form.getFiles();
        if (filePaths == null || filePaths.size() <= 0) {
            FormBody formBody = buildFormBody(param);
            builder.post(formBody);
        } else {
            MultipartBody.Builder reqBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (param.params != null && param.params.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = param.params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry.getValue() != null) {
                        reqBodyBuilder.addPart(
                                Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                                RequestBody.create(null, entry.getValue()));
                    }
                }
            }
            int size = filePaths.size();
            for (int i = 0; i < size; i++) {
                PostFormRequest.FileInfo filePath = filePaths.get(i);
                RequestBody requestFile = RequestBody.create(
                        MediaType.parse(PostFormRequest.guessContentType(filePath.fileName)), filePath.file);
                reqBodyBuilder.addFormDataPart(filePath.fieldName, filePath.fileName, requestFile);
            }
            TrackRequestBody trackRequestBody = new TrackRequestBody(reqBodyBuilder.build(), ((PostFormRequest) param).listener);
            builder.post(trackRequestBody);
        }
        return builder;
    }

    /**
     * Used for HttpRequest: a url-encoded form of the non-null params, which is an empty form when
     * there are none.
     */
    private okhttp3.Request.Builder buildPost(Request param) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        applyRequest(builder, param);
        FormBody formBody = buildFormBody(param);
        builder.post(formBody);
        return builder;
    }

    /**
     * Sends the file's bytes as the whole body, typed with the request's mediaType, which the
     * PostFileRequest constructor never leaves null. Headers with null values are skipped, as in
     * applyRequest.
     */
    private okhttp3.Request.Builder buildPostFile(Request param) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(param.url);

        Headers.Builder headerBuilder = new Headers.Builder();
        if (param.headers != null && !param.headers.isEmpty()) {
            Set<String> keys = param.headers.keySet();
            for (String key : keys) {
                if (param.headers.get(key) != null) {
                    headerBuilder.add(key, param.headers.get(key));
                }
            }
        }
        Headers headers = headerBuilder.build();

        builder.headers(headers);
        PostFileRequest postFileRequest = (PostFileRequest) param;
        RequestBody requestBody = RequestBody.create(postFileRequest.mediaType, postFileRequest.file);
        builder.post(requestBody);

        return builder;
    }

    /**
     * PUT carries the same url-encoded params body as buildPost, even when it is empty.
     */
    private okhttp3.Request.Builder buildPut(Request param) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        applyRequest(builder, param);
        FormBody formBody = buildFormBody(param);
        builder.put(formBody);
        return builder;
    }

    /**
     * DELETE also carries the url-encoded params body, even when it is empty.
     */
    private okhttp3.Request.Builder buildDelete(Request param) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        applyRequest(builder, param);
        FormBody formBody = buildFormBody(param);
        builder.delete(formBody);
        return builder;
    }

    /**
     * Entries with null values are skipped, and FormBody url-encodes keys and values. Example:
     * {a=1, b=null} becomes the body a=1.
     */
    private FormBody buildFormBody(Request param) {
        FormBody.Builder builder = new FormBody.Builder();
        if (param.params != null && param.params.size() > 0) {
            Set<Map.Entry<String, String>> set = param.params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * Sets the url and adds each header whose value is not null; returns the same builder.
     */
    private okhttp3.Request.Builder applyRequest(okhttp3.Request.Builder builder, Request request) {
        builder.url(request.url);
        if (request.headers != null && request.headers.size() > 0) {
            Set<Map.Entry<String, String>> set = request.headers.entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    @Override
    public void setExtraPlugin(Method<HttpExtraPlugin> plugin) {
        this.extraPlugin = plugin;
    }


    @Override
    public void cancel(int requestId) {
        SparseArray<IRequestHandler> handlers = getHandlers();
        if (handlers != null) {
            synchronized (handlers) {
                handlers.remove(requestId);
            }
        }
        Call call;
        synchronized (calls) {
            call = calls.get(requestId);
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void cancelAll2() {
        SparseArray<IRequestHandler> handlers = getHandlers();
        if (handlers != null) {
            synchronized (handlers) {
                handlers.clear();
            }
        }
        synchronized (calls) {
            calls.clear();
        }
        client.dispatcher().cancelAll();
    }

    @Override
    public RequestConnectStatus getStatus() {
        return status;
    }

    /**
     * Wraps one okhttp3 Response for a request. The body text is cached in bodyText after the
     * first successful read, since OkHttp body content can be consumed only once. Any read or
     * decoding failure is kept in error.
     */
    private class OKHttpResponse implements IResponse {
        private Response response;
        private String bodyText;
        private Request request;
        private Exception error;

        OKHttpResponse(Response response, Request request) throws IOException {
            this.response = response;
            this.request = request;
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            Headers headers;
            if (response != null && (headers = response.headers()) != null) {
                return headers.toMultimap();
            }
            return null;
        }

        @Override
        public InputStream getStream() {
            if (response != null && response.body() != null) {
                return response.body().byteStream();
            }
            return null;
        }

        @Override
        public long getContentLength() {
            if (response != null && response.body() != null) {
                return response.body().contentLength();
            }
            return -1;
        }

        @Override
        public Object getBody() {
            return response == null ? null : response.body();
        }

        /**
         * Reads the body through getBodyString only for its side effect of setting error. A null
         * body leaves error unset, so the result is false.
         */
        public boolean hasError() {
            getBodyString();
            return error != null;
        }

        /**
         * HTTP success needs a body and a 2xx status. When a plugin is set it always receives the
         * body string, and its verdict replaces an HTTP success but never an HTTP failure; if the
         * plugin throws, the HTTP result stands. Example: a 200 response that the plugin rejects
         * is not a success, and a 500 stays a failure whatever the plugin says.
         */
        @Override
        public boolean isSuccess() {
            boolean isSuccess = getBody() != null && response.isSuccessful();
            if (extraPlugin != null) {
                extraPlugin.getValue().setResponseBody(getBodyString());
                if (isSuccess) {
                    try {
                        isSuccess = extraPlugin.getValue().isSuccess();
                    } catch (Exception exception) {
                        NorvarexLog.e(this.getClass().getName(), exception);
                    }
                }
            }
            return isSuccess;
        }

        @Override
        public int getStatusCode() {
            // Returns 0 when there is no response.
            return response == null ? 0 : response.code();
        }

        /**
         * Returns null when there is no body, or when reading or decoding fails; in the second
         * case the exception is stored in error. At each decoding step, an empty result returns
         * the text as read, unchanged.
         */
        @Override
        public String getBodyString() {
            try {
                Object body = getBody();
                if (body == null) {
                    return null;
                }
                if (bodyText == null) {
                    bodyText = ((ResponseBody) body).string();
                    // A null read becomes empty text, which skips decryption and is returned as it
                    // is.
                    bodyText = bodyText == null ? "" : bodyText;
                }
                // Plain requests and empty bodies are returned without any JSON parsing.
                if (TextUtils.isEmpty(bodyText) || !request.encrypted) {
                    return bodyText;
                }
                //加密响应：data字段经AES解密、gzip解压后替换回原JSON
                JSONObject rootObject = new JSONObject(bodyText);
                String encrptString = rootObject.optString("data");
                if (TextUtils.isEmpty(encrptString)) return bodyText;
                final String AES_KEY = "AES_KEY_PLACEHOLDER";
                final String AES_IV = "AES_IV_PLACEHOLDER";
                String zipString = NorvarexAesUtil.decrypt(encrptString, AES_KEY, AES_IV);
                if (TextUtils.isEmpty(zipString)) return bodyText;
                String jsonString = NorvarexGzipUtil.decompress(zipString);
                if (TextUtils.isEmpty(jsonString)) return bodyText;
                // The last character of the decompressed text picks the JSON type: } gives an
                // object and ] an array, so "[1,2]" becomes a JSONArray. Any other ending leaves
                // data as the encrypted string, but the text is still rebuilt from rootObject.
                if (jsonString.endsWith("}")) {
                    rootObject.put("data", new JSONObject(jsonString));
                } else if (jsonString.endsWith("]")) {
                    rootObject.put("data", new JSONArray(jsonString));
                }
                bodyText = rootObject.toString();
                return bodyText;
            } catch (Exception e) {
                // Any exception from reading, JSON parsing or the decode steps is stored in error
                // and turns the result into null.
                NorvarexLog.info("BaseRequestConnect", e);
                error = e;
            }
            return null;
        }

        /**
         * Closes the response and swallows any exception, including the one a null response would
         * raise.
         */
        public void close() {
            try {
                response.close();
            } catch (Exception ignored) {
            }
        }
    }

}
