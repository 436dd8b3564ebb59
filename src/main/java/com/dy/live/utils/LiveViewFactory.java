/*
 * Inflates banner views from gift, noble, welcome and tribe-call beans, fills their name, message
 * and avatar views, and starts a horizontal slide-in on each. Gift and noble banners get a
 * LiveBannerBean tag, and isBannerLocked tells the column whether a banner is still mid-slide. A
 * gift banner reports onBannerEnter when its slide ends. A welcome-type banner instead starts a
 * timer that removes it from the parent passed in. The views come back unattached, so the caller
 * adds them to the column.
 */
package com.dy.live.utils;

import air.tv.douyu.android.R;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.GiftInfoManager;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.TribeCallWelcomeBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.model.bean.LiveBannerBean;

/**
 * Builds the banners of the anchor's banner column. Gift and noble banners stay in their slot;
 * each carries a LiveBannerBean as its tag (price, time, sender, gift, level) for the column's
 * replace rules, and is locked while it slides in. A welcome banner slides in, stays a moment,
 * leaves its column by itself and then reports onSixestDismiss.
 */
public class LiveViewFactory {
    private static final long ENTER_MS = 500;
    /**
     * Counted from the end of the 500 ms slide, so a welcome banner is removed about 3.5 s after
     * its slide starts.
     */
    private static final long WELCOME_SHOW_MS = 3000;

    public interface OnBannerEnterListener {
        void onBannerEnter();
    }

    public interface onSixestDismissListener {
        void onSixestDismiss();
    }

    private final Context context;
    private OnBannerEnterListener bannerEnterListener;
    private onSixestDismissListener sixestDismissListener;

    public LiveViewFactory(Context context) {
        this.context = context;
    }

    public void setOnBannerEnterListener(OnBannerEnterListener listener) {
        bannerEnterListener = listener;
    }

    public void setOnSixestDismissListener(onSixestDismissListener listener) {
        sixestDismissListener = listener;
    }

    /** A banner cannot be replaced while its enter animation runs. */
    public boolean isBannerLocked(View banner) {
        // getAnimation keeps returning the slide after it ends, so hasEnded is what unlocks;
        // before its first frame is drawn hasStarted is false and the banner counts as unlocked
        // too.
        Animation animation = banner == null ? null : banner.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    /** A gift banner; flag marks a small gift (ranked below the others). */
    public View createGiftBanner(LiveGiftsWrapper bean, boolean flag, int style) {
        // No parent is passed, so the root's layout attributes get no parent LayoutParams; the
        // caller supplies them when adding the banner.
        View banner = inflate(R.layout.lp_view_gift_banner, null);
        // Tag fields in order: the gift's value as price, the creation time, sender uid, gift id,
        // level "0", the gift type, sender name and null.
        banner.setTag(new LiveBannerBean(GiftInfoManager.getInstance().getGiftValue(bean.getGiftId()), System.currentTimeMillis(),
                bean.getsUid(), bean.getGiftId(), "0", LiveBannerBean.BANNER_TYPE_GIFT, bean.getsNickName(), null));
        setText(banner, R.id.tv_nickname, bean.getsNickName());
        setImage(banner, R.id.iv_avatar, AvatarUrlManager.getAvatarUrl(bean.getsIc(), bean.getsUid()));
        setImage(banner, R.id.sdv_gift, bean.getMobGif());
        // Shared with repeat gifts, so a new banner also gets its message, slides in from the left
        // and reports onBannerEnter.
        updateGiftBanner(banner, bean);
        return banner;
    }

    /** The deserve (酬勤) banner. */
    public View createGiftBannerTypeTwo(LiveGiftsWrapper bean, int style) {
        // The same banner as createGiftBanner with flag false.
        return createGiftBanner(bean, false, style);
    }

    /** The prop gift banner. */
    public View createGiftBannerTypeThree(LiveGiftsWrapper bean, int style) {
        return createGiftBanner(bean, false, style);
    }

    /** The same sender sent the same gift again: the count is updated and the banner slides in again. */
    public void updateGiftBanner(View banner, LiveGiftsWrapper bean) {
        // With gift name G and hit count "5" the text reads "送出 G x5"; an empty count drops the
        // suffix.
        String count = TextUtils.isEmpty(bean.getHitCount()) ? "" : " x" + bean.getHitCount();
        setText(banner, R.id.tv_gift_msg, "送出 " + bean.getGiftName() + count);
        // Always from the left; restarting the slide locks the banner again until it ends.
        enter(banner, false, new Runnable() {
            @Override
            public void run() {
                if (bannerEnterListener != null) {
                    bannerEnterListener.onBannerEnter();
                }
            }
        });
    }

    public View createNobleBanner(NobleBannerBean bean, LinearLayout parent, boolean reversed) {
        // Inflated against parent only for its layout parameters; it is not added to it.
        View banner = inflate(R.layout.lp_view_noble_welcome_banner, parent);
        // Noble banners carry price 0, gift id "0" and the noble level from getNl.
        banner.setTag(new LiveBannerBean(0, System.currentTimeMillis(), bean.getUid(), "0", bean.getNl(),
                LiveBannerBean.BANNER_TYPE_NOBLE, bean.getUnk(), null));
        setText(banner, R.id.tv_nickname, bean.getUnk());
        setImage(banner, R.id.sdv_avatar, AvatarUrlManager.getAvatarUrl(bean.getUic(), bean.getUid()));
        // No after action, so the banner stays until the column removes it.
        enter(banner, reversed, null);
        return banner;
    }

    public View createWelcomeBanner(RoomWelcomeMsgBean bean, LinearLayout parent, boolean reversed) {
        return createWelcome(R.layout.lp_view_welcome_banner, bean, bean.getNickName(), parent, reversed);
    }

    public View createWelcomeAltBanner(RoomWelcomeMsgBean bean, LinearLayout parent, boolean reversed) {
        return createWelcome(R.layout.lp_view_noble_welcome_banner, bean, bean.getNickName(), parent, reversed);
    }

    public View createWelcomeThirdBanner(RoomWelcomeMsgBean bean, LinearLayout parent, boolean reversed) {
        return createWelcome(R.layout.lp_view_level_120_banner, bean, bean.getNickName(), parent, reversed);
    }

    public View createWelcomeFourthBanner(RoomWelcomeMsgBean bean, LinearLayout parent, boolean reversed) {
        return createWelcome(R.layout.lp_view_christmas_welcome_banner, bean, bean.getNickName(), parent, reversed);
    }

    public View createTribeCallBanner(TribeCallWelcomeBean bean, LinearLayout parent, boolean reversed) {
        // Takes its name from the tribe bean's getNickname; the rest follows the shared welcome
        // path.
        return createWelcome(R.layout.lp_view_welcome_banner, bean, bean.getNickname(), parent, reversed);
    }

    private View createWelcome(int layout, RoomWelcomeMsgBean bean, String name, final LinearLayout parent, boolean reversed) {
        final View banner = inflate(layout, parent);
        setText(banner, R.id.tv_nickname, name);
        setText(banner, R.id.tv_msg, "进入了直播间");
        UserInfoBean user = bean.getUserInfo();
        // Without user info the layout's own avatar stays.
        if (user != null) {
            setImage(banner, R.id.sdv_avatar, AvatarUrlManager.getAvatarUrl(user.getIcon(), user.getUid()));
        }
        // The removal timer starts only when the slide ends, and the slide advances only once the
        // caller has attached the banner and it is drawn.
        enter(banner, reversed, new Runnable() {
            @Override
            public void run() {
                banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the banner from the parent given here, so it must have been
                        // added to that same parent; the listener is told after the view is gone.
                        parent.removeView(banner);
                        if (sixestDismissListener != null) {
                            sixestDismissListener.onSixestDismiss();
                        }
                    }
                }, WELCOME_SHOW_MS);
            }
        });
        return banner;
    }

    private View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /** Slides the banner in from its side; after is run when it is in place. */
    private void enter(View banner, boolean reversed, final Runnable after) {
        // X starts one parent width to the left (-1) or, when reversed, to the right (1) of the
        // banner's place and ends at 0; in a 1080 px parent it moves from -1080 px to 0 over 500
        // ms. Y stays put.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, reversed ? 1f : -1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ENTER_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (after != null) {
                    after.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // startAnimation replaces any slide still set on the banner, as when a repeat gift arrives
        // mid-slide.
        banner.startAnimation(animation);
    }

    private static void setText(View banner, int id, CharSequence text) {
        View view = banner.findViewById(id);
        // A layout without this id, or with another view type there, is left as is; the layouts
        // differ in which ids they have.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void setImage(View banner, int id, String url) {
        View view = banner.findViewById(id);
        // An empty URL keeps the image the layout already shows.
        if (view instanceof SimpleDraweeView && !TextUtils.isEmpty(url)) {
            ((SimpleDraweeView) view).setImageURI(Uri.parse(url));
        }
    }
}
