/*
 * Lists the calls the home presenter makes on its screen: page data, loading and error states, the
 * ad, play bar refresh and the host activity.
 */
package com.evmeto.module.fm.pages.home;

import android.app.Activity;

import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.mvp.MvpView;

public interface FMHomeView extends MvpView {

    void showHomePage(FmHomePageModel pageModel);

    void refreshPlayBar();

    Activity getHostActivity();

    void showLoading();

    void showError();

    void showAd(AdvertiseBean bean);
}
