/*
 * Parses the response data as AuthStateBean, except for requests whose path ends in getAuthCode.
 */
package tv.douyu.control.api;

import okhttp3.Response;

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
    Class<?> entityClass(Response response) {
        // Example: a path ending ".../getAuthCode" gives AuthCodeBean; any other path falls back
        // to AuthStateBean.
        return response.request().url().encodedPath().endsWith("getAuthCode") ? AuthCodeBean.class : super.entityClass(response);
    }
}
