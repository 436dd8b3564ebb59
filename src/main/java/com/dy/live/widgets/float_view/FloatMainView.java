/*
 * A floating control bar with two states: a small logo, and an expanded row of function buttons.
 * It switches between them by fading one layout out and the other in while the window is resized
 * to fit. For one second after attach, mReady blocks every click, and then the bar collapses to
 * the logo on its own. Clicks on buttons become a Function value that goes to the
 * FloatViewListener; the logo and collapse buttons only change state here. The owner pushes state
 * back in through updateFunctionStatus, setSpeed, setILLegalWarning and the two visibility
 * setters.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;

/**
 * Lint's ViewConstructor check is muted because the only constructor takes a listener, so this
 * view cannot be built from an XML layout.
 */
@SuppressLint("ViewConstructor")
public class FloatMainView extends FloatBaseView implements View.OnClickListener {

    private static final String LOG_TAG = "ZC_FloatView";
    /**
     * The function button row: VISIBLE when expanded and GONE when collapsed.
     */
    @InjectView(R.id.layoutAction)
    RelativeLayout mLayoutAction;

    //Logo 图片
    @InjectView(R.id.imgLogo)
    ImageView mImgLogo;
    //logo按钮布局
    @InjectView(R.id.logoLayout)
    FrameLayout mLogoLayout;
    //弹幕开关
    @InjectView(R.id.imgMsg)
    ImageView mImgDanmu;
    //静音开关
    @InjectView(R.id.imgSoundoff)
    ImageView mImgMic;
    //隐私暂停开关
    @InjectView(R.id.imgPrivacy)
    ImageView mImgPrivacy;
    //网络速度等级
    @InjectView(R.id.imgSpeed)
    ImageView mImgSpeed;
    //违规警告
    @InjectView(R.id.imgIllegal)
    ImageView mImgIllegal;
    //视频剪辑
    @InjectView(R.id.imgVideoCut)
    ImageView mImgVideoCut;

    /**
     * Both animations are loaded once and shared by collapse and expand, which replace their
     * listeners on every call. Starting one transition while the other runs therefore swaps the
     * callbacks of the running animation.
     */
    private Animation mShowAnim;//展开动画
    private Animation mHideAnim;//关闭动画

    // 为 true 时还在自动展开阶段,不响应用户的点击事件
    private boolean mReady = true;

    /**
     * May be null; onClick checks it before every call.
     */
    private FloatViewListener mListener;

    public FloatMainView(Context context, FloatViewListener listener) {
        super(context);
        this.mListener = listener;
        initView();
    }

    /**
     * The layout is inflated into this view itself before injection, so every id is found; the
     * touch listeners below need the injected fields, so they must come after inject.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_logo_float, this);
        ButterKnife.inject(this);

        mLogoLayout.setOnTouchListener(this);
        mLayoutAction.setOnTouchListener(this);

        mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_200);
        mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_200);
    }

    @Override
    public void setWidowManager(WindowManager mWindowManager, WindowManager.LayoutParams params) {
        super.setWidowManager(mWindowManager, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs one second after each attach on the base class handler. It ends the ready phase and
        // collapses the bar, which also sends the stat 0 event, so every attach produces one such
        // event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReady = false;
                collapse();
            }
        }, 1000);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    void onFloatClick(View v) {
        MasterLog.verbose(LOG_TAG, "FloatView [onFloatClick]");
        // Nothing happens while mReady is true. A logo tap expands the bar when the logo is
        // showing and collapses it otherwise; taps on mLayoutAction are ignored here.
        if (!mReady && v.getId() == R.id.logoLayout) {
            if (mLogoLayout.getVisibility() == View.VISIBLE) {
                expand();
            } else {
                collapse();
            }
        }
    }

    @OnClick({R.id.logoLayout, R.id.imgHome, R.id.imgMsg, R.id.imgCollapse, R.id.imgShare, R.id.imgSoundoff, R.id.imgVideoCut, R.id.imgPrivacy})
    @Override
    public void onClick(View v) {
        // Clicks are ignored during the ready phase and whenever UIUtils.isFastClick returns true.
        // Logo and collapse return before the listener is called; the other six ids each set a
        // Function. function stays null only for an id outside the annotation list, and the
        // listener would then receive null.
        if (!mReady && !UIUtils.isFastClick()) {
            Function function = null;
            switch (v.getId()) {
                case R.id.logoLayout://展开到功能按钮
                    expand();
                    return;
                case R.id.imgCollapse://收缩到logo
                    collapse();
                    return;
                case R.id.imgHome://返回直播间
                    function = Function.HOME;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_dy|page_anlivestype_game");
                    break;
                case R.id.imgShare://分享
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_share|page_anlivestype_game");
                    function = Function.SHARE;
                    break;
                case R.id.imgMsg://弹幕
                    function = Function.DANMU;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_msg|page_anlivestype_game");
                    break;
                case R.id.imgSoundoff://静音
                    function = Function.MIC;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_mic|page_anlivestype_game");
                    break;
                case R.id.imgVideoCut://视频剪辑
                    // VIDEO and PRIVACY send no tracking event, unlike HOME, SHARE, DANMU and MIC.
                    function = Function.VIDEO;
                    break;
                case R.id.imgPrivacy://手机隐私暂停
                    function = Function.PRIVACY;
                    break;
            }
            if (mListener != null) {
                mListener.onFunctionSelected(function);
            }
        }
    }

    /**
     * 收缩logo,只显示logo
     */
    private void collapse() {
        // Order of steps: fade out mLayoutAction; as that starts, fade in the logo, which becomes
        // VISIBLE at that moment; when the fade-out ends, make the row GONE and shrink the window
        // to the logo's current width and height.
        Map<String, String> map = new HashMap<>();
        map.put("stat", "0");
        PointManager.getInstance().sendDotWithParams("click_anchorlive_stype_touch|page_anlivestype_game", DotUtil.mapToJson(map));

        mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLogoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLogoLayout.startAnimation(mShowAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLayoutAction.setVisibility(View.GONE);

                MasterLog.debug(LOG_TAG, "collapse update size w = " + mLogoLayout.getWidth() + "    h=" + mLogoLayout.getHeight());
                // getWidth and getHeight return the logo's last laid-out size, not a new
                // measurement.
                updateViewSize(mLogoLayout.getWidth(), mLogoLayout.getHeight());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutAction.startAnimation(mHideAnim);
    }


    /**
     * 展开功能按钮列表,伸缩隐藏logo按钮
     */
    private void expand() {
        // Mirrors collapse, but the window grows to mLayoutAction's size at the start of the logo
        // fade-out, before the row fades in. The logo becomes GONE only when its fade-out ends.
        Map<String, String> map = new HashMap<>();
        map.put("stat", "1");
        PointManager.getInstance().sendDotWithParams("click_anchorlive_stype_touch|page_anlivestype_game", DotUtil.mapToJson(map));
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLayoutAction.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MasterLog.debug(LOG_TAG, "expand update size w = " + mLayoutAction.getWidth() + "    h=" + mLayoutAction.getHeight());
                updateViewSize(mLayoutAction.getWidth(), mLayoutAction.getHeight());
                mLayoutAction.startAnimation(mShowAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogoLayout.startAnimation(mHideAnim);
    }

    /**
     * 违规警告
     */
    public void setILLegalWarning(boolean isWarning) {
        MasterLog.verbose("[setILLegalWarning] isWarning:" + isWarning);
        // GONE rather than INVISIBLE, so a cleared warning takes up no space in the bar.
        mImgIllegal.setVisibility(isWarning ? View.VISIBLE : View.GONE);
    }

    /**
     * 网络速度等级
     */
    public void setSpeed(String speed) {
        // Switching on a null String throws NullPointerException. The mapping runs in reverse: "0"
        // shows speed3, "1" shows speed2 and "2" shows speed1. Any other value leaves the current
        // icon in place.
        switch (speed) {
            case "0":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed3);
                break;
            case "1":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed2);
                break;
            case "2":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed1);
                break;
        }
    }

    /**
     * 更新功能按钮的开关状态
     */
    public void updateFunctionStatus(Function function, boolean isOpen) {
        // Switching on a null function throws. Only DANMU, MIC and PRIVACY change icons. PRIVACY
        // also swaps the logo image, so the collapsed bar shows that state too. HOME, SHARE, VIDEO
        // and the default case do nothing.
        switch (function) {
            default:
            case HOME:
                break;

            case DANMU:
                mImgDanmu.setImageResource(isOpen ? R.drawable.bg_float_danmu_on : R.drawable.bg_float_danmu_off);
                break;

            case MIC:
                mImgMic.setImageResource(isOpen ? R.drawable.bg_screen_mic : R.drawable.bg_screen_mic_off);
                break;

            case PRIVACY:
                mImgPrivacy.setImageResource(isOpen ? R.drawable.bg_float_start : R.drawable.bg_float_pause);
                mImgLogo.setImageResource(isOpen ? R.drawable.ic_float_in_privacy : R.drawable.ic_float_logo);
                break;

            case SHARE:
                break;

            case VIDEO:
                break;
        }
    }

    /**
     * Both setters hide with INVISIBLE, so the button keeps its space and the row's measured size
     * does not change; the null checks matter only after reset.
     */
    public void disablePrivacyBtn() {
        if (mImgPrivacy != null)
            mImgPrivacy.setVisibility(View.INVISIBLE);
    }

    public void setWonderMomentVisible(boolean visible) {
        if (mImgVideoCut != null)
            mImgVideoCut.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The values passed to FloatViewListener and accepted by updateFunctionStatus.
     */
    public enum Function {
        HOME,
        DANMU,
        MIC,
        SHARE,
        PRIVACY,
        VIDEO
    }

    /**
     * Called from onClick with the selected Function; never called for logo or collapse taps.
     */
    public interface FloatViewListener {
        void onFunctionSelected(Function function);
    }
}
