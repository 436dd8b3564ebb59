package tv.douyu.view.activity.changemobile;

import com.evmeto.module.base.mvp.MvpView;

/**
 * The step that verifies by a code sent to the mobile (or the email): the number, the code button's text and state, and the link to verify by email.
 */
public interface IVerifyMobileView extends MvpView {
    void showMobile(String mobile);

    void setCodeText(String text);

    void setCodeEnabled(boolean isEnable);

    void hideEmailLink();
}
