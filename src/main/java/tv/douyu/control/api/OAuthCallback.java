package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.AuthCodeBean;
import tv.douyu.model.bean.AuthStateBean;

/**
 * 第三方授权回调: data 解析为 AuthStateBean (getAuthState), 授权码的为 AuthCodeBean (getAuthCode).
 */
public class OAuthCallback extends DataCallback {

    public OAuthCallback() {
        super(AuthStateBean.class, false);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        if (!response.request().url().encodedPath().endsWith("getAuthCode")) {
            return super.parseNetworkResponse(response);
        }
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject == null) {
            return null;
        }
        try {
            return JSON.parseObject(jsonObject.getString("data"), AuthCodeBean.class);
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
    }
}
