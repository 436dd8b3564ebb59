/*
 * Builds and sends HTTP GET or POST requests with the okhttp-utils builders, chosen by the Builder
 * that newGet or newPost returns. Callers set the URL, query and form parameters, files and header
 * options on the Builder, call build, then call execute, which hands off to executeGet or
 * executePost. Both paths may add account parameters, join the query string to the base URL,
 * choose the headers (signed at send time, signed in advance, or User-Device) and attach the tag.
 * They then start the call with the given callback or a new DefaultCallback and return the started
 * RequestCall.
 */
package tv.douyu.control.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;

/**
 * 接口请求工具类
 * 使用说明:使用Builder初始化,然后执行execute()方法就可以请求了,Callback可以传null,此时会交给
 * DefaultCallback处理.
 */
public final class DYApiRequester {

    /**
     * Holds every request option; the requester reads them only at execute time.
     */
    private Builder builder;
    private DYApiRequester(Builder builder) {
        this.builder = builder;
    }

    public static Builder newGet() {
        return new Builder(TYPE.GET);
    }

    public static Builder newPost() {
        return new Builder(TYPE.POST);
    }

    /**
     * Chooses the path from the builder's method and returns null only if the method is neither
     * GET nor POST.
     */
    public RequestCall execute(@Nullable Callback callback) {
        // 走POST请求
        if (builder.method == TYPE.POST) {
            return executePost(callback);
        } else if (builder.method == TYPE.GET) {
            return executeGet(callback);
        }
        return null;
    }

    /**
     * 发起Get请求
     *
     * @param callback
     * @return
     */
    @NonNull
    private RequestCall executeGet(@Nullable Callback callback) {
        GetBuilder getBuilder = new GetBuilder();

        // May be the builder's own list. The common parameters are appended to it before the URL
        // is built and signed, so they appear in both.
        List<ParameterBean> queryParams = builder.queryParams;
        if(queryParams == null) {
            queryParams = new ArrayList<>();
        }

        // url的公共参数
        if (builder.addCommonParams) {
            // useToken adds only the token from UserInfoManger; otherwise the full set of request
            // parameters it supplies is added.
            if (builder.useToken) {
                queryParams.add(new ParameterBean("token", UserInfoManger.getInstance().getTokenKey()));
            } else {
                queryParams.addAll(UserInfoManger.getInstance().getRequestParameters());
            }
        }

        // Joins the base url to the query string that EncryptionUtil builds from fullUrl and the
        // parameters; setUrl makes a non-empty fullUrl end in ?.
        getBuilder.url(builder.url + "/" + EncryptionUtil.buildQueryString(builder.fullUrl, queryParams));

        // Signed headers take precedence: when this flag is set, neither the preset headers nor
        // the User-Device header is sent. A GET signs with no body parameters (null).
        if (builder.encryptHeaders) {
            Map<String, String> headerMap = new HashMap<>();
            // The signing time is the server time in seconds, taken now at execute time.
            String time = String.valueOf(DYNetTime.getServerTimeSeconds());
            String signedUrl = EncryptionUtil.buildSignedUrlWithTime(builder.fullUrl, queryParams, null, time);
            headerMap.putAll(EncryptionUtil.buildAuthHeaders(signedUrl, time));
            getBuilder.headers(headerMap);
        } else {
            // Headers prepared by setSignedHeaders are used as they are; without them, only the
            // User-Device header is added.
            if (builder.headers != null) {
                getBuilder.headers(builder.headers);
            } else {
                // 客户端标识部分
                String headerStr = EncryptionUtil.buildUserDevice();
                getBuilder.addHeader("User-Device", headerStr);
            }
        }

        if (builder.tag != null) {
            getBuilder.tag(builder.tag);
        }

        RequestCall requestCall = getBuilder.build();

        // A null callback is replaced by a new DefaultCallback so the call still runs.
        if (callback == null) {
            requestCall.execute(new DefaultCallback());
        } else {
            requestCall.execute(callback);
        }

        return requestCall;
    }

    /**
     * 发起Post请求
     *
     * @param callback
     * @return
     */
    @NonNull
    private RequestCall executePost(@Nullable Callback callback) {
        PostFormBuilder postBuilder = new PostFormBuilder();


        // Body parameters feed the form and, when signing is on, the signature too.
        List<ParameterBean> paramsTemp = builder.bodyParams;
        if (paramsTemp == null) {
            paramsTemp = new ArrayList<>();
        }

        List<ParameterBean> queryParams = builder.queryParams;
        if (queryParams == null) {
            queryParams = new ArrayList<>();
        }

        //文件
        List<PostFormBuilder.FileInput> files = builder.files;

        // url的公共参数
        if (builder.addCommonParams) {
            if (builder.useToken) {
                queryParams.add(new ParameterBean("token", UserInfoManger.getInstance().getTokenKey()));
            } else {
                queryParams.addAll(UserInfoManger.getInstance().getRequestParameters());
            }
        }

        postBuilder.url(builder.url + "/" + EncryptionUtil.buildQueryString(builder.fullUrl, queryParams));

        // Form fields go into a map, so the last value wins for a repeated key: [(a,1),(a,2)]
        // sends a=2. The signature, however, is built from the full list.
        Map<String, String> paramsMap = new HashMap<>();
        if (paramsTemp.size() > 0) {
            for (int i = 0; i < paramsTemp.size(); i++) {
                paramsMap.put(paramsTemp.get(i).key, paramsTemp.get(i).value);
            }
        }

        postBuilder.params(paramsMap);

        if (builder.encryptHeaders) {
            // header的签名参数
            Map<String, String> headerMap = new HashMap<>();
            String time = String.valueOf(DYNetTime.getServerTimeSeconds());
            // A POST signs the query and body parameters together with the server time taken now.
            String signedUrl = EncryptionUtil.buildSignedUrlWithTime(builder.fullUrl, queryParams, paramsTemp, time);
            headerMap.putAll(EncryptionUtil.buildAuthHeaders(signedUrl, time));
            postBuilder.headers(headerMap);
        } else {
            if (builder.headers != null) {
                postBuilder.headers(builder.headers);
            } else {
                // 客户端标识部分
                String headerStr = EncryptionUtil.buildUserDevice();
                postBuilder.addHeader("User-Device", headerStr);
            }
        }


        //文件列表
        if(files != null && files.size() > 0) {
            // Each file is sent as a multipart part under its own key and filename.
            for (PostFormBuilder.FileInput file : files) {
                postBuilder.addFile(file.key, file.filename, file.file);
            }
        }

        if (builder.tag != null) {
            postBuilder.tag(builder.tag);
        }

        RequestCall requestCall = postBuilder.build();

        if (callback == null) {
            requestCall.execute(new DefaultCallback());
        } else {
            requestCall.execute(callback);
        }

        return requestCall;
    }

    private enum TYPE {
        POST,
        GET
    }

    /**
     * Collects the request options. Setters return this for chaining, and each list field is
     * created on its first add.
     */
    public static class Builder {
        private TYPE method;
        private String url;
        private String fullUrl;
        private String clientTag;
        private boolean addCommonParams;
        private boolean useToken;
        private boolean encryptHeaders;
        private List<PostFormBuilder.FileInput> files;
        private List<ParameterBean> queryParams;
        private List<ParameterBean> bodyParams;
        /**
         * Passed to the okhttp-utils call as its tag when it is not null.
         */
        private Object tag;

        /**
         * Filled only by setSignedHeaders; it stays null otherwise.
         */
        private HashMap headers = null;

        public Builder(TYPE method) {
            this.method = method;
        }

        /**
         * 设置请求的URL, 完整URL会用来生成接口签名, 不以"?"结尾时会补上"?".
         * @param url
         * @param fullUrl
         * @return
         */
        public Builder setUrl(String url, String fullUrl) {
            // For example, a/b becomes a/b?, while a null or empty fullUrl is stored unchanged.
            if (!TextUtils.isEmpty(fullUrl) && !fullUrl.endsWith("?")) {
                fullUrl = fullUrl + "?";
            }
            this.fullUrl = fullUrl;
            this.url = url;
            return this;
        }

        /**
         * 是否携带一些和帐号相关的参数
         * @param addCommonParams
         * @return
         */
        public Builder setCommonParams(boolean addCommonParams) {
            // Same as setCommonParamsOptions(addCommonParams, false), so the full request
            // parameters are added, not just the token.
            return setCommonParamsOptions(addCommonParams, false);
        }

        /**
         * 设置公共参数的选项
         *
         * @param addCommonParams true则添加公共参数
         * @param useToken true则只添加token参数,否则添加用户的请求参数
         * @return
         */
        public Builder setCommonParamsOptions(boolean addCommonParams, boolean useToken) {
            this.addCommonParams = addCommonParams;
            this.useToken = useToken;
            return this;
        }

        /**
         * 是否对参数进行签名,签名后的参数会放到Header里.
         *
         * @param encryptHeaders
         * @return
         */
        public Builder setEncryptHeaders(boolean encryptHeaders) {
            // When true, executeGet and executePost compute signed headers at send time and ignore
            // any headers from setSignedHeaders.
            this.encryptHeaders = encryptHeaders;
            return this;
        }

        /**
         * 添加请求URL后面接的参数
         * @param key
         * @param value
         * @return
         */
        public Builder addQueryParam(String key, @NonNull String value) {
            if (queryParams == null) {
                queryParams = new ArrayList<>();
            }

            queryParams.add(new ParameterBean(key, value));

            return this;
        }

        /**
         * 添加所有的请求URL参数
         * @param params
         * @return
         */
        public Builder addAllQueryParams(@NonNull List<ParameterBean> params) {
            if (queryParams == null) {
                queryParams = new ArrayList<>();
            }

            queryParams.addAll(params);

            return this;
        }

        /**
         * 添加Post Body的数据, 也就是Post表单内容,Get请求无效
         * @param key
         * @param value
         * @return
         */
        public Builder addBodyParam(String key, @NonNull String value) {
            if (bodyParams == null) {
                bodyParams = new ArrayList<>();
            }

            bodyParams.add(new ParameterBean(key, value));

            return this;
        }

        /**
         * 添加完整的Post Body表单内容
         * @param bodyParams
         * @return
         */
        public Builder addAllBodyParams(@NonNull List<ParameterBean> bodyParams) {
            if (this.bodyParams == null) {
                this.bodyParams = new ArrayList<>();
            }

            this.bodyParams.addAll(bodyParams);

            return this;
        }

        /**
         * 添加个Post Body文件,文件名取文件本身的名字.
         *
         * @param key
         * @param file
         * @return
         */
        public Builder addFile(String key, @NonNull File file) {
            if (files == null) {
                files = new ArrayList<>();
            }

            // The part's filename comes from file.getName().
            files.add(new PostFormBuilder.FileInput(key, file.getName(),file));

            return this;
        }

        /**
         * 添加个Post Body文件,可以定义文件名.
         *
         * @param key
         * @param filename
         * @param file
         * @return
         */
        public Builder addFile(String key, String filename, @NonNull File file) {
            if (files == null) {
                files = new ArrayList<>();
            }

            files.add(new PostFormBuilder.FileInput(key, filename, file));

            return this;
        }

        /**
         * Call的Tag
         *
         * @param tag
         * @return
         */
        public Builder setTag(@Nullable Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * @param clientTag
         * @return
         */
        public Builder setClientTag(@Nullable String clientTag) {
            this.clientTag = clientTag;

            return this;
        }


        /**
         * The requester keeps a reference to this builder, so later changes to the builder show in
         * the built requester.
         */
        public DYApiRequester build() {
            return new DYApiRequester(this);
        }

        /**
         * 通过url的query 和body的parameters来生成签名headers
         * @param params
         * @param content
         * @return
         */
        public Builder setSignedHeaders(List<ParameterBean> params, List<ParameterBean> content) {
            // Signs with fullUrl as it stands now, so setUrl must come first, and takes the time
            // here rather than at execute. Null lists are treated as empty, and any earlier
            // headers are replaced. These headers are used only when encryptHeaders is false.
            headers = new HashMap();
            if (content == null) {
                content = new ArrayList();
            }

            if (params == null) {
                params = new ArrayList();
            }

            String time = String.valueOf(DYNetTime.getServerTimeSeconds());
            // header的签名参数
            String signedUrl = EncryptionUtil.buildSignedUrlWithTime(fullUrl, params, content, time);
            headers.putAll(EncryptionUtil.buildAuthHeaders(signedUrl, time));
            return this;

        }
    }

}
