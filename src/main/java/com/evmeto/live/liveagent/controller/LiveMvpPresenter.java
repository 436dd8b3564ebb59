/*
 * Presenter base that holds its view through a WeakReference, so the presenter alone does not keep
 * the view reachable. attachView stores the reference, getView and isViewAttached read it, and
 * setLoading clears it. onActivityDestroy runs the controller teardown first and then calls
 * setLoading, so the view is detached once the host is destroyed. onRoomChange is given an empty
 * body here.
 */
package com.evmeto.live.liveagent.controller;

import android.content.Context;
import android.support.annotation.UiThread;

import com.evmeto.live.liveagent.mvp.ILiveMvpPresenter;
import com.evmeto.live.liveagent.mvp.ILiveMvpView;

import java.lang.ref.WeakReference;

public class LiveMvpPresenter<V extends ILiveMvpView> extends LiveAgentAllController implements ILiveMvpPresenter<V> {
    private WeakReference<V> viewRef;

    public LiveMvpPresenter(Context liveContext) {
        super(liveContext);
    }

    @Override
    @UiThread
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @UiThread
    public V getView() {
        // Null both before attachView and after the view has been garbage-collected.
        return viewRef == null ? null : viewRef.get();
    }

    @UiThread
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    @UiThread
    public void setLoading(boolean refresh) {
        if (viewRef != null) {
            viewRef.clear();
            // Nulling the field, and not only clearing it, makes getView and isViewAttached take
            // their null branch.
            viewRef = null;
        }
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Runs after super, so the live context is released before the view is detached.
        setLoading(true);
    }


    @Override
    public void onRoomChange() {
    }
}
