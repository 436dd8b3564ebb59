package com.dy.live.activity.presenter;

/**
 * Presenter of a live-tool page: holds its view between attachView and detachView. Callbacks may
 * arrive after the page went away, so mView is null-checked before use.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
