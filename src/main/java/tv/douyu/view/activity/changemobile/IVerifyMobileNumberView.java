package tv.douyu.view.activity.changemobile;

import com.evmeto.module.base.mvp.MvpView;

/**
 * The step that verifies the full mobile number: shows the masked number.
 */
public interface IVerifyMobileNumberView extends MvpView {
    void showMobile(String mobile);
}
