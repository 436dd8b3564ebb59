/*
 * Shows a promoted game as an icon with a side menu and an activity image, using inflated child
 * views that must carry the ids bound in onFinishInflate. setData fills the views from a
 * PromotionGameBean and logs a display event. Clicks then toggle the side menu with a scale
 * animation, open the game page in GameCenterActivity, or log a close and notify the delegate.
 * Every click does nothing until setData has received a non-null bean, and the public stype value
 * is sent with each logged event.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PromotionGameBean;

public class MobileGameSubpackageLayout extends FrameLayout implements Handler.Callback, View.OnClickListener {

    Context mContext;

    /**
     * Receives onClose after the close button is tapped; may be null.
     */
    MGameSubpackageLayoutDeledate mDeledate;

    CustomImageView mCImgvIcon;
    ImageView mImgActvContent;
    private LinearLayout leftMenu;
    private TextView gameNameView;
    PromotionGameBean mPromotionGameBean;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Target state of the menu, flipped when a toggle starts rather than when its animation ends.
     */
    private boolean menuShown = false;

    /**
     * Sent as s_type with every logged event; set it before setData so the display event carries
     * it.
     */
    public int stype = 0;

    public interface MGameSubpackageLayoutDeledate {
        void onClose();
    }

    public MobileGameSubpackageLayout(Context context) {
        super(context);
        mContext = context;

    }

    public MobileGameSubpackageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setDeledate(MGameSubpackageLayoutDeledate deledate) {
        this.mDeledate = deledate;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Runs from onFinishInflate, so the view must come from XML, and the casts require those ids
     * to hold a CustomImageView, a LinearLayout and a TextView.
     */
    private void bindViews() {
        mCImgvIcon = (CustomImageView) findViewById(R.id.imgv_game_icon);
        mImgActvContent = (ImageView) findViewById(R.id.img_activ_content);
        findViewById(R.id.imgv_close).setOnClickListener(this);
        mCImgvIcon.setOnClickListener(this);
        leftMenu = (LinearLayout) findViewById(R.id.left_menu);
        gameNameView = (TextView) findViewById(R.id.game_name);
        leftMenu.setOnClickListener(this);
    }

    public void setData(PromotionGameBean item) {
        mPromotionGameBean = item;
        // A null bean is stored as well, which turns every click branch back into a no-op.
        if (mPromotionGameBean != null) {
            ImageLoader.getInstance().loadImage(mCImgvIcon, item.getIconUrl());
            ImageLoader.getInstance().loadImage(mImgActvContent, item.getAiwanUrl());
            gameNameView.setText(item.getAppName());
            PointManager.getInstance().dotWithParams("show_rspr_icon|page_studio_l", DotUtil.toJsonPairs("game_id", item.getAppId(), "game_name", item.getAppName(), "s_type", "" + stype));
        }
    }

    /**
     * Handles no message and returns false, leaving the message to the caller.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_close:
                // The delegate is notified only when a bean is set; the view does not hide itself.
                if (mPromotionGameBean != null) {
                    PointManager.getInstance().dotWithParams("click_rspr_icon_close|page_studio_l", DotUtil.toJsonPairs("game_id", mPromotionGameBean.getAppId(), "game_name", mPromotionGameBean.getAppName(), "s_type", "" + stype));
				if (mDeledate != null) {
					mDeledate.onClose();
				}
} break;
case R.id.imgv_game_icon:
    if (mPromotionGameBean != null) {
        boolean toState = !menuShown;
        animateMenu(toState);
    } break;
// Logs a click and starts GameCenterActivity with the bean's page URL and name; the menu stays in
// its current state.
case R.id.left_menu:
    if (mPromotionGameBean != null) {
        PointManager.getInstance().dotWithParams("click_rspr_icon|page_studio_l", DotUtil.toJsonPairs("game_id", mPromotionGameBean.getAppId(), "game_name", mPromotionGameBean.getAppName(), "s_type", "" + stype));
        GameCenterActivity.start(mContext, mPromotionGameBean.getPageUrl(), mPromotionGameBean.getAppName());
    } break;
}
}
/**
 * Each animation is loaded once, given a 200ms duration and reused. Showing makes the menu visible
 * at once, while hiding leaves it visible until the shrink animation ends and then sets it to
 * GONE.
 */
private void animateMenu(boolean toState) {
menuShown = toState;
if (menuShown) {
if (showAnimation == null) {
    showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_scale_left_in);
    showAnimation.setDuration(200);
}
leftMenu.startAnimation(showAnimation);
leftMenu.setVisibility(VISIBLE);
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
            leftMenu.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    });
}
leftMenu.startAnimation(hideAnimation);
}
}
}
