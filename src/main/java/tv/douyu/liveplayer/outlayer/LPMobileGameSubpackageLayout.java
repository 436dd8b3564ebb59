/*
 * Floating promotion icon for a mobile game on the live player. It inflates on the first
 * sub-package event, then shows or hides itself per event and binds the game's icon, banner and
 * name. Tapping the icon toggles a side menu with scale animations, tapping the menu reports a
 * click and opens the game center page, and the close button reports and notifies the registered
 * listener.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.liveplayer.event.LPHideMGameIconEvent;
import tv.douyu.liveplayer.event.LPMGameSubPkgEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.view.view.CustomImageView;

public class LPMobileGameSubpackageLayout extends FrameLayout implements
        View.OnClickListener {
    private Context context;
    private CustomImageView iconView;
    private ImageView activityContent;
    private TextView gameNameView;
    private LinearLayout menuLayout;
    /**
     * Tracks the intended menu state and flips when an animation starts, so a tap during the hide
     * animation shows the menu again.
     */
    private boolean menuShown = false;
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Last bound game; while null, all three click actions do nothing.
     */
    private PromotionGameBean gameBean;
    private boolean inflated;
    private IMgameListener listener;

    public LPMobileGameSubpackageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void onRoomChange() {

        // Skipped before inflation because the view fields are still null then.
        if (inflated) {
            menuShown = false;
            menuLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    private void inflateViews() {
        if (!inflated) {
            View rootView = inflate(getContext(), R.layout.lp_mobile_game_subpackage, this);
            iconView = (CustomImageView) rootView.findViewById(R.id.imgv_game_icon);
            iconView.setOnClickListener(this);
            activityContent = (ImageView) findViewById(R.id.img_activ_content);
            findViewById(R.id.imgv_close).setOnClickListener(this);
            gameNameView = (TextView) findViewById(R.id.game_name);
            menuLayout = (LinearLayout) findViewById(R.id.left_menu);
            menuLayout.setOnClickListener(this);
            inflated = true;
            // Starts hidden with the menu collapsed until an event asks to show it.
            setVisibility(GONE);
            menuLayout.setVisibility(GONE);
        }
    }

    public void dealMGameSubPkgEvent(LPMGameSubPkgEvent mGameSubPkgEvent) {
        // Inflation comes first so setData can reach the views; the game is bound only when the
        // event says shown.
        inflateViews();
        if (mGameSubPkgEvent.subPkgShown) {
            setVisibility(VISIBLE);
            setData(mGameSubPkgEvent.promotionGame);
        } else {
            setVisibility(GONE);
        }
    }

    public void setData(PromotionGameBean bean) {
        gameBean = bean;
        // A null bean clears gameBean, leaving the old images and name on screen but disabling the
        // clicks. Each non-null bind reports an exposure, with s_type 3 in portrait and 2
        // otherwise.
        if (bean != null) {
            ImageLoader.getInstance().load(iconView, bean.getIconUrl());
            ImageLoader.getInstance().load(activityContent, bean.getAiwanUrl());
            gameNameView.setText(bean.getAppName());
            PointManager.getInstance().report("show_rspr_icon|page_studio_l", DotUtil.toJsonPairs("game_id", bean.getAppId(),
                    "game_name", bean.getAppName(), "s_type", DYWindowUtils.isPortrait() ? "3" : "2"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_close:
                if (gameBean != null) {
                    PointManager.getInstance().report("click_rspr_icon_close|page_studio_l",
                            DotUtil.toJsonPairs("game_id", gameBean.getAppId(), "game_name", gameBean.getAppName(),
                                    "s_type", DYWindowUtils.isPortrait() ? "3" : "2"));
                    // The layout does not hide itself here; hiding is left to the listener, and
                    // with no listener only the report is sent.
                    if (listener != null) {
                        listener.onHideIcon(new LPHideMGameIconEvent());
                    }
                }
                break;
            case R.id.imgv_game_icon:
                if (gameBean != null) {
                    animateMenu(!menuShown);
                }
                break;
            case R.id.left_menu:
                if (gameBean != null) {
                    PointManager.getInstance().report("click_rspr_icon|page_studio_l",
                            DotUtil.toJsonPairs("game_id", gameBean.getAppId(), "game_name", gameBean.getAppName(),
                                    "s_type", DYWindowUtils.isPortrait() ? "3" : "2"));

                    GameCenterActivity.start(context, gameBean.getPageUrl(), gameBean.getAppName());
                }
                break;
        }
    }

    // Shows or hides the side menu with a scale animation.
    private void animateMenu(boolean show) {
        menuShown = show;
        if (show) {
            if (showAnim == null) {
                showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_scale_left_in);
                showAnim.setDuration(200);
            }
            menuLayout.startAnimation(showAnim);
            menuLayout.setVisibility(VISIBLE);
        } else {
            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_scale_left_out);
                hideAnim.setDuration(200);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        menuLayout.setVisibility(GONE);
                    }
                });
            }
            menuLayout.startAnimation(hideAnim);
        }
    }

    public void setMgameListener(IMgameListener listener) {
        this.listener = listener;
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    interface IMgameListener {
        void onHideIcon(LPHideMGameIconEvent event);
    }
}
