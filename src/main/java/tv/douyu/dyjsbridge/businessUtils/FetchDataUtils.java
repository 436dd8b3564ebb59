/*
 * Runs network requests for hybrid pages and returns the results to the page. fetchData takes the
 * host from args[0] and a request description from args[1]. dispatchRequest then builds fresh
 * query and body parameter lists and picks a request path by the auth type string. Every path
 * reports through a HybridCallback that writes to the page's CallbackContext. A request with no
 * body parameters goes out as GET; otherwise it is a POST that still carries the query parameters
 * on the URL.
 */
package tv.douyu.dyjsbridge.businessUtils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

import tv.douyu.control.api.DYApiRequester;
import tv.douyu.control.api.HybridCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.dyjsbridge.model.NetRequestDataModel;
import tv.douyu.dyjsbridge.model.PhpModel;

/**
 * Description:网络层操作工具
 */
public class FetchDataUtils {
    private static final String TAG = "hybrid-FetchDataUtils";

    public static void fetchData(Activity activity, JSONArray args, CallbackContext context) {
        // Two arguments are required, the host at index 0 and the request at index 1; otherwise
        // the page receives a false result.
        if (args == null || args.length() < 2) {
            MasterLog.debug(TAG, "fetchData error: args is null");
            sendParamError(context);
            return;
        }

        try {
            //args[0]为host，args[1]为请求参数
            NetRequestDataModel requestModel = JSONObject.parseObject(args.getString(1), NetRequestDataModel.class);
            if (requestModel != null) {
                // The host is set after parsing, so the value from args[0] replaces any host
                // parsed from args[1].
                requestModel.setHost(args.getString(0));
                dispatchRequest(requestModel, context);
            } else {
                sendParamError(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendParamError(context);
            MasterLog.debug(TAG, "fetchData error:" + e.getMessage());
        }

    }

    private static void dispatchRequest(final NetRequestDataModel requestModel, final CallbackContext context) {

        final List<ParameterBean> getParams = new ArrayList<ParameterBean>();
        final List<ParameterBean> postParams = new ArrayList<ParameterBean>();

        //判断是否需要token的参数
        if ("true".equals(requestModel.getToken())) {
            getParams.addAll(UserInfoManger.getInstance().getRequestParameters());
        }

        fillParams(getParams, postParams, requestModel);

        //鉴权方式
        if ("0".equals(requestModel.getAuthType())) {
            requestApi(false, requestModel, context, getParams, postParams);
        } else if ("1".equals(requestModel.getAuthType())) {
            requestEncrypted(requestModel, context, getParams, postParams);
        } else if ("2".equals(requestModel.getAuthType())) {
            requestApi(true, requestModel, context, getParams, postParams);
        } else {
            SendDataUtils.sendErrorMessage("fetchData 鉴权方式错误...", context);
        }
    }

    private static void requestApi(boolean isNeedAuth, final NetRequestDataModel requestModel, final CallbackContext context,
                                   final List<ParameterBean> getParams, final List<ParameterBean> postParams) {
        // The method follows the body parameters: none means GET with query parameters only,
        // otherwise POST with both lists.
        if (postParams.size() == 0) {
            DYApiRequester.newGet()
                    .setCommonParams(isNeedAuth)
                    .setUrl(requestModel.getHost(), requestModel.getAction())
                    .addAllQueryParams(getParams)
                    .build()
                    .execute(
                            createHybridCallback(context, requestModel)
                    );
        } else {
            DYApiRequester.newPost()
                    .setCommonParams(isNeedAuth)
                    .setUrl(requestModel.getHost(), requestModel.getAction())
                    .addAllQueryParams(getParams)
                    .addAllBodyParams(postParams)
                    .build()
                    .execute(
                            createHybridCallback(context, requestModel)
                    );
        }
    }

    private static void requestEncrypted(final NetRequestDataModel requestModel, final CallbackContext context,
                                         final List<ParameterBean> getParams, final List<ParameterBean> postParams) {

        // Same GET-or-POST rule as requestApi, applied to the encrypted request helpers.
        if (postParams.size() == 0) {
            EncryptionUtil.getRequest(requestModel.getHost(), requestModel.getAction(), getParams,
                    createHybridCallback(context, requestModel));
        } else {
            EncryptionUtil.postRequest(
                    requestModel.getHost(),
                    requestModel.getAction(), getParams, postParams, createHybridCallback(context, requestModel));
        }
    }

    private static HybridCallback createHybridCallback(final CallbackContext context, final NetRequestDataModel requestModel) {
        return new HybridCallback() {

            @Override
            public void onSuccess(Object data) {
                // The result is cast to PhpModel; any other type would throw ClassCastException
                // here.
                deliverSuccess((PhpModel) data);
            }

            @Override
            public void deliverSuccess(PhpModel object) {
                super.deliverSuccess(object);
                // The base deliverSuccess runs first, then the page receives the model's error and
                // data fields with a true flag.
                SendDataUtils.sendResult(true, object.getError(), object.getData(), context);
                if (requestModel != null) {
                    MasterLog.debug(TAG, "request: " + requestModel.toString());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures forward the code and message with empty data after the base handler
                // runs.
                SendDataUtils.sendWithCode(code, msg, "", context);
                if (requestModel != null) {
                    MasterLog.debug(TAG, "request: " + requestModel.toString());
                }
            }
        };
    }

    private static void fillParams(final List<ParameterBean> getParams, final List<ParameterBean> postParams, final NetRequestDataModel requestModel) {
        addParams(getParams, requestModel.getGetParams());
        addParams(postParams, requestModel.getPostParams());
    }

    private static void addParams(final List<ParameterBean> toParams, Map<String, String> map) {
        // Each map entry becomes one ParameterBean in the map's iteration order; a null or empty
        // map adds nothing.
        if (map != null && map.size() > 0) {
            Set<String> keys = map.keySet();
            if (keys.size() > 0) {
                for (String key : keys) {
                    String value = map.get(key);
                    toParams.add(new ParameterBean(key, value));
                }
            }
        }
    }

    private static void sendParamError(CallbackContext context) {
        // All parameter problems share this false result with a fixed message and empty data.
        SendDataUtils.sendResult(false, "params is error...", "", context);
    }
}
