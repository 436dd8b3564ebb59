/*
 * Static helpers that send each public call through show, which compares every view with the
 * chosen target by reference and sets it VISIBLE or GONE; a null view is skipped, so a screen with
 * no error view can still use these calls.
 */
package com.evmeto.module.base.mvp.lce;

import android.view.View;

/**
 * Switches between the loading, content and error views of an LCE screen: exactly one of the
 * three is visible afterwards.
 */
public class LceAnimator {

    private LceAnimator() {
    }

    public static void showLoading(View loadingView, View contentView, View errorView) {
        show(loadingView, contentView, errorView, loadingView);
    }

    public static void showErrorView(View loadingView, View contentView, View errorView) {
        show(loadingView, contentView, errorView, errorView);
    }

    public static void showContent(View loadingView, View contentView, View errorView) {
        show(loadingView, contentView, errorView, contentView);
    }

    private static void show(View loadingView, View contentView, View errorView, View target) {
        // Comparison is by reference, so the target must be the same object passed in one of the
        // three slots.
        setVisible(loadingView, loadingView == target);
        setVisible(contentView, contentView == target);
        setVisible(errorView, errorView == target);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
