package tv.douyu.view.activity.changemobile;

import com.evmeto.module.base.mvp.MvpView;

/**
 * The first step of changing the mobile: shows the bound mobile.
 */
public interface IChangeMobileFragmentView extends MvpView {
    void showMobile(String mobile);
}
