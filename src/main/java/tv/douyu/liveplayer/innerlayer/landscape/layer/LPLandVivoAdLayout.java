/*
 * Shows one advertisement image that slides in from the right and out to it again, inflated on the
 * first call to show. Callers set needShow and the AdvertiseBean through setNeedShow and then call
 * show. show loads the image and animates it in, or animates it out when needShow is false; hide
 * only animates out. A click passes the current ad and room id to AdvertiseManager. onRoomChange
 * clears the ad and hides everything at once without animation.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.view.view.CustomImageView;

public class LPLandVivoAdLayout extends RelativeLayout implements IShowCaseView {

    private CustomImageView adImageView;
    /**
     * Public, so callers can read it directly; only show acts on it.
     */
    public boolean needShow;// 是否需要显示

    private boolean viewInited;// 是否已经初始化View
    private AdvertiseBean advertise = null;

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;

    public LPLandVivoAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void onRoomChange() {
        advertise = null;
        needShow = false;
        if (adImageView != null) {
            adImageView.setVisibility(GONE);
        }
        // The container is hidden as well as the image, because animateVisibility makes the
        // container visible before animating the image.
        setVisibility(GONE);
    }

    private void initView() {
        if (!viewInited) {
            View vivoadView = inflate(getContext(), R.layout.lp_lands_vivoad, this);
            adImageView = (CustomImageView) vivoadView.findViewById(R.id.imgv_vivo);
            setVisibility(GONE);
            viewInited = true;
            adImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is read at click time, so it follows the latest setNeedShow call. The
                    // cast requires the layout's context to be an Activity.
                    AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, RoomInfoManager.getInstance().getRoomId(), advertise);
                }
            });
        }
    }

    public void setNeedShow(boolean needShow, AdvertiseBean adv) {
        this.needShow = needShow;
        this.advertise = adv;

    }

    /**
     * Keeps whatever ad was set before.
     */
    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean isNotNeedShow() {
        // True only when the image view exists and is currently visible.
        return adImageView != null && adImageView.getVisibility() == VISIBLE;
    }

    /**
     * 显示或者隐藏广告布局
     */
    @Override
    public boolean show() {
        boolean isAlreadyShowed = false;
        initView();
        if (needShow) {
            // With needShow true but no ad, nothing changes and false is returned.
            if (advertise != null && adImageView != null) {
                // The image is reloaded on every call, even when already visible; a null URL is
                // passed as an empty string.
                ImageLoader.getInstance().loadImage(adImageView, advertise.getUrl() == null ? "" : advertise.getUrl());
                // Only a GONE image is animated in, so repeated calls do not restart the slide.
                if (adImageView.getVisibility() == GONE) {
                    animateVisibility(true);
                }
                isAlreadyShowed = true;
            }
        } else {
            if (adImageView != null && adImageView.getVisibility() == VISIBLE) {
                animateVisibility(false);
            }
        }
        return isAlreadyShowed;
    }

    @Override
    public void hide() {
        if (adImageView != null && adImageView.getVisibility() == VISIBLE) {
            animateVisibility(false);
        }
    }

    private void animateVisibility(boolean toShow) {
        if (toShow) {
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_right_interpolator);
                // Each animation is built once and reused, with 300 ms overriding whatever
                // duration the resource sets.
                showAnimation.setDuration(300);
            }
            // The container must be visible before the image animation starts, since a GONE parent
            // draws nothing.
            setVisibility(VISIBLE);
            adImageView.startAnimation(showAnimation);
            adImageView.setVisibility(VISIBLE);
        } else {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_leave_right_interpolator);
                hideAnimation.setDuration(300);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Both views stay visible during the slide-out and become GONE only when
                        // it ends.
                        adImageView.setVisibility(GONE);
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            adImageView.startAnimation(hideAnimation);
        }
    }

}
