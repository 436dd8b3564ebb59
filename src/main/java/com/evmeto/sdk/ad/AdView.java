/*
 * Frame layout that hosts a template-specific ad view. Build settings, given in code or read from
 * XML attributes, go to AdFactory, and whatever IAdView it returns is added as the child view.
 * Data binding and listener registration are forwarded to that inner view. Each of these calls
 * does nothing when the factory returned null, so the layout then stays empty.
 */
package com.evmeto.sdk.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.sdk.ad.callback.AdClickListener;
import com.evmeto.sdk.ad.callback.AdExposureListener;
import com.evmeto.sdk.ad.common.AdFactory;
import com.evmeto.sdk.ad.common.IAdView;
import com.evmeto.sdk.ad.douyu.util.Utils;
import com.orhanobut.logger.MasterLog;

/**
 * 广告视图View
 */
public class AdView extends FrameLayout {
    ///一般穿插广告
    public final static int TYPE_BANNER = 0;
    ///视频上方的流量提醒
    public final static int TYPE_FLOW = 1;
    ///原生广告
    public final static int TYPE_NATIVE = 2;
    ///图片广告
    public final static int TYPE_IMG = 3;
    ///文字广告
    public final static int TYPE_TEXT = 4;
    ///自定义布局广告
    public final static int TYPE_CUSTOM_BANNER = 5;
    ///原生广告ImageView布局
    public static final int TYPE_NATIVE2 = 6;
    @IntDef({TYPE_BANNER, TYPE_FLOW, TYPE_NATIVE, TYPE_IMG, TYPE_TEXT, TYPE_CUSTOM_BANNER, TYPE_NATIVE2})
    public @interface AdType {
    }
    /**
     * Null when AdFactory produced no view, so every public method checks it before forwarding.
     */
    private IAdView adView;

    public AdView(@NonNull Context context, Build build) {
        super(context);
        createAdView(build);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unset attributes fall back to the same defaults Build uses: the banner template, -1 for
        // radius, aspect ratio and default image, and automatic exposure switched on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdView);
        int adTemplete = typedArray.getInt(R.styleable.AdView_ad_template, TYPE_BANNER);
        float roundedCornerRadius = typedArray.getDimension(R.styleable.AdView_roundedCornerRadius, -1);
        float radio = typedArray.getFloat(R.styleable.AdView_viewAspectRatio, -1);
        int defaultImage = typedArray.getResourceId(R.styleable.AdView_defaultImage, -1);
        boolean autoExposure = typedArray.getBoolean(R.styleable.AdView_autoExposure, true);
        // Recycled only after every value has been copied to a local, since the TypedArray must
        // not be read after recycling.
        typedArray.recycle();
        createAdView(new Build()
                .setAdTemplate(adTemplete)
                .setRoundedCornerRadius(roundedCornerRadius)
                .setViewAspectRatio(radio)
                .setDefaultImage(defaultImage)
                .setAutoExposure(autoExposure));
    }

    /**
     * Called once from each constructor. Only the inner view's root is added to this layout.
     */
    private void createAdView(Build build) {
        adView = AdFactory.createAdView(getContext(), build);
        if (adView != null) {
            addView(adView.getAdView());
        }
    }

    /**
     * 数据渲染
     */
    public void bindAdByJson(String adJson) {
        MasterLog.debug("ModuleAD","adJson:" + adJson);
        if (adView != null) {
            // Parses the JSON straight into AdBean with Utils.fromJson, unlike
            // AdBean.jsonToAdBean, which parses a DyAdBean first and converts it.
            adView.bindAd(Utils.fromJson(adJson, AdBean.class));
        }
    }

    /**
     * 数据渲染
     */
    public void bindAd(AdBean adBean) {
        MasterLog.debug("ModuleAD");
        if (adView != null) {
            adView.bindAd(adBean);
        }
    }

    /**
     * 广告点击监听
     */
    public void setAdClickListener(AdClickListener adClickListener) {
        MasterLog.debug("ModuleAD");
        if (adView != null) {
            adView.setAdClickListener(adClickListener);
        }
    }

    /**
     * 广告曝光监听
     */
    public void setAdExposureListener(AdExposureListener adExposureListener) {
        MasterLog.debug("ModuleAD");
        if (adView != null) {
            adView.setAdExposureListener(adExposureListener);
        }
    }

    /**
     * Settings holder passed to AdFactory. Each setter returns this, so calls can be chained as
     * the XML constructor does.
     */
    public static class Build {
        @AdType
        private int adTemplate = TYPE_BANNER;
        private float roundedCornerRadius = -1;//自定义圆角布局 大于0就添加
        private float viewAspectRatio = -1;//自定义宽高比 大于0就添加
        private int defaultImage = -1;//默认图片
        ///是否自动添加曝光
        private boolean autoExposure = true;

        public int getAdTemplate() {
            return adTemplate;
        }

        public Build setAdTemplate(@AdType int adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public float getRoundedCornerRadius() {
            return roundedCornerRadius;
        }

        public Build setRoundedCornerRadius(float roundedCornerRadius) {
            this.roundedCornerRadius = roundedCornerRadius;
            return this;
        }

        public float getViewAspectRatio() {
            return viewAspectRatio;
        }

        public Build setViewAspectRatio(float viewAspectRatio) {
            this.viewAspectRatio = viewAspectRatio;
            return this;
        }

        public int getDefaultImage() {
            return defaultImage;
        }

        public Build setDefaultImage(int defaultImage) {
            this.defaultImage = defaultImage;
            return this;
        }

        public boolean getAutoExposure() {
            return autoExposure;
        }

        public Build setAutoExposure(boolean autoExposure) {
            this.autoExposure = autoExposure;
            return this;
        }
    }
}
