/*
 * Presenter contract binding a view of type V and toggling loading, both marked @UiThread.
 */
package com.evmeto.live.liveagent.mvp;

import android.support.annotation.UiThread;

public interface ILiveMvpPresenter<V extends ILiveMvpView> {

    @UiThread
    void attachView(V view);

    @UiThread
    void setLoading(boolean isLoading);

}
