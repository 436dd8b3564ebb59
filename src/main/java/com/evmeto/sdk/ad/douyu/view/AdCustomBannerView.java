/*
 * Banner ad view whose image height follows the ad's own proportions. It reuses the banner layout
 * and lets the base class start the image load. It then resizes the image view so it spans the
 * screen width at the width/height ratio given in the ad's EcBean.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;
import com.evmeto.sdk.ad.douyu.bean.DyAdInfo;
import com.evmeto.sdk.ad.douyu.bean.EcBean;

/**
 * Desc: 广告横幅(BannerView)
 */
public class AdCustomBannerView extends DyIAdView {
    public AdCustomBannerView(@NonNull Context context, AdView.Build build) {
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

    @Override
    protected boolean bindAdImgView(int adImgViewId, String adImgUrl) {
        // The base result is returned unchanged, so bindAd can still report exposure right after
        // binding when auto exposure is on.
        boolean isAsyn = super.bindAdImgView(adImgViewId, adImgUrl);
        if (adImgViewId != NONE) {
            DYImageView dyImageView = (DYImageView) findViewById(adImgViewId);
            ViewGroup.LayoutParams layoutParams = dyImageView.getLayoutParams();
            // Stays 0 when the ad info, its EcBean or either dimension is missing or not positive,
            // which collapses the image view to zero height.
            int realHeight = 0;
            DyAdInfo dyAdInfo = getDyAdInfo();
            if (dyAdInfo != null && dyAdInfo.getEcBean() != null) {
                EcBean ecBean = dyAdInfo.getEcBean();
                if (ecBean.getWidth() > 0 && ecBean.getHeight() > 0) {
                    // Height is screen width scaled by height/width. For example, a 1080 px screen
                    // and a 640x100 ad give 1080*100/640 = 168 px. The 1.0 factor makes the math
                    // floating-point before it is truncated to int.
                    realHeight = (int) (1.0 * DYWindowUtils.getScreenWidth() * ecBean.getHeight() / ecBean.getWidth());
                }
            }
            layoutParams.height = realHeight;
            dyImageView.setLayoutParams(layoutParams);
        }

        return isAsyn;
    }
}
