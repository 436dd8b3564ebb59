/*
 * Shows one of two ad images over the player, each fed by its own manager, and hides a sibling
 * view while an ad is on screen. onFinishInflate looks up the views and creates VivoAdManager and
 * BrandAdManager with listeners. A manager's onAdShow hides flyBizSuptParent, loads the ad image,
 * slides it in and marks mBizSuptManager as showing an ad. Its onAdHide slides the image out and
 * restores both when the animation ends. requestAdInfo first hides any current ad at once, then
 * asks both managers for new ads; after the layout is detached the managers are dropped, and
 * requestAdInfo then does nothing.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.BrandAdManager;
import tv.douyu.control.manager.VivoAdManager;
import tv.douyu.view.activity.MobilePlayerActivity;

/**
 * 播放器中显示VIVO广告和品牌广告的布局
 */

public class VivoAdFrameLayout extends FrameLayout {

    private static final String TAG = "VivoAdFrameLayout";
    private CustomImageView vivoImage;
    private CustomImageView brandImage;
    /**
     * Created only in initViews, which runs from onFinishInflate; if the layout is built in code
     * rather than inflated, or after detach, this stays null and the null checks below skip it.
     */
    private VivoAdManager vivoAdManager = null;
    private BrandAdManager brandAdManager = null;
    private FrameLayout flyBizSuptParent;

    /**
     * Kept from the constructor and cast to Activity on ad clicks; it is also checked against
     * MobilePlayerActivity to reach mBizSuptManager.
     */
    private Context context;

    public VivoAdFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public VivoAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(vivoAdManager != null) {
            vivoAdManager.removeHideMessage();
        }
        if (brandAdManager != null) {
            brandAdManager.removeHideMessage();
        }
        // With the managers nulled after detach, later requestAdInfo and hideAds calls skip them;
        // they are not recreated unless onFinishInflate runs again.
        vivoAdManager = null;
        brandAdManager = null;
    }

    public void requestAdInfo(String roomId, String posId) {
        // Any ad still on screen is removed without animation before the new request is made.
        hideAds();
        if (vivoAdManager != null) {
            vivoAdManager.requestAd(roomId, posId);
        }

        if (brandAdManager != null) {
            brandAdManager.requestAd(roomId, posId);
        }
    }

    public boolean isAdShow() {
        // && binds tighter than ||, so this is true when either image is VISIBLE. An image that is
        // sliding out stays VISIBLE until its leave animation ends, so it still counts as shown
        // during that time.
        return vivoImage != null &&  vivoImage.getVisibility() == View.VISIBLE
                || brandImage != null && brandImage.getVisibility() == View.VISIBLE;
    }

    private void hideAds() {
        if (vivoAdManager != null) {
            vivoAdManager.removeHideMessage();
        }

        if (brandAdManager != null) {
            brandAdManager.removeHideMessage();
        }

        // Hides at once without the leave animation. If an ad was showing, flyBizSuptParent and the
        // ad-showing flag on mBizSuptManager are restored here.
        boolean wasShown = isAdShow();
        if (vivoImage != null) {
            vivoImage.setVisibility(View.GONE);
        }

        if (brandImage != null) {
            brandImage.setVisibility(View.GONE);
        }

        // The flag is read before the images are set GONE, because afterwards isAdShow would be
        // false and the restore would be skipped.
        if (wasShown) {
            restoreBizSupt();
        }
    }

    /** Shows flyBizSuptParent again and clears the ad-showing flag on mBizSuptManager. */
    private void restoreBizSupt() {
        if (flyBizSuptParent != null) {
            flyBizSuptParent.setVisibility(View.VISIBLE);
        }
        // Only a MobilePlayerActivity host has an mBizSuptManager to update; in any other context
        // only flyBizSuptParent is restored.
        if (context instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) context).mBizSuptManager.setAdShowing(false);
        }
    }

    private void initViews() {
        flyBizSuptParent = (FrameLayout) findViewById(R.id.fly_biz_supt_parent);

        vivoImage = (CustomImageView) findViewById(R.id.imgv_vivo);
        brandImage = (CustomImageView) findViewById(R.id.imgv_brand);

        vivoAdManager = new VivoAdManager(context);
        vivoAdManager.setAdStateListener(new VivoAdManager.IVivoAdState() {
            @Override
            public void onAdShow(final AdvertiseBean advertise) {

                if (flyBizSuptParent != null) {
                    flyBizSuptParent.setVisibility(GONE);
                }

                // A null URL is passed as an empty string, so loadImage is never given null.
                ImageLoader.getInstance().loadImage(vivoImage, advertise.getUrl() == null ? "" : advertise.getUrl());
                setAdViewShown(vivoImage, true);
                // The click listener is replaced on every show, so a click reports the ad captured
                // by the latest onAdShow. The room id is read from RoomInfoManager at click time,
                // not taken from the one given to requestAdInfo.
                vivoImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast assumes the context passed to the constructor is an Activity.
                        AdvertiseManager.getInstance(context).clickAdvertise((Activity)context,
                                RoomInfoManager.getInstance().getRoomId(), advertise);
                    }
                });
            }

            @Override
            public void onAdHide() {
                if (vivoImage != null) {
                    setAdViewShown(vivoImage, false);
                }
            }
        });

        brandAdManager = new BrandAdManager(context);
        brandAdManager.setAdStateListener(new BrandAdManager.IBrandAdState() {
            // Same flow as the vivoImage listener above, applied to brandImage.
            @Override
            public void onAdShow(final AdvertiseBean advertise) {

                if (flyBizSuptParent != null) {
                    flyBizSuptParent.setVisibility(GONE);
                }

                ImageLoader.getInstance().loadImage(brandImage, advertise.getUrl() == null ? "" : advertise.getUrl());
                setAdViewShown(brandImage, true);
                brandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdvertiseManager.getInstance(context).clickAdvertise((Activity)context,
                                RoomInfoManager.getInstance().getRoomId(), advertise);
                    }
                });
            }

            @Override
            public void onAdHide() {
                if (brandImage != null) {
                    setAdViewShown(brandImage, false);
                }
            }
        });
    }

    /**
     * Loaded on the first show and reused afterwards; null until then.
     */
    private Animation enterAnim;

    /**
     * 设置广告图片是否显示，带进出动画
     */
    private void setAdViewShown(final CustomImageView adView, boolean isAdShown) {
        if (isAdShown) {
            // The enter animation is loaded once and shared by the vivo and brand images; each hide
            // loads its own leave animation. Durations are forced to 300 ms.
            if (enterAnim == null) {
                enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_right_interpolator);
                enterAnim.setDuration(300);
            }


            // The view is made VISIBLE right after the animation starts. Hiding works in the
            // opposite order and leaves the view VISIBLE until the leave animation ends.
            adView.startAnimation(enterAnim);
            adView.setVisibility(View.VISIBLE);
            if(context instanceof MobilePlayerActivity){
                ((MobilePlayerActivity)context).mBizSuptManager.setAdShowing( isAdShown );
            }
        } else {
            // A fresh leave animation is loaded for each hide, because each one carries a listener
            // bound to its own adView.
            Animation leaveAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_leave_right_interpolator);
            leaveAnim.setDuration(300);
            leaveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE and the restore happen only when the slide-out ends, so
                    // flyBizSuptParent reappears after the ad has left the screen.
                    adView.setVisibility(View.GONE);
                    restoreBizSupt();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            adView.startAnimation(leaveAnim);
        }
    }
}
