package tv.douyu.view.activity.audiolive;

import com.evmeto.module.base.mvp.MvpBasePresenter;

/**
 * Presenter of FMAudioLiveActivity. The radio and live-list tabs are fragments with their own
 * presenters, so this one only holds the attached host view.
 */
public class FMHomePresenter extends MvpBasePresenter<FMHomeView> {
}
