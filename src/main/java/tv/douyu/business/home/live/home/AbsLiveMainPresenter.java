/*
 * Presenter contract that the home fragment calls: it loads data, follows visibility changes and
 * blends header colors for the view.
 */
package tv.douyu.business.home.live.home;

import com.evmeto.module.base.mvp.MvpRxPresenter;

/**
 * Home主页面Presenter抽象类
 */

abstract class AbsLiveMainPresenter extends MvpRxPresenter<ILiveMainView> {
    abstract void blendHeaderColor(float blend, int fromColor, int toColor);

    abstract void onVisibilityChanged(boolean isVisible);

    abstract void loadData();

}
