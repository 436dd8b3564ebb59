/*
 * A relative layout that shows an anchor's name and avatar for one broadcast and slides it from
 * the right edge to past the left edge before removing itself. Every constructor inflates the
 * layout and injects the two views. initView must run before startScroll, since it stores the item
 * and widget that the end handler uses to remove the view, reset the widget and stop scrolling.
 * Tapping the content posts an event carrying the broadcast's room id.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.UserInfoBean;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;

public class UIMomentPrevDanmuLayout extends RelativeLayout{

    private UIDanmuBroadcastWidget broadcastWidget;
    private UIDanmuBroadcastItem broadcastItem;
    /**
     * Scroll speed in pixels per second.
     */
    private static final int SPEED = 150;
    /**
     * Fixed 150dp exit distance past the left edge, used instead of a measured width.
     */
    private int offset;

    public UIMomentPrevDanmuLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    public UIMomentPrevDanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public UIMomentPrevDanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.layout_moment_prev, this);
        // Fills mAnchorNameTv and mAvatarCiv, so they are set once any constructor returns.
        ButterKnife.inject(this);
    }

    public void initView(final DanmuBroadcastInfo broadcastInfo,UIDanmuBroadcastItem broadcastItem,UIDanmuBroadcastWidget broadcastWidget) {
        this.broadcastWidget = broadcastWidget;
        this.broadcastItem = broadcastItem;
        offset = DYDensityUtils.dip2px(150f);
        UserInfoBean user = broadcastInfo.getUserInfo();
        // Without user info the name and avatar keep whatever the layout gives them.
        if (user != null) {
            mAnchorNameTv.setText(user.getName());
            ImageLoader.getInstance().loadImage(mAvatarCiv, user.getUserUrl());
        }
        findViewById(R.id.main_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a BaseEvent with code 35 and the room id on the default EventBus for
                // subscribers to handle.
                EventBus.getDefault().post(new BaseEvent(35, broadcastInfo.getRoomId()));
            }
        });
    }


    public void startScroll() {
        int screenWidth = DYWindowUtils.getScreenWidth();
        // Moves translationX from screenWidth, just off the right edge, to -offset.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -offset);
        // Integer milliseconds: screen 1080 and offset 450 (150dp at density 3) give 1530 * 1000 /
        // 150 = 10200 ms.
        animation.setDuration((screenWidth + offset) * 1000 / SPEED);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted to this view so that removal and the widget reset run after the end
                // callback has returned.
                UIMomentPrevDanmuLayout.this.post(new Runnable() {
                    @Override
                    public void run() {
                        removeSelf();
                        broadcastWidget.reset(broadcastItem);
                        broadcastWidget.stopScroll();

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }


    /**
     * Assumes broadcastItem is the parent this view was added to.
     */
    private void removeSelf() {
        broadcastItem.removeView(this);
    }

    @InjectView(R.id.anchor_name_tv)
    TextView mAnchorNameTv;
    @InjectView(R.id.avatar_civ)
    CustomImageView mAvatarCiv;
}
