/*
 * Base for welcome banners: subclasses decide which messages they accept and build the view, and
 * the shared methods run its timed animation. playBanner starts three timelines at once: the enter
 * animation on exitGroup, a fade-out of avatar and noble group posted on the handler with a delay,
 * and the exit animation on the whole banner with a start offset. When the exit animation ends, a
 * posted runnable stops the nickname flash, removes the banner from its group and reports
 * dismissal through the callback.
 */
package tv.douyu.business.businessframework.welcomebanner;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

import tv.douyu.view.view.flashtextview.FlashTextFactory;
import tv.douyu.view.view.flashtextview.FlashTextView;

public abstract class BaseWelcomeBanner {
    
    public abstract boolean matches(RoomWelcomeMsgBean model);
    
    /**
     * The helper shows the next queued message only when bannerGroup has no children, so a view
     * built here holds back the queue until it is removed.
     */
    public abstract View createView(Context context, ViewGroup bannerGroup, RoomWelcomeMsgBean model,
            FlashTextFactory textFactory, DYMagicHandler handler, boolean isFullScreen, WelcomeBannerCallback callback);
    
    protected void playBanner(final Context context, final boolean isFullScreen, final Handler handler, final long duration, final long exitDuration,
            final long stayDuration, final ImageView avatarView, final FlashTextView nickNameTxt, final ViewGroup nobleGroup, final ViewGroup exitGroup,
            final FlashTextFactory textFactory, final View bannerView, final ViewGroup bannerGroup, final WelcomeBannerCallback callback){
        playEnterAnimation(context, isFullScreen, duration, avatarView, nickNameTxt, nobleGroup, exitGroup, textFactory);
        // The arguments shift meaning here: exitDuration becomes the fade's delay and stayDuration
        // its length. With 3000 and 500, avatar and noble group fade from 3000 ms to 3500 ms, and
        // the exit animation below is offset by the same 3500 ms, so it begins as they vanish.
        scheduleFadeOut(handler, exitDuration, stayDuration, avatarView, nobleGroup);
        playExitAnimation(context, isFullScreen, handler, (exitDuration + stayDuration), nickNameTxt, bannerView, bannerGroup, textFactory, callback);
    }
    
    protected void playEnterAnimation(final Context context, boolean isFullScreen, final long duration,
            final ImageView avatarView, final FlashTextView nickNameTxt, final ViewGroup nobleGroup, final ViewGroup exitGroup,
            final FlashTextFactory textFactory) {
        Animation bigAnim = AnimationUtils.loadAnimation(context,
                isFullScreen ? R.anim.banner_enter_left : R.anim.banner_enter_right);
        bigAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            // Avatar, noble group and flashing nickname appear only after the slide-in finishes,
            // and duration is reused as the flash length.
            @Override
            public void onAnimationEnd(Animation anim) {
                showWithAnimation(context, R.anim.avatar_fade_in, avatarView);
                showWithAnimation(context, R.anim.fadein, nobleGroup);

                if (textFactory != null) {
                    textFactory.setFlashDuration(duration);
                    textFactory.startFlash(nickNameTxt);
                }
            }
        });
        exitGroup.startAnimation(bigAnim);
    }
    
    protected void scheduleFadeOut(Handler handler, final long duration,
            final long exitDuration, final ImageView avatarView, final ViewGroup nobleGroup) {
        // Without a handler no fade is scheduled, so avatar and noble group stay visible.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setDuration(exitDuration);

                    avatarView.startAnimation(anim);
                    nobleGroup.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation anim) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation anim) {
                        }

                        @Override
                        public void onAnimationEnd(Animation anim) {
                            // GONE is needed because the alpha change is not kept after the
                            // animation ends, so without it the views would show fully opaque
                            // again.
                            nobleGroup.setVisibility(View.GONE);
                            avatarView.setVisibility(View.GONE);
                        }
                    });
                }
            }, duration);
        }
    }
    
    protected void playExitAnimation(final Context context, boolean isFullScreen, final Handler handler, final long duration,
            final FlashTextView nickNameTxt, final View bannerView, final ViewGroup bannerGroup, final FlashTextFactory textFactory,
            final WelcomeBannerCallback callback) {
        Animation smallAnim = AnimationUtils.loadAnimation(context,
                isFullScreen ? R.anim.banner_fade_out : R.anim.banner_mobile_fade_out);
        smallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // Cleanup runs in a posted runnable after this callback returns. With a null
                // handler, this method neither removes the view nor reports dismissal.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(textFactory != null) {
                                textFactory.stopFlash(nickNameTxt);
                            }

                            bannerGroup.removeView(bannerView);
                            if(callback != null) {
                                callback.onBannerDismissed();
                            }
                        }
                    });
                }
            }
        });
        // The offset keeps the banner fully shown for duration ms before the fade-out plays.
        smallAnim.setStartOffset(duration);
        bannerView.startAnimation(smallAnim);
    }
    
    private void showWithAnimation(Context context, int animId, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        anim.setInterpolator(new LinearInterpolator());
        // setAnimation attaches the animation without starting it, so it runs when the now-visible
        // view is next drawn.
        view.setVisibility(View.VISIBLE);
        view.setAnimation(anim);
    }
    
    /**
     * Allows landscape by default. The helper checks this only on the user side in landscape,
     * where false skips the message.
     */
    public boolean isAllowedInLandscape() {
        return true;
    }
}
