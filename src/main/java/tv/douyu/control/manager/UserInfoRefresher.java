package tv.douyu.control.manager;

import android.app.Activity;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.model.bean.UserBean;

/**
 * 刷新用户信息: fetches the logged-in user's info, stores it through UserInfoManger, then tells the caller
 * (the start-live launchers read the fresh phone binding and ident_status in onRefreshed). A failure shows a toast.
 */
public class UserInfoRefresher {

    private Activity activity;

    public UserInfoRefresher() {
    }

    public UserInfoRefresher(Activity activity) {
        this.activity = activity;
    }

    public void refresh(final Callback callback) {
        APIHelper.getInstance().getUserInfo(activity, new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                UserInfoManger.getInstance().saveUser(userBean);
                callback.onRefreshed();
            }

            @Override
            public void onFailure(String code, String error) {
                ToastUtils.show((CharSequence) error);
            }
        });
    }

    public interface Callback {
        void onRefreshed();
    }
}
