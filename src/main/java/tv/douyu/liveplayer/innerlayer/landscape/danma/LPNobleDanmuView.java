/*
 * Builds and animates one horizontally scrolling noble danmu bubble. The (Context, boolean)
 * constructor inflates the layout. init then fills in the text, a rounded background coloured by
 * noble level, the avatar and the level badge, and computes contentWidth. startScroll slides the
 * view from the right screen edge until it is fully past the left edge, using contentWidth and
 * scrollSpeed, so init must run before it. The public isRuning flag is set by the animator
 * listener and tells the owning lane whether the view is free for reuse; detaching the view
 * cancels its animation.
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
import android.view.ViewGroup;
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
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.yuba.util.DisplayUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.view.CustomImageView;

public class LPNobleDanmuView extends RelativeLayout {
    protected static final String NOBLE_NAME_LEVEL3 = "3";
    protected static final String NOBLE_NAME_LEVEL4 = "4";
    protected static final String NOBLE_NAME_LEVEL5 = "5";
    protected static final String NOBLE_NAME_LEVEL6 = "6";

    private static final String logTag = LPNobleDanmuView.class.getSimpleName();

    @InjectView(R.id.content_txt)
    TextView mContentTxt;
    @InjectView(R.id.avatar_img)
    CustomImageView mAvatarCiv;
    @InjectView(R.id.avatar_img_tag)
    CustomImageView mAvatarTagCiv;

    /**
     * True from animator start until end or cancel; while false, LPSpecialDanmuLayout may re-init
     * and restart this view for a new danmu.
     */
    public boolean isRuning;
    private DanmuBroadcastInfo danmuInfo;
    /**
     * Set in init as the measured text width plus fixed padding; used both as the layout width and
     * as the distance the view travels past the left edge in startScroll.
     */
    private int contentWidth;     // 内容区域的宽度
    private Context context;


    private LPIClickDanmuListener clickDanmuListener;

    private boolean fromRight;
    /**
     * Pixels per second: startScroll multiplies the travel distance by 1000 and divides by this
     * value to get the duration in milliseconds.
     */
    private int scrollSpeed;
    private View rootView;
    private ObjectAnimator scrollAnimator;

    public void setClickDanmuListener(LPIClickDanmuListener clickDanmuListener) {
        this.clickDanmuListener = clickDanmuListener;
    }

    public LPNobleDanmuView(Context context) {
        super(context);
    }

    public LPNobleDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and sets the speed, 330 when fromRight and 150
     * otherwise.
     */
    public LPNobleDanmuView(Context context, boolean fromRight) {
        super(context);
        this.context = context;
        this.fromRight = fromRight;
        scrollSpeed = fromRight ? 330 : 150;
        setupViews();
    }

    private void setupViews() {
        // inflate with this as parent attaches the layout and returns the parent, so rootView is
        // this view and ButterKnife fills the injected fields from it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_noble_danmu_scroll_layout, this);
        ButterKnife.inject(rootView);
        // Applied here only for right-side views; init applies the size again in every case.
        if (fromRight) {
            applyTextSize();
        }
        setBackgroundColor(resolveColor(com.evmeto.scan.R.color.transparent));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterLog.debug("click UIDanmuScrollLayout...");
                if (danmuInfo != null) {
                    UserInfoBean userInfo = danmuInfo.getUserInfo();
                    // Clicks are dropped when there is no user, the uid is empty, or
                    // UserInfoManger.isNickname accepts the name; otherwise the user goes to the
                    // listener with a null rank bean.
                    if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || UserInfoManger.getInstance().isNickname(userInfo.getName())) {
                        return;
                    }
                    if (clickDanmuListener != null) {
                        clickDanmuListener.clickDanmu(null, userInfo);
                    }
                }
            }
        });
    }


    public static final int DANMU_MAX_SIZE = 22;

    /**
     * Reads the configured size and caps it at DANMU_MAX_SIZE: a setting of 26 becomes 22, while
     * 18 stays 18. One-argument setTextSize takes scaled pixels.
     */
    private void applyTextSize() {
        int danmuSizeFromSetting = Config.getInstance(context).getDanmakuSize();
        int setSize = danmuSizeFromSetting;
        if (DANMU_MAX_SIZE < danmuSizeFromSetting) {
            // 不能超过最大支持尺寸
            setSize = DANMU_MAX_SIZE;
        }
        mContentTxt.setTextSize(setSize);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void init(DanmuBroadcastInfo danmuInfo) {
        this.danmuInfo = danmuInfo;
        final SpannableStringBuilder content = danmuInfo.getSpannableContent();
        // 应用设置的弹幕尺寸
        applyTextSize();
        mContentTxt.setText(content);
        // Measures the plain text with the paint after applyTextSize so the current size is used,
        // then adds 15dp; text of 200px at density 2 gives 200 + 30 = 230.
        int realContentWidth = (int) mContentTxt.getPaint().measureText(content.toString()) + DYDensityUtils.dip2px(15);
        GradientDrawable rectDrawable = new GradientDrawable();
        rectDrawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 100));
        String level = danmuInfo.getNobleLevel();
        // A switch on a null String throws NullPointerException, so null becomes an empty level,
        // which falls through to the transparent default.
        if (level == null) {
            level = "";
        }
        switch (level) {
            case NOBLE_NAME_LEVEL3:
                rectDrawable.setColor(resolveColor(R.color.back_noble_blue));
                break;
            case NOBLE_NAME_LEVEL4:
                rectDrawable.setColor(resolveColor(R.color.back_noble_perper));
                break;
            case NOBLE_NAME_LEVEL5:
                rectDrawable.setColor(resolveColor(R.color.back_noble_red));
                break;
            case NOBLE_NAME_LEVEL6:
                rectDrawable.setColor(resolveColor(R.color.back_noble_yellow));
                break;
            default:
                rectDrawable.setColor(resolveColor(com.evmeto.scan.R.color.transparent));
                break;
        }
        setBackground(rectDrawable);
        // Adds 34dp for the avatar area: at density 2 with the 230 above, contentWidth = 68 + 230
        // = 298 px.
        contentWidth = DYDensityUtils.dip2px(34) + realContentWidth;
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the WRAP_CONTENT params set in setupViews with the computed fixed width.
        rootView.setLayoutParams(contentParam);
        UserInfoBean userInfo = danmuInfo.getUserInfo();
        ImageLoader.getInstance().loadImage(mAvatarCiv, userInfo.getUserUrl());
        NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(danmuInfo.getNobleLevel());
        // When the manager has no symbol for this level, no badge image is loaded.
        if (bean != null) {
            ImageLoader.getInstance().loadImage(mAvatarTagCiv, bean.getSymbolPic2());
            MasterLog.debug("noble_danmu", "贵族等级图标地址：" + bean.getSymbolPic2());
        } else {
            MasterLog.debug("noble_danmu", "贵族等级图标为空...");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    synchronized public void startScroll() {
        // Drops any view Animation left on this view; an earlier scrollAnimator is not touched
        // here.
        Animation lastAnimation = getAnimation();
        if (lastAnimation != null) {
            lastAnimation.setAnimationListener(null);
            lastAnimation.cancel();
        }
        int screenWidth = fromRight ? DYWindowUtils.getScreenWidth() : DYWindowUtils.getScreenWidth();
        // Starts with the left edge at the right screen edge and ends with the right edge at the
        // left screen edge, so the bubble enters and leaves fully off screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -contentWidth);
        // Integer milliseconds for the full distance: screen width 1920 and width 298 at speed 330
        // give 2218 * 1000 / 330 = 6721 ms.
        animator.setDuration((screenWidth + contentWidth) * 1000 / scrollSpeed);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                isRuning = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both hide the view and clear the flag, so the view is left in its
                // lane as an idle, reusable child.
                setAnimation(null);
                isRuning = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimation(null);
                isRuning = false;
                setVisibility(GONE);
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    private int resolveColor(int resId) {
        return getResources().getColor(resId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling scrollAnimator triggers onAnimationCancel, which hides the view and resets
        // isRuning; the reference is then dropped.
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
            MasterLog.debug(logTag, "cancel noblel danmu animation");
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }
}
