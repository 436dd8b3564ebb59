/*
 * MVP contract for the account-binding settings screen. The presenter loads bind info, binds with
 * user name, password and source id, and unbinds by name. It reports back through the view's
 * result callbacks, its loading dialog and toasts.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import rx.Observable;

import tv.douyu.model.bean.BindInfoBean;

public class BindSettingContract implements Contract {
    public interface View extends BaseView {

        void onReceiveBindInfo(BindInfoBean bindInfoBean);

        void onReceiveUnbind();

        void onBindSuccess(String name);

        void showLoadingDialog(String content);

        void hideLoadingDialog();

        void showToast(String content);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable> {

        public abstract void loadBindInfo();

        public abstract void unbind(String name);

        public abstract void bind(String userName, String password, String sourceId);
    }
}
