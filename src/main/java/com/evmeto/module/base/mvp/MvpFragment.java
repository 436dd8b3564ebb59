package com.evmeto.module.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment side of MVP. {@link #onCreateView(LayoutInflater, ViewGroup, Bundle, int)} inflates the
 * root once into mRootView, runs initButterKnife and initView, attaches the presenter and runs
 * initData. Visibility to the user is reported through onFirstUserVisible, onUserVisible and
 * onUserInvisible.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    protected View mRootView;
    protected P presenter;
    private boolean isFirstVisible = true;
    private boolean isPrepared;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    /**
     * Inflates layoutId the first time; later calls reuse the same root view after removing it
     * from its old parent.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutId, container, false);
            initButterKnife(this, mRootView);
            initView();
            if (presenter == null) {
                presenter = createPresenter();
            }
            if (presenter != null) {
                presenter.attachView(getMvpView());
            }
            initData();
            loadData();
            isPrepared = true;
            if (getUserVisibleHint()) {
                dispatchVisible(true);
            }
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    protected void initButterKnife(Fragment fragment, View rootView) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Starts the page's first load; runs once, after initData. */
    protected void loadData() {
    }

    /** Page name for statistics; the class name by default. */
    protected String getPageClsName() {
        return getClass().getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
            onFragmentVisible();
        } else {
            onUserInvisible();
            onFragmentInvisible();
        }
    }

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(getRetainInstance());
        }
    }
}
