/*
 * Tracks two events, view-ready (onActivityCreated) and first shown (setUserVisibleHint(true)),
 * and fires onFirstUserVisible only when the second of them arrives, whichever order they come in.
 * The view tree is inflated once and kept in mRootView, so later onCreateView calls return the
 * same tree. onDestroyView resets every flag, so a rebuilt view goes through the same handshake
 * again.
 */
package com.evmeto.module.gamecenter.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment of the game centre pages. The view is built from a layout id; onFirstUserVisible
 * runs once, the first time the fragment is both created and shown to the user, onUserVisible /
 * onUserInvisible on later changes; onLazyVisible(visible) reports every change once the view
 * exists.
 */
public class GCBaseLazyFragment extends Fragment {

    /**
     * Kept between onCreateView calls; a second call detaches it from its old parent so it can be
     * attached again.
     */
    protected View mRootView;
    /**
     * Set by the first of the two events; the second one finds it true and fires
     * onFirstUserVisible.
     */
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    /**
     * initButterKnife, initView and onPostCreateView run only when the tree is first inflated, not
     * on reuse.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutId, container, false);
            initButterKnife(this, mRootView);
            initView();
            onPostCreateView(mRootView);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two handshake calls; the other comes from the first visible hint.
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // For example, GameCenterNativeActivity sets the hint before the fragment is
                // added. This call only sets isPrepared, and the later onActivityCreated call
                // fires onFirstUserVisible.
                initPrepare();
            } else {
                onUserVisible();
                // Later visibility changes report onLazyVisible only after the handshake has
                // marked the fragment prepared.
                if (isPrepared) {
                    onLazyVisible(true);
                }
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
            if (isPrepared) {
                onLazyVisible(false);
            }
        }
    }

    /**
     * Synchronized so the two handshake calls cannot both see isPrepared false.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
            onLazyVisible(true);
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached tree is dropped here, so the next onCreateView inflates again.
        mRootView = null;
        isPrepared = false;
        isFirstVisible = true;
        isFirstInvisible = true;
    }

    /** Binds the views of v; subclasses look their views up here. */
    protected void initButterKnife(Fragment fragment, View v) {
    }

    protected void initView() {
    }

    protected void onPostCreateView(View contentView) {
    }

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onFirstUserInvisible() {
    }

    protected void onUserInvisible() {
    }

    protected void onLazyVisible(boolean visible) {
    }

    /**
     * Returns getActivity(), which is null while the fragment is not attached.
     */
    public Context nfGetContext() {
        return getActivity();
    }
}
