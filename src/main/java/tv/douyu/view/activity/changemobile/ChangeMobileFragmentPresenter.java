/*
 * Reads the "mobile" string from the fragment's arguments and passes it straight to the view's
 * showMobile.
 */
package tv.douyu.view.activity.changemobile;

import android.os.Bundle;

import com.evmeto.module.base.mvp.MvpRxPresenter;

public class ChangeMobileFragmentPresenter extends MvpRxPresenter<IChangeMobileFragmentView> {

    void loadArguments(Bundle arguments) {
        String mobile = arguments.getString("mobile");
        getView().showMobile(mobile);
    }
}
