package tv.douyu.view.activity.audiolive;

import com.evmeto.module.base.mvp.MvpView;

/**
 * View of FMAudioLiveActivity, the host of the radio and live-list tabs. The pages show their own
 * data through their fragments, so the host adds nothing to MvpView.
 */
public interface FMHomeView extends MvpView {
}
