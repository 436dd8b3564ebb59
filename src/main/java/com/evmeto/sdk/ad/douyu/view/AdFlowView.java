/*
 * Feed ad view that maps the image, label, text and advertiser ids of the flow layout, so the base
 * class fills all four from the ad info. AdNative2View extends it and only swaps the layout.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;

/**
 * 广告类型: 信息流
 */
public class AdFlowView extends DyIAdView {
    public AdFlowView(@NonNull Context context, AdView.Build build) {
        super(context,build);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_flow_layout;
    }

    @Override
    protected int getAdImgViewId() {
        return R.id.ad_img;
    }

    @Override
    protected int getAdLabelViewId() {
        return R.id.ad_label;
    }

    /**
     * Through the base getters, this view gets the EcBean btext and the master view gets the
     * EcBean bname, or an empty string when there is no EcBean.
     */
    @Override
    protected int getAdTextViewId() {
        return R.id.ad_text;
    }

    @Override
    protected int getAdMasterViewId() {
        return R.id.ad_master;
    }
}
