/*
 * Scrolls one avatar-plus-text danmu from the right edge to past the left edge inside a rounded
 * translucent pill. The two-argument constructor inflates the layout into this view and binds its
 * children. init fills in text, background and avatar, and stores the width that startScroll uses
 * for its path and duration. A tap forwards the sender's user info to the registered
 * LPIClickDanmuListener, and isRuning tracks whether the scroll animator is running.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.yuba.util.DisplayUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.view.CustomImageView;

public class LPChaoGuanDanmuView extends RelativeLayout {

    private static final String TAG = LPChaoGuanDanmuView.class.getSimpleName();
    /**
     * Pixels per second: 330 in full landscape and 150 otherwise, set only by the two-argument
     * constructor.
     */
    private int speed;
    private Context mContext;
    private boolean isLandFull;
    private int contentWidth;
    private DanmuBroadcastInfo danmuInfo;
    private View contentView;
    @InjectView(R.id.content_txt)
    TextView mContentTxt;
    @InjectView(R.id.avatar_img)
    CustomImageView mAvatarCiv;
    public boolean isRuning;
    private ObjectAnimator scrollAnimator;
    private LPIClickDanmuListener clickListener;

    public static final int DANMU_MAX_SIZE = 22;

    public void setClickDanmuListener(LPIClickDanmuListener listener) {
        this.clickListener = listener;
    }

    public LPChaoGuanDanmuView(Context context) {
        super(context);
    }

    public LPChaoGuanDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPChaoGuanDanmuView(Context context, boolean isLandFull) {
        super(context);
        mContext = context;
        // mContext and isLandFull must be set before initView, which reads both through
        // adjustTextSize.
        this.isLandFull = isLandFull;
        speed = isLandFull ? 330 : 150;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this view. contentView is
        // therefore the view itself, and inject binds this object's own fields.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_chaoguan_danmu_scroll_layout, this);
        ButterKnife.inject(contentView);
        if (isLandFull)
            adjustTextSize();
        setBackgroundColor(getColorCompat(com.evmeto.scan.R.color.transparent));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterLog.debug("click UIDanmuScrollLayout...");
                // Forwards only when the sender has a non-empty uid and UserInfoManger's
                // isNickname check is false for the sender's name. The rank argument passed here
                // is null.
                if (danmuInfo != null) {
                    UserInfoBean userInfoBean = danmuInfo.getUserInfo();
                    if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getUid()) &&
                            !UserInfoManger.getInstance().isNickname(userInfoBean.getName())) {
                        if (clickListener != null) {
                            clickListener.clickDanmu(null, userInfoBean);
                        }
                    }
                }
            }
        });
    }

    private void adjustTextSize() {
        int size = Config.getInstance(mContext).getDanmakuSize();
        // Caps the configured danmu size at 22 sp, so a setting of 30 gives 22.
        size = DANMU_MAX_SIZE >= size ? size : DANMU_MAX_SIZE;
        mContentTxt.setTextSize(size); // sp
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void init(DanmuBroadcastInfo info) {
        // Stored before the empty check, so clicks use this info even when its content is empty
        // and the previous text stays on screen.
        danmuInfo = info;
        SpannableStringBuilder builder = info.getChaoGuanContent();
        if (builder == null || TextUtils.isEmpty(builder))
            return;
        adjustTextSize();
        mContentTxt.setText(builder);
        // Example at 3x density: 300px of text gives w = 300 + 45 = 345, and contentWidth = 345 +
        // 102 = 447 px.
        int w = (int) mContentTxt.getPaint().measureText(builder.toString())
                + DYDensityUtils.dip2px(15f);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable limits the radius to the shape's size, so 100dp gives fully rounded
        // ends.
        drawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 100f));
        drawable.setColor(getColorCompat(R.color.bg_chaoguan_transparent_40));
        // setBackground needs API 16, hence the JELLY_BEAN requirement on init.
        this.setBackground(drawable);
        contentWidth = w + DYDensityUtils.dip2px(34f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        UserInfoBean userInfoBean = info.getUserInfo();
        // The avatar is loaded from the sender's user URL, so init expects info to carry user
        // info.
        ImageLoader.getInstance().loadImage(mAvatarCiv, userInfoBean.getUserUrl());
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public synchronized void startScroll() {
        Animation animation = getAnimation();
        if (animation != null) {
            // Removing the listener first keeps an older view Animation's callbacks from running.
            animation.setAnimationListener(null);
            animation.cancel();
        }
        int width = isLandFull ? DYWindowUtils.getLandscapeWidth() : DYWindowUtils.getScreenWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",
                width, -contentWidth);
        // Landscape example: a 1920px width plus 447px of content at 330 px/s gives 2367000 / 330
        // = 7172 ms.
        animator.setDuration((width + contentWidth) * 1000 / speed);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRuning = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LPChaoGuanDanmuView.this.setAnimation(null);
                // Clearing isRuning and hiding the view marks it idle for reuse.
                isRuning = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LPChaoGuanDanmuView.this.setAnimation(null);
                isRuning = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    private int getColorCompat(int colorId) {
        return getResources().getColor(colorId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
            MasterLog.debug(TAG, "cancel noblel danmu animation");
        }
        if (scrollAnimator != null) {
            // Cancelling runs the cancel callback, which hides the view; dropping the reference
            // releases the animator.
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }
}
