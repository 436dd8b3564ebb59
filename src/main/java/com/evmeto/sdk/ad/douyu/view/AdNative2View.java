/*
 * Native ad view that binds, clicks and reports exposure exactly like the feed ad. It only
 * inflates the native2 layout, which must contain the same image, label, text and advertiser ids.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;

/**
 * Desc: Native广告
 */

public class AdNative2View extends AdFlowView {
    public AdNative2View(@NonNull Context context, AdView.Build build) {
        super(context, build);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_native2_layout;
    }
}
