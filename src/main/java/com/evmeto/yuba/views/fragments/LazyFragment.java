package com.evmeto.yuba.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment that loads its data only once it is both shown to the user and has its views:
 * onLazyLoad runs when either becomes true, and subclasses check both flags (and whether they
 * have loaded already).
 */
public abstract class LazyFragment extends Fragment {
    protected boolean mIsViewPrepared;
    protected boolean mIsFragmentVisible;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewPrepared = false;
    }

    protected abstract void onLazyLoad();
}
