/*
 * Banner ad view that only supplies DyIAdView with the banner layout and the ids of its ad image
 * and label views. Binding, clicks and exposure reporting all come from the base class, and the
 * text and advertiser ids stay NONE, so those steps are skipped.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;

/**
 * Desc: 斗鱼广告-横幅Banner广告
 */
public class AdBannerView extends DyIAdView {
    public AdBannerView(@NonNull Context context, AdView.Build build) {
        super(context, build);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_banner_layout;
    }

    @Override
    protected int getAdImgViewId() {
        return R.id.ad_img;
    }

    @Override
    protected int getAdLabelViewId() {
        return R.id.ad_label;
    }
}
