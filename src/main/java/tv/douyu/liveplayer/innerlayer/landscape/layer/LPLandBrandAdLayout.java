/*
 * Shows a brand ad image that slides in and out on the landscape player, acting as an
 * IShowCaseView. Callers first store a flag and an AdvertiseBean through setNeedShow, then call
 * show. show inflates lazily, loads the ad's URL and plays the enter animation only when the image
 * is GONE. When the flag is cleared, show and hide play the leave animation instead, and its
 * listener hides the image and container once it ends. onRoomChange clears the ad and flag and
 * hides everything without animation.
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

public class LPLandBrandAdLayout extends RelativeLayout implements IShowCaseView {

    /**
     * Read by show to choose between entering and leaving, and reset to false on room change.
     */
    public boolean needShow;
    private CustomImageView adImage;
    /**
     * Read by the click listener at click time, so a click always reports whichever ad is stored
     * then.
     */
    private AdvertiseBean advertise = null;
    private Animation enterAnimation;
    private Animation leaveAnimation;
    private boolean inflated;
    /**
     * Cast to Activity when the ad is clicked, so it must be an Activity.
     */
    private Context context;

    public LPLandBrandAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void onRoomChange() {
        advertise = null;
        needShow = false;
        if (adImage != null) {
            adImage.setVisibility(GONE);
        }
        setVisibility(View.GONE);
    }

    private void initView() {
        if (!inflated) {
            View root = inflate(getContext(), R.layout.lp_lands_vivoad, this);
            adImage = (CustomImageView) root.findViewById(R.id.imgv_vivo);
            setVisibility(View.GONE);
            inflated = true;

            // Attached only once, at inflation, because it reads the advertise field rather than
            // capturing an ad.
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertiseManager.getInstance(context)
                            .clickAdvertise((Activity) context, RoomInfoManager.getInstance().getRoomId(), advertise);
                }
            });
        }
    }

    /**
     * Sets both the flag and the ad; the one-argument overload below changes only the flag and
     * keeps the last ad.
     */
    public void setNeedShow(boolean needShow, AdvertiseBean adevertise) {
        this.needShow = needShow;
        this.advertise = adevertise;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /**
     * Returns true only when the ad image exists and is VISIBLE. This includes the time while the
     * leave animation runs, because GONE is set only when it ends.
     */
    public boolean isNotNeedShow() {
        return adImage != null && adImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean show() {
        initView();
        if (needShow) {
            if (advertise != null && adImage != null) {
                ImageLoader.getInstance().loadImage(adImage, advertise.getUrl() == null ? "" : advertise.getUrl());
                // The slide-in is skipped when the image is already visible, so repeated show
                // calls do not replay it.
                if (adImage.getVisibility() == GONE) {
                    playAnimation(true);
                }
                return true;
            }
        } else {
            if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
                playAnimation(false);
            }
        }

        return false;
    }

    @Override
    public void hide() {
        if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
            playAnimation(false);
        }
    }

    private void playAnimation(boolean isShown) {
        if (isShown) {
            if (enterAnimation == null) {
                enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_right_interpolator);
                // Created once and reused, with the duration forced to 300 ms.
                enterAnimation.setDuration(300);
            }
            // The container must be VISIBLE before the animation starts. It is GONE after
            // inflation or a finished leave, and a child of a GONE parent is not drawn.
            setVisibility(View.VISIBLE);
            adImage.startAnimation(enterAnimation);
            adImage.setVisibility(View.VISIBLE);
        } else {
            if (leaveAnimation == null) {
                leaveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_leave_right_interpolator);
                leaveAnimation.setDuration(300);
                leaveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility drops only after the slide-out finishes, so the animation is
                        // seen. Until then show, hide and isNotNeedShow still treat the image as
                        // VISIBLE.
                        adImage.setVisibility(View.GONE);
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            adImage.startAnimation(leaveAnimation);
        }
    }
}
