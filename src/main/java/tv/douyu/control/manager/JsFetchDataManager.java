/*
 * Bridges data requests from H5 pages to native HTTP calls and returns each result to the page as
 * an EventBus event. fetchData parses the JSON parameter string and builds the query and body
 * parameter lists. It then routes by authType to a request without common login parameters, a
 * request with them, or EncryptionUtil. Every request gets a callback from createCallback. That
 * callback wraps the response, error code and message with the page's bindMethod into a
 * NativeCallJsBean, which sendCallbackToJs posts tagged with requestId. GET is used when there are
 * no body parameters, POST otherwise.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.douyu.control.api.DYApiRequester;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.model.bean.JsFetchDataBean;

/**
 * 请求网络的JS桥，请求数据的帮助类
 */

public class JsFetchDataManager {

    private static final String TAG = "JsFetchDataManager";
    private static final String moduleName = "common";

    /**
     * requestId is not used to build the request. It is carried through the callback into
     * sendCallbackToJs, where it becomes the event's web-view hash code.
     */
    public void fetchData(Activity activity, String paramStr, final int requestId) {
        try {
            JsFetchDataBean fetchDataParam = JSONObject.parseObject(paramStr, JsFetchDataBean.class);
            // Missing parameters or an empty url only log and return, so the page receives no
            // reply in that case.
            if (fetchDataParam == null || TextUtils.isEmpty(fetchDataParam.getUrl())) {
                MasterLog.info(TAG, "fetchData params is null");
                return;
            }

            List<ParameterBean> getParams = new ArrayList<>();
            List<ParameterBean> postParams = new ArrayList<>();
            // Only the exact string "true" adds the user's request parameters. They come first in
            // the query list, ahead of the page's own get parameters added by fillParams.
            if ("true".equals(fetchDataParam.getToken())) {
                getParams.addAll(UserInfoManger.getInstance().getRequestParameters());
            }

            fillParams(getParams, postParams, fetchDataParam);
            // authType "0" and "2" both go through DYApiRequester and differ only in the
            // setCommonParams flag (false and true). "1" goes through EncryptionUtil. Any other
            // value is logged and nothing is sent back.
            if ("0".equals(fetchDataParam.getAuthType())) {
                requestData(false, fetchDataParam, getParams, postParams, activity, requestId);
            } else if ("1".equals(fetchDataParam.getAuthType())) {
                encryptRequest(fetchDataParam, getParams, postParams, requestId);
            } else if ("2".equals(fetchDataParam.getAuthType())) {
                requestData(true, fetchDataParam, getParams, postParams, activity, requestId);
            } else {
                MasterLog.info(TAG, "authType is invalid...");

            }
        } catch (Exception e) {
            // Any parse or request-building error is logged and swallowed, and the page gets no
            // reply.
            e.printStackTrace();
            MasterLog.error(TAG, "fetchData error", e.getMessage());
        }
    }

    private void fillParams(List<ParameterBean> getParams, List<ParameterBean> postParams, JsFetchDataBean fetchDataParam) {
        addParams(getParams, fetchDataParam.getGetParams());
        addParams(postParams, fetchDataParam.getPostParams());
    }

    private void addParams(List<ParameterBean> parameter, Map<String, String> params) {
        // A null or empty map adds nothing. Otherwise each entry becomes one ParameterBean, in the
        // map's iteration order.
        if (params == null || params.size() <= 0) {
            return;
        }
        Set<String> keys = params.keySet();
        if (keys.size() <= 0) {
            return;
        }
        for (String key : keys) {
            String value = params.get(key);
            parameter.add(new ParameterBean(key, value));
        }
    }

    private void requestData(final boolean isNeedLogin, final JsFetchDataBean fetchDataParam, List<ParameterBean> getParams, List<ParameterBean> postParams, Activity activity, final int requestId) {
        // The method follows from the body list alone. With no body parameters the request is a
        // GET with query parameters only; with one or more it is a POST carrying both lists.
        if (postParams.size() == 0) {
            DYApiRequester.newGet()
                    .setCommonParams(isNeedLogin)
                    .setUrl(fetchDataParam.getUrl(), fetchDataParam.getAction())
                    .addAllQueryParams(getParams)
                    .setTag(activity)
                    .build()
                    .execute(createCallback(fetchDataParam, requestId));
        } else {
            DYApiRequester.newPost()
                    .setCommonParams(isNeedLogin)
                    .setUrl(fetchDataParam.getUrl(), fetchDataParam.getAction())
                    .addAllQueryParams(getParams)
                    .addAllBodyParams(postParams)
                    .setTag(activity)
                    .build()
                    .execute(createCallback(fetchDataParam, requestId));
        }
    }


    private DefaultStringCallback createCallback(final JsFetchDataBean fetchDataParam, final int requestId) {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String, matching the string callback type, and goes
                // through handleResponse.
                String jsonStr = (String) result;
                handleResponse(jsonStr);
            }

            @Override
            public void handleResponse(String jsonStr) {
                super.handleResponse(jsonStr);
                try {
                    // Parsing into Object lets a JSON body be embedded in the reply as JSON rather
                    // than as an escaped string. If the body is not valid JSON, the raw text is
                    // sent instead. Both cases report error "0" with an empty message.
                    Object json = JSON.parseObject(jsonStr, Object.class);
                    sendCallbackToJs(json, "0", "", fetchDataParam.getBindMethod(), requestId);
                } catch (Exception e) {
                    sendCallbackToJs(jsonStr, "0", "", fetchDataParam.getBindMethod(), requestId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the data field is an empty string, and the code and message come from
                // the request layer unchanged.
                sendCallbackToJs("", code, msg, fetchDataParam.getBindMethod(), requestId);
            }
        };

    }

    /**
     * @param data             接口返回的json
     * @param code             请求错误码，code！=0为请求错误码
     * @param msg              请求错误信息
     * @param bindMethod       H5留下的回调方法
     */
    private void sendCallbackToJs(Object data, String code, String msg, String bindMethod, int instantiationKey) {
        // instantiationKey receives the requestId from fetchData and becomes the only entry in the
        // event's web-view hash-code set.
        try {
            // The event names the "common" module and the "clientCallJs" function, and its message
            // is the NativeCallJsBean serialized to a JSON string.
            ProgressWebView.H5FuncMsgEvent h5FuncMsgEvent = new ProgressWebView.H5FuncMsgEvent(moduleName, "clientCallJs");
            NativeCallJsBean nativeCallJsBean = new NativeCallJsBean();
            nativeCallJsBean.setData(data);
            nativeCallJsBean.setCallBackId(bindMethod);
            nativeCallJsBean.setError(code);
            nativeCallJsBean.setMessage(msg);
            h5FuncMsgEvent.setMessage(JSONObject.toJSONString(nativeCallJsBean));
            HashSet<Integer> set = new HashSet<>();
            set.add(instantiationKey);
            h5FuncMsgEvent.setWebViewHashCodes(set);
            EventBus.getDefault().post(h5FuncMsgEvent);
        } catch (Exception e) {
            // Serialization or posting errors are logged, and the page then gets no reply.
            MasterLog.error(TAG, "sendData error:", e.getMessage());
        }
    }

    private void encryptRequest(final JsFetchDataBean fetchDataParam, List<ParameterBean> getParams, List<ParameterBean> postParams, final int requestId) {
        // Makes the same GET/POST choice as requestData, but passes no activity tag and no
        // common-parameter flag.
        if (postParams.size() == 0) {
            EncryptionUtil.getRequest(fetchDataParam.getUrl(), fetchDataParam.getAction(), getParams, createCallback(fetchDataParam, requestId));
        } else {
            EncryptionUtil.postRequest(fetchDataParam.getUrl(), fetchDataParam.getAction(), getParams, postParams, createCallback(fetchDataParam, requestId));
        }
    }

    /**
     * Shape of the JSON returned to the page: the response data, the error code, the message and
     * the page's callback id.
     */
    static class NativeCallJsBean implements Serializable {
        private Object data;
        private String error;
        private String message;
        //H5方法名称，H5提供，需要带着参数回到发给H5（内部处理）
        private String callBackId;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCallBackId() {
            return callBackId;
        }

        public void setCallBackId(String callBackId) {
            this.callBackId = callBackId;
        }
    }
}
