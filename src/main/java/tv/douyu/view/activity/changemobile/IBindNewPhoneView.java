/*
 * Lists what a bind-new-phone screen gives its presenter: showing the number and verify info,
 * toggling submit, fragment access, and hiding the keyboard.
 */
package tv.douyu.view.activity.changemobile;

import android.support.v4.app.FragmentManager;

import com.evmeto.module.base.mvp.MvpView;

public interface IBindNewPhoneView extends MvpView {
    void showMobile(String mobile);

    void showVerifyInfo(String age, String token);

    void setSubmitEnabled(boolean isEnable);

    FragmentManager getFragmentManager();

    void hideKeyboard();
}
