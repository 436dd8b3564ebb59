/*
 * Builds the welcome banner for a room-entry message whose effect list holds the configured
 * love-headline effect id. matches() decides whether this banner applies: it loads the effect id
 * from LoveHeadlineConfig when needed and scans the message's effect beans. createView() then
 * inflates a left- or right-entering layout and places a 44dp avatar. It fills in the nickname and
 * hands the views to the base class's playBanner, then adds the banner to the root container.
 */
package tv.douyu.business.loveheadline;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.common.manager.AvatarUrlManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.business.businessframework.welcomebanner.BaseWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.WelcomeBannerCallback;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flashtextview.FlashTextFactory;
import tv.douyu.view.view.flashtextview.FlashTextView;

public class LoveHeadlineWelcomeBanner extends BaseWelcomeBanner {

    /**
     * Cached effect id. It stays empty until LoveHeadlineConfig.loadEid() returns a non-empty
     * value, so while it is empty the load is retried on each match call.
     */
    private String effectId;

    private boolean match(RoomWelcomeMsgBean bean) {
        if (bean == null) {
            return false;
        }
        if (DYStrUtils.isEmpty(effectId)) {
            effectId = LoveHeadlineConfig.loadEid();
        }
        List<EffectBean> effectBeanList = bean.getEl();
        // A message with no effect list, or a config with no effect id, never matches.
        if (DYStrUtils.isEmpty(effectId) || effectBeanList == null || effectBeanList.isEmpty()) {
            return false;
        }
        // Null entries are skipped, and the first bean whose eid equals effectId makes the message
        // match. For example, with effectId "X" and effects [null, eid "Y", eid "X"], the loop
        // returns true at the third entry.
        for (EffectBean effectBean : effectBeanList) {
            if(effectBean != null && effectId.equals(effectBean.getEid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(RoomWelcomeMsgBean bean) {
        return match(bean);
    }

    @Override
    public View createView(Context context, final ViewGroup root, final RoomWelcomeMsgBean welcomeMsg,
                           FlashTextFactory factory, DYMagicHandler handler, boolean leftIn, final WelcomeBannerCallback callback) {
        // With no container or no message, no view is inflated and null is returned, so no banner
        // is shown.
        if (root == null || welcomeMsg == null) {
            return null;
        }

        // The inflate call passes a null parent, so the view gets its layout params only when
        // root.addView runs below. The message is stored as the view's tag.
        View bannerRootView = LayoutInflater.from(context).inflate(leftIn ? R.layout.love_headline_welcome_left_in : R.layout.love_headline_welcome_right_in, null);
        bannerRootView.setTag(welcomeMsg);
        ImageView bannerImageView = (ImageView) bannerRootView.findViewById(R.id.civ_duke_img_banner_bg);

        // Tapping the background image reports the whole welcome message to the callback, if there
        // is one.
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShowUserInfo(welcomeMsg);
                }
            }
        });

        CustomImageView avatarView = (CustomImageView) bannerRootView.findViewById(R.id.civ_duke_banner_Avatar);
        TextView nickNameView = (TextView) bannerRootView.findViewById(R.id.tv_duke_banner_nickName);
        FlashTextView contentView = (FlashTextView) bannerRootView.findViewById(R.id.tv_duke_banner_content);
        LinearLayout layoutOne = (LinearLayout) bannerRootView.findViewById(R.id.ly_duke_infoLayout);
        RelativeLayout layoutTwo = (RelativeLayout) bannerRootView.findViewById(R.id.rl_duke_board_gift_content);

        // The avatar is a 44dp square centred vertically. For left-in it is aligned to the
        // background image's right edge with a 14dp right margin. For right-in it only gets a 14dp
        // left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(44), DYDensityUtils.dip2px(44));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftIn) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civ_duke_img_banner_bg);
            params.setMargins(0, 0, DYDensityUtils.dip2px(14), 0);
        } else {
            params.setMargins(DYDensityUtils.dip2px(14), 0, 0, 0);
        }
        avatarView.setLayoutParams(params);

        // The message's user info must be present, since getUserInfo() is used directly to build
        // the avatar URL.
        String url = AvatarUrlManager.getAvatarUrl(welcomeMsg.getUserInfo().getIcon(), "");
        ImageLoader.getInstance().loadImage(avatarView, url);
        nickNameView.setText(welcomeMsg.getNickName());

        // The constants 400, 7650 and 350 are passed to playBanner unchanged, along with the views
        // and the callback. The banner is attached to root only after this call.
        playBanner(context, leftIn, handler, 400, 7650, 350, avatarView, contentView, layoutOne, layoutTwo, factory, bannerRootView, root, callback);
        root.addView(bannerRootView);
        return bannerRootView;
    }


}
