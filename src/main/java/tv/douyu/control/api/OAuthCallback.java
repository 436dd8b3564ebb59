package tv.douyu.control.api;

import tv.douyu.model.bean.AuthStateBean;

/**
 * 第三方授权状态回调: data 解析为 AuthStateBean.
 */
public class OAuthCallback extends DataCallback {

    public OAuthCallback() {
        super(AuthStateBean.class, false);
    }

}
