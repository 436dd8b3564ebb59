package tv.douyu.control.api;

import tv.douyu.model.bean.UserBean;

/**
 * 用户信息请求回调: data 解析为 UserBean, onSuccess(Object) 转给 onSuccess(UserBean).
 */
public class LoginCallback extends DataCallback {

    public LoginCallback() {
        super(UserBean.class, false);
    }

    @Override
    public void onSuccess(Object output) {
        onSuccess((UserBean) output);
    }

    public void onSuccess(UserBean userBean) {
    }

    /** Hooks that callers override and call themselves with the loaded user. */
    public void onUserInfo(UserBean userBean) {
    }

    public void onLoginSuccess(UserBean userBean) {
    }

    public void onUserLoaded(UserBean userBean) {
    }
}
