package com.evmeto.module.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.evmeto.module.base.R;
import com.evmeto.module.base.SoraActivity;

/**
 * Activity side of MVP. onCreate sets the layout from {@link #getLayoutResId()}, attaches the
 * presenter from {@link #createPresenter()} (the views set up next may use it), then runs
 * setToolBarInfo, initViewPre and initView, and finally initData. The presenter detaches in onDestroy.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends SoraActivity implements MvpView {

    protected P presenter;
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(getMvpView());
        }
        setToolBarInfo();
        initViewPre();
        initView();
        initData();
    }

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    protected abstract int getLayoutResId();

    protected void setToolBarInfo() {
    }

    protected void initViewPre() {
    }

    protected abstract void initView();

    protected abstract void initData();

    /** Hook for pages that put their own bar over the default toolbar. */
    public void addToolBar(int layoutId) {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnabled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(false);
        }
    }
}
