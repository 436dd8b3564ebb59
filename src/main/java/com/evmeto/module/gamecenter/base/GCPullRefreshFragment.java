/*
 * Adds pull-to-refresh and state views to the lazy fragment. onCreateView passes the subclass
 * layout id up, and onPostCreateView, which runs once per inflated tree, looks up the frame and
 * state views and wires a pull to onRefreshStart. hasData decides whether the loading and failed
 * views may show, so work over data already shown keeps that data visible. Any of these views may
 * be missing from the layout; each use checks for null.
 */
package com.evmeto.module.gamecenter.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.gamecenter.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Lazy fragment with pull-to-refresh (ptr_frame) and the loading / empty / failed views of its
 * layout. A pull calls onRefreshStart.
 */
public abstract class GCPullRefreshFragment extends GCBaseLazyFragment {

    protected PtrFrameLayout ptrframe;
    protected View loading;
    protected View loadEmpty;
    protected View loadFailed;

    protected abstract int bindFragmentLayoutId();

    /**
     * Read by showLoading and showFailView to decide whether to cover the content.
     */
    public abstract boolean hasData();

    /**
     * Called from the handler set in onPostCreateView; without a ptr_frame in the layout it is
     * never called.
     */
    protected abstract void onRefreshStart(PtrFrameLayout frame);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, bindFragmentLayoutId());
    }

    @Override
    protected void onPostCreateView(View contentView) {
        super.onPostCreateView(contentView);
        ptrframe = (PtrFrameLayout) contentView.findViewById(R.id.ptr_frame);
        loading = contentView.findViewById(R.id.loading);
        loadEmpty = contentView.findViewById(R.id.load_empty);
        loadFailed = contentView.findViewById(R.id.load_failed);
        if (ptrframe != null) {
            // PtrDefaultHandler supplies the check for whether the content can be pulled; only the
            // refresh start is overridden.
            ptrframe.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefreshStart(frame);
                }
            });
        }
    }

    /** The loading view shows only while there is nothing to show yet. */
    protected void showLoading() {
        if (loading != null && !hasData()) {
            loading.setVisibility(View.VISIBLE);
        }
        // The failed view is hidden whenever loading starts, even when data is shown.
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** Shows the failed view (with msg, when given) only when there is no data to keep showing. */
    protected void showFailView(String msg) {
        // With data present, a failure leaves the screen as it is.
        if (loadFailed == null || hasData()) {
            return;
        }
        loadFailed.setVisibility(View.VISIBLE);
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
        View message = loadFailed.findViewById(R.id.error_message);
        // An empty or null msg keeps the text the layout already holds.
        if (message instanceof TextView && !TextUtils.isEmpty(msg)) {
            ((TextView) message).setText(msg);
        }
    }
}
