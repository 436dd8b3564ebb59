/*
 * Builds and runs one welcome banner for messages whose show type equals the one its subclass
 * passes in. createView inflates the subclass's layout, fills in the nickname and avatar, sends
 * taps to the callback, adds the view to the group and animates it in. A delayed handler post then
 * removes the view and reports the dismissal to the callback.
 */
package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.common.manager.AvatarUrlManager;

import douyu.domain.extension.ImageLoader;
import tv.douyu.business.businessframework.welcomebanner.BaseWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.WelcomeBannerCallback;
import tv.douyu.view.view.flashtextview.FlashTextFactory;

/**
 * A welcome banner for the messages of one show type (RoomWelcomeMsgBean.TYPE_*): its layout
 * slides in with the user's nickname and avatar, stays SHOW_MS, then is removed and the helper is
 * told.
 */
public abstract class ShowTypeWelcomeBanner extends BaseWelcomeBanner {

    /**
     * Milliseconds between adding the banner and removing it; it is package-visible.
     */
    static final long SHOW_MS = 4000;

    private final int showType;
    private final int layoutId;

    protected ShowTypeWelcomeBanner(int showType, int layoutId) {
        this.showType = showType;
        this.layoutId = layoutId;
    }

    @Override
    public boolean matches(RoomWelcomeMsgBean model) {
        // A null message never matches. Each subclass fixes one show type, so a message is claimed
        // only by banners built with a type equal to its getShowType.
        return model != null && model.getShowType() == showType;
    }

    /**
     * Layouts whose nickname text has another id override this, as TribeWelcomeBanner does.
     */
    protected int getNicknameViewId() {
        return R.id.tv_nickname;
    }

    @Override
    public View createView(Context context, final ViewGroup bannerGroup, final RoomWelcomeMsgBean model,
                           FlashTextFactory textFactory, DYMagicHandler handler, boolean isFullScreen,
                           final WelcomeBannerCallback callback) {
        // Nothing is built or posted here, so the callback never hears of a dismissal for this
        // message.
        if (bannerGroup == null || model == null) {
            return null;
        }
        final View bannerView = LayoutInflater.from(context).inflate(layoutId, bannerGroup, false);
        // The message rides on the view, so code holding only the view can read it back.
        bannerView.setTag(model);
        TextView nickname = (TextView) bannerView.findViewById(getNicknameViewId());
        // A missing view or an empty nickname leaves the layout's own text in place; Html.fromHtml
        // renders any markup in the formatted welcome string.
        if (nickname != null && !TextUtils.isEmpty(model.getNickName())) {
            nickname.setText(Html.fromHtml(context.getString(R.string.welcome_enter_live, model.getNickName())));
        }
        View avatar = bannerView.findViewById(R.id.sdv_avatar);
        // The avatar loads only when the view really is an ImageView and the message carries user
        // info.
        if (avatar instanceof ImageView && model.getUserInfo() != null) {
            ImageLoader.getInstance().loadImage((ImageView) avatar, AvatarUrlManager.getAvatarUrl(model.getUserInfo().getIcon(), ""));
        }
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShowUserInfo(model);
                }
            }
        });
        bannerGroup.addView(bannerView);
        // Full-screen rooms use the enter-from-left animation; other rooms use the
        // enter-from-right one.
        bannerView.startAnimation(AnimationUtils.loadAnimation(context,
                isFullScreen ? R.anim.banner_enter_left : R.anim.banner_enter_right));
        // With no handler, the banner stays in the group and onBannerDismissed is never called.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is removed before the callback runs, so the group is already free
                    // when the callback hears of the dismissal.
                    bannerGroup.removeView(bannerView);
                    if (callback != null) {
                        callback.onBannerDismissed();
                    }
                }
            }, SHOW_MS);
        }
        return bannerView;
    }
}
