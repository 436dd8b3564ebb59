/*
 * Defines the contract for an ad view: callers register exposure and click listeners, bind an
 * AdBean, and take the Android View from getAdView to show it.
 */
package com.evmeto.sdk.ad.common;

import android.view.View;

import com.evmeto.sdk.ad.AdBean;
import com.evmeto.sdk.ad.callback.AdClickListener;
import com.evmeto.sdk.ad.callback.AdExposureListener;

public interface IAdView {
    /**
     * 添加广告展示监听
     *
     * @param adExposureListener 广告展示监听
     */
    void setAdExposureListener(AdExposureListener adExposureListener);

    /**
     * 添加广告点击监听
     *
     * @param adClickListener 广告点击监听
     */
    void setAdClickListener(AdClickListener adClickListener);

    void bindAd(AdBean item);

    View getAdView();
}
