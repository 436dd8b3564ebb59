/*
 * Image-only ad view that stays invisible until its picture has loaded. It overrides image binding
 * to load through a listener and shows itself on success. If auto exposure is set, it reports
 * exposure at that point instead of right after binding. Only the image id is mapped; label, text
 * and advertiser ids remain NONE.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;

/**
 * 广告类型：纯图片广告
 */
public class AdImgView extends DyIAdView {
    public AdImgView(@NonNull Context context, AdView.Build build) {
        super(context, build);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_img_layout;
    }

    @Override
    protected int getAdImgViewId() {
        return R.id.ad_img;
    }

    @Override
    protected boolean bindAdImgView(int adImgViewId, String adImgUrl) {
        // Overrides the VISIBLE that bindAd set just before this call. If the load fails, the view
        // simply stays invisible.
        setVisibility(View.INVISIBLE);
        DYImageLoader.getInstance().displayUrlWithListener(getContext(), (DYImageView) findViewById(adImgViewId), adImgUrl, new DYImageLoader.OnLoadListener() {
            @Override
            public void onSucceeded() {
                setVisibility(View.VISIBLE);
                if (isAutoExposure()) {
                    onAdExposure();
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // False stops bindAd from reporting exposure itself, since the success callback above does
        // it once the image is visible.
        return false;
    }
}
