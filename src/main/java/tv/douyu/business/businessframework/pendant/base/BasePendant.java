/*
 * Fixed-size pendant widget that lazily inflates a layout with a close button, a replaceable
 * notice area, a float area and a toast area. The first insureShow, or a replaceNoticeView call
 * past its argument checks, inflates it; until then the view fields are null and showViewInFloat
 * and showToast do nothing. Tapping the close button marks the pendant as closed by the user,
 * after which setVisibility refuses to make it visible; taps on the notice area are forwarded to
 * this view's own click handling. Subclasses swap the notice area by tag and may resize the
 * widget.
 */
package tv.douyu.business.businessframework.pendant.base;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.pendant.OnPendantCloseListener;

/**
 * 所有绘制组件需要继承的最基础的类
 */

public abstract class BasePendant extends RelativeLayout implements View.OnClickListener,
        IPendantView {

    /**
     * 标志位，用来标志是否已经加载过界面
     */
    private boolean initialized = false;

    /**
     * 关闭按钮
     */
    protected ImageView closeBtn;

    /**
     * 挂件公告区域
     */
    protected View pendantView;

    // UI控制类：*********************************
    /**
     * 裁剪需要的视图
     */
    protected RelativeLayout floatLayout;

    protected LinearLayout toastLayout;
    protected TextView mTvToast;
    private Spring toastSpring;
    private Animation toastAnimation;


    /**
     * 是否由用户关闭
     */
    private boolean userClickClosed = false;


    // 标签区：*****************************************

    private static final int WIDTH_DP = 125;

    private static final int HEIGHT_DP = 106;

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    public String TAG = "pendant-" + this.getClass().getSimpleName();

    // 回调区：******************************************
    private OnPendantCloseListener closeListener;

    public BasePendant(Context tag) {
        super(tag);
    }

    public void setOnPendantCloseListener(OnPendantCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the widget always measures exactly getSWidth by
        // getSHeight, 125 by 106 dp converted to pixels by default.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getSWidth(), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(getSHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void hidePendant() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (R.id.pendant_close == v.getId()) {
            // The flag is set before hiding so that later VISIBLE requests are blocked; the
            // listener is then notified with the code 32.
            userClickClosed = true;
            setVisibility(View.GONE);
            if (closeListener != null) {
                closeListener.onVisibilityChanged(32);
            }
        } else {
            // Clicks on the notice area are re-dispatched as a click on the whole pendant, so they
            // reach the listener set on this view, such as the one ClickablePendant.obtainView
            // installs on the views it returns.
            performClick();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Once the user has closed the pendant only VISIBLE is swallowed; GONE and INVISIBLE still
        // apply, and setUserClickClose(false) lifts the block.
        if (visibility != View.VISIBLE || !userClickClosed) {
            super.setVisibility(visibility);
        }
    }


    @Override
    public void copyPendant(IPendantView pendant) {
        if (pendant != null) {
            // The closed flag is copied first so the visibility copy below is checked against the
            // source's flag rather than this pendant's old one.
            setUserClickClose(pendant.isUserClickClose());
            setVisibility(pendant.getVisibility());
        }
    }

    @Override
    public boolean isUserClickClose() {
        return userClickClosed;
    }

    public void setUserClickClose(boolean isUserClickClose) {
        this.userClickClosed = isUserClickClose;
    }

    protected boolean insureShow() {
        if (!ensureInitialized()) {
            return false;
        }
        // Both the notice area and the pendant itself are made visible; returns false without
        // showing anything if inflation left the close button or notice area missing.
        if (pendantView.getVisibility() != VISIBLE) {
            pendantView.setVisibility(VISIBLE);
        }
        change2Visible();
        return true;
    }

    /**
     * 修改成显示的
     */
    protected void change2Visible() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 保证挂件视图已初始化，未初始化则先初始化，初始化失败则隐藏挂件
     *
     * @return 初始化是否成功
     */
    private boolean ensureInitialized() {
        if (!initialized) {
            // initialized is set at the start of inflateViews, so inflation is tried only once,
            // and a failed attempt hides the pendant again on every later call.
            inflateViews();
        }
        if (closeBtn == null || pendantView == null) {
            if (MasterLog.isDebug()) {
                MasterLog.info(TAG, "挂件初始化失败");
            }
            setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * 初始化所有view并且填充视图
     */
    private void inflateViews() {
        initialized = true;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.business_pendant_widget, this);
        closeBtn = (ImageView) findViewById(R.id.pendant_close);
        closeBtn.setOnClickListener(this);
        pendantView = findViewById(R.id.pendant_notice);
        pendantView.setOnClickListener(this);
        toastLayout = (LinearLayout) findViewById(R.id.toast_layout);
        floatLayout = (RelativeLayout) findViewById(R.id.pendant_float);
        mTvToast = (TextView) findViewById(R.id.tv_toast_tip);
        adjustBasicView();
    }

    private int noticeBgRes;

    protected void setNoticeBg(int bgRes) {
        // Caching the resource skips repeated background sets; because the cache starts at 0,
        // passing 0 first does nothing. pendantView must already be inflated.
        if (noticeBgRes != bgRes) {
            noticeBgRes = bgRes;
            pendantView.setBackgroundResource(noticeBgRes);
        }
    }

    /**
     * 获取组件初始宽度
     */
    protected int getSWidth() {
        return DYDensityUtils.dip2px(WIDTH_DP);
    }

    /**
     * 获取组件初始高度
     */
    protected int getSHeight() {
        return DYDensityUtils.dip2px(HEIGHT_DP);
    }

    /**
     * 替换pendantView
     */
    public void replaceNoticeView(@NonNull String tag, BaseModel model) {
        if (TextUtils.isEmpty(tag)) {
            MasterLog.info(TAG, "tag不能为空");
            return;
        }
        //如果内部已经缓存了，直接显示
        if (pendantView != null && tag.equals(pendantView.getTag())) {
            if (pendantView instanceof INoticeView) {
                ((INoticeView) pendantView).updateView(model);
            } else {
                pendantView.setTag("");
                replaceNoticeView(tag, model);
            }
            change2Visible();
            if (MasterLog.isDebug()) {
                MasterLog.verbose(TAG, "挂件视图：" + tag);
            }
            return;
        }

        //视图显示触发检查
        if (!insureShow() || pendantView == null) {
            return;
        }
        //获得视图
        INoticeView view = getNoticeViewByTag2(tag);
        if (view == null || !(view instanceof View)) {
            MasterLog.info(TAG, "必须在getNoticeViewByTag2(String tag)方法中返回视图");
            return;
        }
        //更新数据
        view.updateView(model);
        //替换视图
        addView((View) view, indexOfChild(pendantView), pendantView.getLayoutParams());
        removeView(pendantView);
        pendantView = (View) view;
        pendantView.setTag(tag);

        if (MasterLog.isDebug()) {
            MasterLog.verbose(TAG, "挂件视图切换为：" + tag);
        }
    }

    /**
     * view可以不实现INoticeView接口
     */
    public void replaceNoticeView(View view, @NonNull String tag) {
        if (view == null || TextUtils.isEmpty(tag)) {
            MasterLog.info(TAG, "view或者tag不能为空");
            return;
        }
        //如果内部已经缓存了，直接显示
        if (pendantView != null && tag.equals(pendantView.getTag())) {
            // Same tag on a different instance: the tag is cleared so the recursive call swaps the
            // given view in; the same instance is only made visible.
            if (pendantView != view) {
                pendantView.setTag("");
                replaceNoticeView(view, tag);
            }
            change2Visible();
            if (MasterLog.isDebug()) {
                MasterLog.verbose(TAG, "挂件视图：" + tag);
            }
            return;
        }

        //视图显示触发检查
        if (!insureShow() || pendantView == null) {
            return;
        }

        //替换视图
        addView(view, indexOfChild(pendantView), pendantView.getLayoutParams());
        removeView(pendantView);
        pendantView = view;
        pendantView.setTag(tag);

        if (MasterLog.isDebug()) {
            MasterLog.verbose(TAG, "挂件视图切换为：" + tag);
        }
    }

    /**
     * 用于处理有决定不同的View会应用在一个pendantView上,通过设置不同的Tag然后进行切换
     */
    protected INoticeView getNoticeViewByTag2(String tag) {
        return null;
    }

    /**
     * 用于调整组件基本视图
     */
    protected void adjustBasicView() {
    }

    /**
     * 用来替换挂件需要裁剪的视图
     */
    public void showViewInFloat(View view) {
        if (view == null) {
            return;
        }
        if (floatLayout == null) {
            return;
        }
        //判断父视图
        if (view.getParent() == null && floatLayout.indexOfChild(view) == -1) {
            floatLayout.addView(view, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(VISIBLE);
    }

    /**
     * 隐藏floatlayout中的视图
     */
    public void hideViewInFloat(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(GONE);
    }

    @Override
    public void showToast(CharSequence msg) {
        //初始化
        if (toastAnimation == null || toastSpring == null) {
            initToastAnimation();
            if (toastLayout != null) {
                toastLayout.setVisibility(INVISIBLE);
            }
        }

        if (toastLayout != null && mTvToast != null && toastAnimation != null && toastSpring != null) {
            mTvToast.setText(msg);
            // Cancelling first restarts the fade when a toast is already running, so new text gets
            // a full run.
            toastAnimation.cancel();
            toastLayout.startAnimation(toastAnimation);
        }
    }

    private void initToastAnimation() {
        if (toastLayout != null && mTvToast != null) {

            toastSpring = SpringSystem.create().createSpring();
            // Low friction makes the spring overshoot; the scale is half the spring value, so the
            // end value of 1.8 settles at a scale of 1.8 * 0.5 = 0.9.
            toastSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(80, 3));
            toastSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float scaleValue = (float) spring.getCurrentValue() * 0.5f;
                    toastLayout.setScaleX(scaleValue);
                    toastLayout.setScaleY(scaleValue);
                }
            });

            toastAnimation = AnimationUtils.loadAnimation(SoraApplication.getInstance(), R.anim.fade_in_and_out);
            toastAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (toastLayout != null) {
                        toastLayout.setVisibility(VISIBLE);
                    }
                    toastSpring.setEndValue(1.8f);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toastLayout != null) {
                        toastLayout.setVisibility(GONE);
                        // Resetting the spring to 0 makes the next toast grow from nothing again.
                        toastSpring.setCurrentValue(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public View getPendantView() {
        return pendantView;
    }
}
