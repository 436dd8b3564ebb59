/*
 * Shows a promoted mobile game's icon on the player, with a side menu that opens the game center.
 * dealMGameSubPkgEvent inflates lazily, then either shows the view and fills it through setData or
 * hides it. Clicks are handled by view id: the icon toggles the menu with scale animations, and
 * the menu reports a click point and starts GameCenterActivity. The close button reports a point
 * and asks the registered IMgameListener to hide the icon. menuShown and the promotionGame from
 * the last setData are shared by these handlers.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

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

/**
 * 横屏时游戏小包View
 */

public class LPLandMGameSubpkgLayout extends FrameLayout implements View.OnClickListener {

    private CustomImageView gameIcon;

    private TextView gameName;

    private LinearLayout leftMenu;

    private ImageView activityContent;

    private Animation showAnimation;

    private Animation hideAnimation;

    /**
     * Holds the intended menu state and is set before any animation starts. It is reset on room
     * change without animation.
     */
    private boolean menuShown = false;

    /**
     * The last game passed to setData, possibly null. Icon and menu taps do nothing while it is
     * null.
     */
    private PromotionGameBean promotionGame;
    private IMgameListener mgameListener;

    /**
     * Used to start GameCenterActivity from a menu tap.
     */
    private Context context;
    private boolean inflated;

    public LPLandMGameSubpkgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void onRoomChange() {
        // leftMenu is bound only at inflation, so nothing is reset before then.
        if (inflated) {
            menuShown = false;
            leftMenu.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    }

    private void initViews() {
        if (!inflated) {

            View view = inflate(getContext(), R.layout.lp_mobile_game_subpackage, this);
            gameIcon = (CustomImageView) view.findViewById(R.id.imgv_game_icon);
            gameIcon.setOnClickListener(this);
            activityContent = (ImageView) findViewById(R.id.img_activ_content);
            view.findViewById(R.id.imgv_close).setOnClickListener(this);

            gameName = (TextView) findViewById(R.id.game_name);
            leftMenu = (LinearLayout) findViewById(R.id.left_menu);
            leftMenu.setOnClickListener(this);
            inflated = true;
            setVisibility(GONE);
            leftMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews because it writes into views bound there. A null game is stored,
     * which disables icon and menu taps, but no view changes and no point is reported.
     */
    public void setData(PromotionGameBean promotionGame) {
        this.promotionGame = promotionGame;
        if (promotionGame != null) {
            ImageLoader.getInstance().loadImage(gameIcon, promotionGame.getIconUrl());
            ImageLoader.getInstance().loadImage(activityContent, promotionGame.getAiwanUrl());
            gameName.setText(promotionGame.getAppName());

            // s_type is "3" in landscape and "2" otherwise, and the same three pairs are sent for
            // the show, click and close points.
            PointManager.getInstance().reportPoint("show_rspr_icon|page_studio_l", DotUtil.toJsonPairs(
                    "game_id", promotionGame.getAppId(),
                    "game_name", promotionGame.getAppName(),
                    "s_type", DYWindowUtils.isLandscape() ? "3" : "2"));
        }
    }


    public void dealMGameSubPkgEvent(LPMGameSubPkgEvent event) {
        initViews();
        // Hiding leaves promotionGame, menuShown and the menu's visibility unchanged, so the menu
        // returns as it was on the next show.
        if (event.subPkgShown) {
            setVisibility(View.VISIBLE);
            setData(event.promotionGame);
        } else {
            setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_game_icon:
                if (promotionGame != null) {
                    // The toggle uses the stored flag rather than the view's visibility, so a tap
                    // during the hide animation opens the menu again.
                    toggleMenu(!menuShown);
                }
                break;
            case R.id.left_menu:
                if (promotionGame != null) {
                    PointManager.getInstance().reportPoint("click_rspr_icon|page_studio_l", DotUtil.toJsonPairs(
                            "game_id", promotionGame.getAppId(),
                            "game_name", promotionGame.getAppName(),
                            "s_type", DYWindowUtils.isLandscape() ? "3" : "2"));
                    GameCenterActivity.start(context, promotionGame.getPageUrl(),promotionGame.getAppName());
                }
                break;
            case R.id.imgv_close:
                PointManager.getInstance().reportPoint("click_rspr_icon_close|page_studio_l", DotUtil.toJsonPairs(
                        "game_id", promotionGame.getAppId(),
                        "game_name", promotionGame.getAppName(),
                        "s_type", DYWindowUtils.isLandscape() ? "3" : "2"));
                // With no listener registered, the close tap only reports the point and the icon
                // stays.
                if (mgameListener != null) {
                    mgameListener.onHideMGameIcon(new LPHideMGameIconEvent());
                }
                break;
            default:
                break;
        }
    }

    private void toggleMenu(boolean isShow) {
        menuShown = isShow;
        if (menuShown) {
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_scale_left_in);
                // Loaded once, reused, and forced to 200 ms; the hide animation below is handled
                // the same way.
                showAnimation.setDuration(200);
            }
            leftMenu.startAnimation(showAnimation);
            // VISIBLE is set right after the scale-in starts, so the menu appears with the
            // animation.
            leftMenu.setVisibility(View.VISIBLE);
        } else {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_scale_left_out);
                hideAnimation.setDuration(200);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is applied only after the scale-out completes, so the menu stays
                        // visible while it plays.
                        leftMenu.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            leftMenu.startAnimation(hideAnimation);
        }
    }

    /**
     * A package-private callback that the host implements to hide the icon when close is tapped;
     * it is registered through setMgameListener.
     */
    interface IMgameListener {
        void onHideMGameIcon(LPHideMGameIconEvent hideMGameIconEvent);
    }

    public void setMgameListener(IMgameListener mgameListener) {
        this.mgameListener = mgameListener;
    }
}
