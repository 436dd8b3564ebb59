/*
 * Base view for the ads in this package. The constructor inflates the subclass layout into itself
 * and applies style options. bindAd then wraps the ad in a DyAdInfo and pushes image, label, text
 * and advertiser values into whichever view ids the subclass maps, skipping ids left at NONE.
 * Touch positions from onTouchEvent feed the click payload of third-party ads. A click runs the
 * jump and may report it, while exposure is reported at most once per ad bean through AdFactory's
 * record.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.sdk.ad.AdBean;
import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.callback.AdClickListener;
import com.evmeto.sdk.ad.callback.AdExposureListener;
import com.evmeto.sdk.ad.common.AdFactory;
import com.evmeto.sdk.ad.common.IAdView;
import com.evmeto.sdk.ad.douyu.JumpAction;
import com.evmeto.sdk.ad.douyu.bean.DyAdInfo;
import com.evmeto.sdk.ad.douyu.bean.GdtClickInfo;
import com.evmeto.sdk.ad.douyu.repository.AdApiManager;
import com.orhanobut.logger.MasterLog;

/**
 * Desc: 斗鱼广告View的父类
 * 子类如果需要自己控制 点击、曝光上报 逻辑 可重写onAdClick()、onAdExposure()
 */
public abstract class DyIAdView extends RelativeLayout implements View.OnClickListener, IAdView {
    /**
     * Sentinel meaning "no such view" for the id getters and "not set" for the Build style
     * options.
     */
    public static final int NONE = -1;
    private AdClickListener adClickListener;

    private AdExposureListener adExposureListener;

    private AdBean adBean;

    private DyAdInfo adInfo;

    /**
     * 是否自动曝光
     */
    private boolean autoExposure;

    /**
     * Last touch-down and touch-up positions in view coordinates, read only when building click
     * info for third-party ads.
     */
    private int downX = 0, downY = 0, upX = 0, upY = 0;

    public DyIAdView(@NonNull Context context, AdView.Build build) {
        super(context);
        // Starts hidden; bindAd makes it visible only once an ad with data arrives.
        setVisibility(GONE);
        setClickable(true);
        // getLayoutId runs here, before any subclass constructor body, so overrides must return
        // constants and must not read subclass fields.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        // Must follow inflation, because setLayout looks up the image view inside the inflated
        // layout.
        setLayout(build);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MasterLog.debug("ModuleAD", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MasterLog.debug("ModuleAD", "onDetachedFromWindow");
    }

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        // Clicks before any ad has been bound do nothing.
        if (adInfo != null) {
            if (adInfo.isThirdGdt()) {
                // onTouchEvent records ACTION_UP before delegating to the super call that
                // dispatches the click, so these coordinates belong to the current tap.
                GdtClickInfo info = new GdtClickInfo(getWidth(), getHeight(), downX, downY, upX, upY);
                adInfo.setGdtClickInfo(info);
            }

            // Only jump results that JumpAction counts as an ad click are reported to the server;
            // the listener below hears about every click.
            if (JumpAction.isAdClick(onAdClick())) {
                AdApiManager.getInstance().reportClick(adInfo);
            }
            if (adClickListener != null) {
                adClickListener.onAdClick();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
        }
        // Always delegates, so pressed state and click dispatch keep working; the switch above
        // only records positions.
        return super.onTouchEvent(event);
    }

    @Override
    public void bindAd(AdBean adBean) {
        MasterLog.debug("ModuleAD");
        // A null bean, or one without getDyAdBean data, hides the view and leaves any earlier
        // adInfo in place.
        if (adBean != null && adBean.getDyAdBean() != null) {
            setVisibility(VISIBLE);
            setOnClickListener(this);
            this.adBean = adBean;

            adInfo = new DyAdInfo(adBean.getDyAdBean());
            adInfo.setRoomId(adBean.getRoomId());
            // The image binding's return value decides whether exposure may be reported
            // immediately. Subclasses that load asynchronously return false and report from their
            // own callback.
            boolean isAsyn = bindAdImgView(getAdImgViewId(), getAdImg(adInfo));
            bindAdLabelView(getAdLabelViewId(), getAdLabel(adInfo));
            bindAdTextView(getAdTextViewId(), getAdText(adInfo));
            bindAdMasterView(getAdMasterViewId(), getAdMaster(adInfo));

            // For example, AdBannerView with auto exposure reports here at once, while AdImgView
            // returns false and reports after its image loads.
            if (autoExposure && isAsyn) {
                onAdExposure();
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void setAdExposureListener(AdExposureListener adExposureListener) {
        this.adExposureListener = adExposureListener;
    }

    /**
     * View 样式设置
     */
    protected void setLayout(AdView.Build build) {
        if (build != null) {
            // Style options affect only the image view, so a subclass without an image id ignores
            // radius, aspect ratio and default image.
            if (getAdImgViewId() != NONE) {
                DYImageView adImgView = (DYImageView) findViewById(getAdImgViewId());
                if (build.getRoundedCornerRadius() != NONE)
                    adImgView.setRoundedCornerRadius(build.getRoundedCornerRadius());

                if (build.getViewAspectRatio() != NONE)
                    adImgView.setViewAspectRatio(build.getViewAspectRatio());

                if (build.getDefaultImage() != NONE) {
                    adImgView.setFailureImage(build.getDefaultImage());
                    adImgView.setPlaceholderImage(build.getDefaultImage());
                }
            }
            // autoExposure is only assigned here, so without a Build it stays false and bindAd
            // never reports exposure on its own.
            autoExposure = build.getAutoExposure();


        }
    }

    /**
     * 广告图ImageView
     *
     * @return resId,没有返回NONE
     */
    protected int getAdImgViewId() {
        return DyIAdView.NONE;
    }

    /**
     * 广告标签
     *
     * @return resId,没有返回NONE
     */
    protected int getAdLabelViewId() {
        return DyIAdView.NONE;
    }

    /**
     * 广告文字标题
     *
     * @return resId,没有返回NONE
     */
    protected int getAdTextViewId() {
        return DyIAdView.NONE;
    }

    /**
     * 广告主
     *
     * @return resId,没有返回NONE
     */
    protected int getAdMasterViewId() {
        return NONE;
    }

    /**
     * 广告主图
     */
    protected String getAdImg(DyAdInfo dyAdInfo) {
        // The srcid field is used as the main image url.
        return dyAdInfo.getSrcid();
    }

    /**
     * 广告标签(图片)
     */
    protected String getAdLabel(DyAdInfo dyAdInfo) {
        return dyAdInfo.getMkurl();
    }

    protected String getAdText(DyAdInfo dyAdInfo) {
        // Missing EcBean yields an empty string, so the text view is cleared rather than given
        // null; getAdMaster below follows the same rule.
        return dyAdInfo.getEcBean() != null ? dyAdInfo.getEcBean().getBtext() : "";
    }

    protected String getAdMaster(DyAdInfo dyAdInfo) {
        return dyAdInfo.getEcBean() != null ? dyAdInfo.getEcBean().getBname() : "";
    }

    /**
     * 设置广告主图
     *
     * @param adImgViewId 广告主图ImageView,为NONE时不加载
     * @param adImgUrl    主图url
     * @return 是否可直接上报曝光
     */
    protected boolean bindAdImgView(int adImgViewId, String adImgUrl) {
        if (adImgViewId != NONE) {
            DYImageView adImgView = (DYImageView) findViewById(adImgViewId);
            DYImageLoader.getInstance().displayUrl(getContext(), adImgView, adImgUrl);
        }
        // True even when there is no image id or the load is still pending, meaning exposure may
        // be reported as soon as binding ends.
        return true;
    }

    /**
     * 配置广告标签
     *
     * @param adLabelViewId 广告标签view(ImageView),为NONE直接返回
     * @param adLabelUrl    广告标签url,为空或""ImageView为GONE
     */
    protected void bindAdLabelView(int adLabelViewId, String adLabelUrl) {
        if (adLabelViewId != NONE) {
            DYImageView adLabelView = (DYImageView) findViewById(adLabelViewId);
            // A null or empty label url hides the label view instead of loading it.
            if (!TextUtils.isEmpty(adLabelUrl)) {
                adLabelView.setVisibility(VISIBLE);
                DYImageLoader.getInstance().displayUrl(getContext(), adLabelView, adLabelUrl);
            } else {
                adLabelView.setVisibility(GONE);
            }
        }
    }

    protected void bindAdTextView(int adTextViewId, String adText) {
        if (adTextViewId != NONE) {
            TextView textView = (TextView) findViewById(adTextViewId);
            textView.setText(adText);
        }
    }

    /**
     * 设置广告主
     */
    protected void bindAdMasterView(int adMasterViewId, String adMaster) {
        if (adMasterViewId != NONE) {
            TextView adMasterView = (TextView) findViewById(adMasterViewId);
            adMasterView.setText(adMaster);
        }
    }

    protected void onAdExposure() {
        // Checking and then recording the bean in AdFactory means a repeat call for the same ad
        // sends no report and does not fire the listener again.
        if (!AdFactory.isAdRecorded(adBean)) {
            AdApiManager.getInstance().reportExposure(adInfo);
            AdFactory.recordAd(adBean);
            if (adExposureListener != null) {
                adExposureListener.onAdExposure();
            }
        }
    }

    /**
     * 处理点击跳转
     *
     * @return 跳转结果
     */
    protected int onAdClick() {
        // The returned code is read by onClick through JumpAction.isAdClick and by SplashAdView
        // through JumpAction.hasRepeatedFlag.
        return JumpAction.doJump(adInfo);
    }

    protected DyAdInfo getDyAdInfo() {
        return adInfo;
    }

    protected boolean isAutoExposure() {
        return autoExposure;
    }
}
