package com.evmeto.module.base.mvp;

/**
 * A presenter that a view attaches to and detaches from.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    /**
     * @param retainInstance true when the view only goes away for a configuration change
     */
    void detachView(boolean retainInstance);
}
