/*
 * Rewrites every outgoing OkHttp request before it is sent. It adds a temporary encrypt_url header
 * holding the path of the URL and replaces the fixed host prefix with the value of a host query
 * parameter. It then adds the device, aid, channel and User-Agent headers, plus a time header and
 * an auth header signed over the query and form parameters. The temporary header is read while
 * auth is built and is removed before the request leaves. An unsuccessful response is sent again,
 * up to the attempt count given by the retryTimes query parameter.
 */
package com.evmeto.sdk.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.sdk.net.DYNetData;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.Header;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInterceptor implements Interceptor {
    /**
     * Handed to EncryptionUtil.buildAuth when the auth header is signed.
     */
    private Context context;
    /**
     * Sent as User-Agent only when it is not null; otherwise that header is left out.
     */
    private String userAgent;

    public RequestInterceptor(String userAgent, Context context) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // chain装饰Request，原始的Request不能修改，需要复制出来
        Request request = addEncryptUrlHeader(chain);

        // 根据url中的retryTimes参数设定重试上限
        int retryTimes = getRetryTimes(request);

        // 替换Host
        HttpUrl httpUrl = rewriteHost(request);

        // Build authorization info
        Request reWriteRequest = request.newBuilder().url(httpUrl).build();

        List<Header> header = buildBaseHeaders(context, userAgent);
        try {
            // Runs before applyHeaders, which drops the encrypt_url header that buildAuthHeaders
            // reads. If signing throws, the request still goes out with the base headers and
            // neither time nor auth.
            header.addAll(buildAuthHeaders(reWriteRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // apply header into request
        reWriteRequest = applyHeaders(header, reWriteRequest);


        // 原始的Response不能修改，如果需要修改将原始的response进行构造后再修改
        Response response = chain.proceed(reWriteRequest);

        // retry request with headers
        int retryCount = 1;
        // retryCount counts the attempts already made, starting at 1. With retryTimes 3, an
        // unsuccessful response leads to at most two more sends. With retryTimes 0 or 1, the first
        // response is returned as it is.
        while (!response.isSuccessful() && retryCount < retryTimes) {
            // retry the request
            response.close();
            // The same rewritten request, with the same time and auth values, is sent again after
            // the previous response was closed.
            response = chain.proceed(reWriteRequest);
            retryCount++;
        }

        return response;
    }

    private Request addEncryptUrlHeader(Chain chain) {
        Request originalRequest = chain.request();

        // remove the domain prefix and everything after "?" to get encrypt_url
        String encodedUrl = originalRequest.url().toString();
        // Assumes the URL begins with this exact prefix; the +1 also skips the slash after it. For
        // the prefix followed by /api/x?a=1, the start index is 20 and the end is the index of "?"
        // plus one, so encrypt_url is "api/x?".
        int domainEndIndex = "https://example.com".length() + 1;
        int fullUrlLength = encodedUrl.length();
        int encryptUrlEndIndex = encodedUrl.contains("?") ? encodedUrl.indexOf("?") + 1 : fullUrlLength;
        String encryptUrl = encodedUrl.substring(domainEndIndex, encryptUrlEndIndex);
        // Builds a copy, so the chain's own request stays unchanged.
        return originalRequest.newBuilder().addHeader("encrypt_url", encryptUrl).build();
    }

    private int getRetryTimes(Request originalRequest) {
        int retryCount = 0;
        String retryTimesString = originalRequest.url().queryParameter("retryTimes");
        // A missing, empty or unparsable value gives 1, meaning a single attempt. A parsed value
        // is used as it is, so 0 or a negative number also leads to one attempt.
        if (!TextUtils.isEmpty(retryTimesString)) {
            try {
                retryCount = Integer.parseInt(retryTimesString);
            } catch (Exception e) {
                retryCount = 1;
            }
        } else {
            retryCount = 1;
        }
        return retryCount;
    }

    private HttpUrl rewriteHost(Request request) {
        HttpUrl httpUrl = request.url();
        String urlString = httpUrl.toString();
        String host = httpUrl.queryParameter("host");
        // Without a host parameter, the URL is sent unchanged, including any retryTimes parameter.
        if (host == null) {
            MasterLog.info("host url is null...");
        } else {
            // Replaces every occurrence of the fixed prefix with the host value. It then adds
            // client_sys and removes host and retryTimes, so those two never reach the server.
            httpUrl = HttpUrl.parse(urlString.replaceAll("https://example.com", host))
                    .newBuilder()
                    .addQueryParameter("client_sys", EncryptionConstants.CLIENT_SYS)
                    .removeAllQueryParameters("host")
                    .removeAllQueryParameters("retryTimes")
                    .build();
        }
        return httpUrl;
    }

    private Request applyHeaders(List<Header> headerList, Request request) {
        Request.Builder builder = request.newBuilder();
        for (Header header : headerList) {
            // addHeader appends rather than replaces, so a header name already on the request ends
            // up with both values.
            builder.addHeader(header.name, header.value);
        }
        // remove authorization temp field
        builder.removeHeader("encrypt_url");
        return builder.build();
    }

    private List<Header> buildBaseHeaders(Context context, String userAgent) {
        List<Header> headers = new ArrayList<>();
		headers.add(new Header("User-Device", DYNetData.userDevice));
        headers.add(new Header("aid", EncryptionConstants.AID));
		headers.add(new Header("channel", DYNetData.channel));
        if (userAgent != null) {
            headers.add(new Header("User-Agent", userAgent));
        }
        return headers;
    }

    private List<Header> buildAuthHeaders(Request request) {
        List<Header> headers = new ArrayList<>();
        // get temp encrypt_url value
        String url = request.header("encrypt_url");
        // Without encrypt_url, no time or auth header is added at all.
        if (TextUtils.isEmpty(url)) {
            // for empty query url params, don't do any encrypt
            return headers;
        }

        Map<String, String> query = new HashMap<>();
        Map<String, String> formDataPairs = new HashMap<>();

        // get current time and add into headers
        String currentTimeInString = String.valueOf(DYNetTime.getServerTimeSeconds());
        // The same string is sent as the time header and signed into auth, so both come from this
        // single read of the server time.
        headers.add(new Header("time", currentTimeInString));

        // get query params
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            for (String querySingleParamName : httpUrl.queryParameterNames()) {
                // client_sys is left out of the signed query because rewriteHost adds it to the
                // URL. For a name given more than once, queryParameter yields only its first
                // value.
                if (!"client_sys".equalsIgnoreCase(querySingleParamName)) {
                    query.put(querySingleParamName, httpUrl.queryParameter(querySingleParamName));
                }
            }
        }

        // get form params
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody instanceof FormBody) {
                // form-body param
                FormBody formBody = (FormBody) requestBody;
                int formParamsLength = formBody.size();
                for (int i = 0; i < formParamsLength; i++) {
                    // A repeated form name keeps its last value, because each put overwrites the
                    // one before.
                    formDataPairs.put(formBody.name(i), formBody.value(i));
                }
            } else if (requestBody instanceof MultipartBody) {
                // multipart-body param
                MultipartBody multipartBody = (MultipartBody) requestBody;
                List<MultipartBody.Part> nodeList = multipartBody.parts();
                if (nodeList != null && nodeList.size() > 0) {
                    for (MultipartBody.Part part : nodeList) {
                        // 判断当前node中是否有form-data类型的参数
                        if (isFormMediaType(part.body().contentType())) {
                            Headers nodeHeader = part.headers();
                            // current have form-data param
                            String contentDisposition = nodeHeader == null ? null : nodeHeader.get("Content-Disposition");
                            if (contentDisposition != null && contentDisposition.contains("form-data; name=")) {
                                // get the param name
                                String paramName = extractFormFieldValue(contentDisposition);
                                // get the param value
                                String paramValue = readPartBody(part);

                                // A part whose name cannot be extracted or whose body cannot be
                                // read is left out of the signature.
                                if (paramName != null && paramValue != null) {
                                    formDataPairs.put(paramName, paramValue);
                                }
                            }
                        }
                    }
                }
            }
        }

        // add auth params into headers
        if (!TextUtils.isEmpty(url)) {
            // Signs the path, the query map, the form map and the time string together into a
            // single auth value.
            String authValue = EncryptionUtil.buildAuth(context, url,query,formDataPairs,currentTimeInString);
            headers.add(new Header("auth", authValue));
        }
        return headers;
    }

    /**
     * Writes the whole part body into an in-memory buffer and decodes it as UTF-8. An IOException
     * is printed and gives null.
     */
    private String readPartBody(MultipartBody.Part part) {
        try {
            Buffer bodyBuffer = new Buffer();
            part.body().writeTo(bodyBuffer);
            return bodyBuffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // takes the value after "=" and strips its surrounding quotes
    private String extractFormFieldValue(String contentDisposition) {
        String fieldValue = null;
        String[] split = contentDisposition.split("=");
        String name = split.length > 1 ? split[1] : null;
        // For form-data; name="title", split[1] is "title" with its quotes, so i is 6 and
        // substring(1, 6) gives title. A value two characters long or shorter gives null.
        if (name != null && name.length() > 0) {
            int i = name.length() - 1;
            if (i > 1) {
                fieldValue = name.substring(1, i);
            }
        }
        return fieldValue;
    }

    private boolean isFormMediaType(MediaType contentType) {
        // && binds tighter than ||, so the result is true when the subtype contains "form" and
        // also when the content type is null.
        return contentType != null && contentType.subtype() != null && contentType.subtype().contains("form") || contentType == null;
    }

}
