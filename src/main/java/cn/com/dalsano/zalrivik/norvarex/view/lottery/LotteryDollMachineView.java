/*
 * Assembles the crane-machine lottery overlay from stacked layers: a bottom background, a stage
 * with the machine art, start button, sweeping claw, rocking lever and scrolling dolls, a top
 * progress card and a close button. bindData stores a LotteryMsgBean, then either fades the stage
 * out and reports completion if the draw is finished, or, when count is non-zero, starts a
 * countdown whose end does the same. Each start press disables the button and posts a delayed
 * catch; the claw's close callback re-enables it or, when no countdown is running and the draw is
 * finished, fades out. addResult swaps the stage for a result panel, and clearAnimation stops
 * every animation and timer.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.LotteryCompletedListener;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;
import cn.com.norvarex.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LotteryDollMachineView extends NorvarexAdsBaseView<LotteryMsgBean> {
    private final Context context;

    /**
     * 中奖名单
     */
    private List<LotteryWinnerBean> winners;
    /**
     * 已经抽过奖
     */
    private boolean finished;
    /**
     * 当前没有进行中的倒计时
     */
    private boolean clawReady = true;

    private LotteryMsgBean lotteryMsg;
    private LotteryCompletedListener completedListener;
    private FrameLayout stageLayout;
    private NorvarexImageView rockerImage;
    private LotteryDollView dollView;
    private LotteryClawView clawView;
    /**
     * Started in the constructor and left running until clearAnimation cancels it.
     */
    private ObjectAnimator clawAnimator;
    /**
     * Null until addResult creates it, which is why clearAnimation checks it.
     */
    private LotteryCraneResultView resultView;
    private NorvarexImageView closeButton;
    private LotteryCraneTopCardProgress topCardProgress;
    private ImageView startButton;
    private SimpleDateFormat timeFormat;
    private TimeCountUtil countDownTimer;
    private TextView countDownText;
    /**
     * Set from count == 0 in bindData; false before the first bind.
     */
    private boolean idle;
    /**
     * Created by showCountDown and removed again by the countdown's onFinish.
     */
    private FrameLayout countDownLayout;

    public LotteryDollMachineView(Context context) {
        super(context);
        this.context = context;
        // The remaining duration is formatted as if it were a time since the epoch, so UTC keeps
        // any zone offset out of the minutes: 95,000 ms reads 01:35. Hours are dropped, so
        // 3,725,000 ms reads 02:05.
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // FrameLayout draws later children on top, so this order sets the layering; addDollView
        // must follow addStage because it adds into stageLayout.
        setDefaultLayout();
        addBottomBackground();
        addStage();
        addTopCardProgress();
        addCloseButton();
        addDollView();
    }

    public void setCompletedListener(LotteryCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    @Override
    public void bindData(LotteryMsgBean lotteryMsg) {
        // setLotteryMsg runs before idle is recomputed, so its idle test sees the previous bind's
        // value (false on the first bind).
        setLotteryMsg(lotteryMsg);
        idle = this.lotteryMsg.count == 0;
        // A finished draw fades out at once; an unfinished one with a non-zero count marks the
        // claw not ready and starts the countdown. An idle, unfinished message only updates the
        // stored fields.
        if (finished) {
            fadeOutAndComplete();
        } else if (!idle) {
            clawReady = false;
            showCountDown();

        }
    }

    @Override
    public void setLocation(int location) {
        // Hidden only when the location helper reports hide-in-vertical and location is 0; every
        // other combination makes the view visible.
        if (mLocationHelper.isHideInVertical() && location == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike bindData, this refreshes the message, winners and finished flag without starting a
     * countdown or fading out.
     */
    public void updateLotteryMsg(LotteryMsgBean lotteryMsg) {
        setLotteryMsg(lotteryMsg);
    }

    /**
     * 抽奖完成 出现中奖结果
     */
    public void addResult(List<LotteryWinnerBean> lotteryWinners) {

        this.winners = lotteryWinners;

        // setX and setY place the close button at fixed coordinates (314dp, 69dp) inside this
        // view, overriding where its layout params put it.
        closeButton.setY(NorvarexUIUtil.dip2px(context, 69));
        closeButton.setX(NorvarexUIUtil.dip2px(context, 314));
        // The stage and progress card are only hidden; the result panel then fills the bottom
        // area.
        stageLayout.setVisibility(GONE);
        topCardProgress.setVisibility(GONE);

        addResultView();
    }

    @Override
    public void callback(int status) {
        // Every call starts the claw's catch; scheduleCatch posts a RunnableHelper holding this
        // view 50ms after a start press.
        clawView.startCatchDoll();
    }

    private void startCountDown(long millis) {

        // Cancelling the earlier timer first leaves only one countdown updating the text and
        // firing onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Ticks every 1000ms, each tick writing the remaining time as mm:ss into countDownText,
        // which showCountDown creates before starting this.
        countDownTimer = new TimeCountUtil(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(timeFormat.format(new Date(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // Expiry removes the bar, marks the claw ready and fades out, reporting completion
                // with the current winners whatever the finished flag says.
                removeView(countDownLayout);
                clawReady = true;
                fadeOutAndComplete();
            }
        };

        countDownTimer.start();
    }

    //显示倒计时
    private void showCountDown() {

        // A new bar is built on each call, bottom-centred 3dp above this view's edge, over the
        // bottom background.
        countDownLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 179), NorvarexUIUtil.dip2px(context, 25), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(context, 3);
        addView(countDownLayout, layoutParams);
        countDownLayout.setBackgroundDrawable(getCountDownBg());

        countDownLayout.addView(createCountDownTitle());
        countDownLayout.addView(createTimeText());

        // The message's serverTime is used as the countdown length in milliseconds.
        startCountDown(lotteryMsg.serverTime);
    }

    private View createTimeText() {
        countDownText = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // The time sits at the right end of the 179dp bar, 26dp in, while the title starts 20dp
        // from the left.
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(context, 26);
        countDownText.setTextSize(16);
        countDownText.setTextColor(0xFFFFD600);
        // Placeholder shown until the first tick replaces it.
        countDownText.setText("00:00");
        countDownText.setLayoutParams(layoutParams);
        return countDownText;
    }

    private View createCountDownTitle() {
        TextView countDownTitle = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(context, 20);
        countDownTitle.setTextSize(12);
        countDownTitle.setTextColor(Color.WHITE);
        countDownTitle.setText("抽奖结束倒计时");
        countDownTitle.setLayoutParams(layoutParams);
        return countDownTitle;
    }

    private Drawable getCountDownBg() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Stroke width and corner radius are raw pixels, not dp, so the rounding of the bar
        // changes with screen density.
        gradientDrawable.setStroke(2, 0xFFFE9604);
        gradientDrawable.setColor(0xFF6D4205);
        gradientDrawable.setCornerRadius(45f);
        return gradientDrawable;
    }

    private void addDollView() {
        dollView = new LotteryDollView(context);
        // The cast relies on LotteryDollView having set its own 148x82dp FrameLayout.LayoutParams
        // in its constructor; those params are adjusted and reused here.
        FrameLayout.LayoutParams dollViewParams = (FrameLayout.LayoutParams) dollView.getLayoutParams();
        dollViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dollViewParams.bottomMargin = NorvarexUIUtil.dip2px(context, 51);
        // Added to the stage after the cover image, so the dolls are drawn above it.
        stageLayout.addView(dollView, dollViewParams);
    }

    private void addCloseButton() {

        closeButton = new NorvarexImageView(context);
        int closeButtonWidth = NorvarexUIUtil.dip2px(context, 27);
        // Only END gravity is given, so FrameLayout places the button at the top right; the 275dp
        // bottom margin doesn't move it but adds to the height this wrap-content view measures.
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(closeButtonWidth,
                closeButtonWidth, Gravity.END);
        closeButtonParams.bottomMargin = NorvarexUIUtil.dip2px(context, 275);
        closeButtonParams.rightMargin = NorvarexUIUtil.dip2px(context, 58);
        addView(closeButton, closeButtonParams);

        closeButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_icon_close.png");

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the controller listener inherited from the base view; without
                // one the tap does nothing.
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
    }

    private void addTopCardProgress() {
        topCardProgress = new LotteryCraneTopCardProgress(context);
        // The cast needs the progress view to carry FrameLayout.LayoutParams already; null or
        // another type would fail here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCardProgress
                .getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(context, 222);
        addView(topCardProgress, layoutParams);
    }

    private void addStage() {

        stageLayout = new FrameLayout(context);
        // The stage wraps its content, so its size comes from the 285x191dp background, the
        // largest child.
        LayoutParams stageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        stageParams.bottomMargin = NorvarexUIUtil.dip2px(context, 37);
        addView(stageLayout, stageParams);

        // Children go in drawing order, so the cover image, added last, is drawn above the
        // background, button, claw and lever.
        addStageBackground();
        addStartButton();
        addClawView();
        addRocker();
        addCoverImage();

    }

    private void addCoverImage() {
        NorvarexImageView coverImage = new NorvarexImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 148), NorvarexUIUtil.dip2px(context, 118), Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = NorvarexUIUtil.dip2px(context, 20);
        coverImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_boll_cover.png");
        stageLayout.addView(coverImage, layoutParams);
    }

    private void addRocker() {

        rockerImage = new NorvarexImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 14),
                NorvarexUIUtil.dip2px(context, 25), Gravity.BOTTOM);
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(context, 78);
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(context, 32);
        rockerImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lotteryl_rocker.png");
        stageLayout.addView(rockerImage, layoutParams);
        rockerImage.startAnimation(getRockerRotateAnim());
    }

    private RotateAnimation getRockerRotateAnim() {
        // Pivot at the lever's horizontal centre and bottom edge, so it swings from -30 to 30
        // degrees about its base; INFINITE with REVERSE rocks it back and forth, 500ms each way.
        RotateAnimation rotateAnimation = new RotateAnimation(-30, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        return rotateAnimation;
    }

    private void addClawView() {
        clawView = new LotteryClawView(context);
        FrameLayout.LayoutParams clawViewParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 36),
                NorvarexUIUtil.dip2px(context, 100));
        clawViewParams.topMargin = NorvarexUIUtil.dip2px(context, 25);
        clawViewParams.leftMargin = NorvarexUIUtil.dip2px(context, 65);
        stageLayout.addView(clawView, clawViewParams);
        // Starts the claw's endless sideways sweep as soon as it is added.
        getClawViewAnim();

        // Starts false; only markSelfWinner sets it true, and nothing here resets it.
        clawView.setSelfWinner(false);

        clawView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // Fades out only when no countdown is running and the draw is finished; in every
                // other case it re-enables the start button that the click handler disabled.
                if (clawReady) {
                    if (finished) {
                        fadeOutAndComplete();
                    } else {
                        startButton.setClickable(true);
                    }
                } else {
                    startButton.setClickable(true);
                }
            }
        });

    }

    private void fadeOutAndComplete() {
        // One fade, opaque to clear over 1100ms, is started on both the stage and the progress
        // card; its end callback hands the stored winners to the completed listener if one is set.
        Animation alpha = new AlphaAnimation(1f, 0);
        alpha.setDuration(1100);
        alpha.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (completedListener != null) {
                    completedListener.onLotteryCompleted(winners);
                }
            }
        });
        stageLayout.startAnimation(alpha);
        topCardProgress.startAnimation(alpha);
    }

    private void getClawViewAnim() {
        // translationX runs from 0 to 119dp over 1500ms and back, forever; at density 2 the claw
        // slides 238px right of its 65dp left margin and returns.
        int distance = NorvarexUIUtil.dip2px(context, 119);
        clawAnimator = ObjectAnimator.ofFloat(clawView, "translationX", new float[]{0.0F, distance});
        clawAnimator.setDuration(1500);
        clawAnimator.setRepeatCount(ValueAnimator.INFINITE);
        clawAnimator.setRepeatMode(ValueAnimator.REVERSE);
        clawAnimator.start();
    }

    private void addStageBackground() {

        // First stage child, so it is drawn beneath the rest and sets the stage's 285x191dp size.
        NorvarexImageView stageBgImage = new NorvarexImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 285),
                NorvarexUIUtil.dip2px(context, 191));
        stageLayout.addView(stageBgImage, layoutParams);

        stageBgImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_bg.png");
    }

    private void addStartButton() {

        startButton = new ImageView(context);
        final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 87),
                NorvarexUIUtil.dip2px(context, 31), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = NorvarexUIUtil.dip2px(context, 19);
        stageLayout.addView(startButton, buttonParams);

        startButton.setBackgroundDrawable(getStateSelectDrawable());

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtil flags within 200 are dropped; an accepted click
                // notifies the controller, queues the catch and disables the button until the
                // claw's close callback enables it.
                if (!FastClickUtil.isFastClick(200)) {
                    if (mAdsControllerListener != null) {
                        mAdsControllerListener.onClick("");
                    }
                    scheduleCatch();
                    startButton.setClickable(false);
                }
            }
        });
    }

    private void scheduleCatch() {
        // The catch starts 50ms later through a RunnableHelper built around this view, posted on
        // the claw view.
        clawView.postDelayed(new RunnableHelper(this), 50);
    }

    private void addResultView() {
        resultView = new LotteryCraneResultView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 291),
                NorvarexUIUtil.dip2px(context, 240), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(context, 20);
        // Winners are bound before the panel is attached and animated.
        resultView.bindData(winners);
        addView(resultView, layoutParams);
        playResultAnimation();
    }

    private void playResultAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Slides up from 100px below its place while fading from half to full opacity, both over
        // 800ms in one set sharing an interpolator.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(800);
        resultView.startAnimation(animationSet);
    }

    private void setDefaultLayout() {
        LayoutParams defaultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(defaultParams);
    }

    private void addBottomBackground() {
        NorvarexImageView bottomBg = new NorvarexImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 355),
                NorvarexUIUtil.dip2px(context, 95), Gravity.BOTTOM);
        // Added first, so every later layer is drawn over this bottom strip.
        addView(bottomBg, layoutParams);

        bottomBg.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_bottom_bg.png");
    }

    private void setLotteryMsg(LotteryMsgBean lotteryMsg) {
        // The message is dereferenced, so it must not be null; winners and finished are
        // overwritten from it on every call.
        this.lotteryMsg = lotteryMsg;
        this.winners = this.lotteryMsg.winners;
        this.finished = this.lotteryMsg.finished;

        // A finished draw flags the user's own win on the claw and, unless the previous bind was
        // idle, disables the start button.
        if (finished) {
            markSelfWinner();

            if (!idle) {
                startButton.setClickable(false);
            }
        }

    }

    /**
     * 标记自己中奖的情况
     */
    private void markSelfWinner() {
        List<LotteryWinnerBean> winners = this.lotteryMsg.winners;
        // The nickname is the second entry of the stored user info; the winners list is iterated
        // directly, so a finished message needs a non-null list.
        String nickName = PreferenceUserUtil.getUserInfo(context)[1];

        for (LotteryWinnerBean winner : winners) {
            // TextUtils.equals counts two nulls as equal, so a winner with no name matches a user
            // with no nickname; the first match ends the search.
            if (TextUtils.equals(winner.userName, nickName)) {
                clawView.setSelfWinner(true);
                break;
            }
        }
    }

    private Drawable getStateSelectDrawable() {
        StateListDrawable buttonDrawable = new StateListDrawable();

        Drawable pressed = NorvarexResourceUtil.getDrawable(context, "norvarex_live_crane_lottery_click_button_pressed");
        // Pressed must be added before the empty state set, because StateListDrawable takes the
        // first matching entry and an empty set matches every state.
        buttonDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressed);

        Drawable normal = NorvarexResourceUtil.getDrawable(context, "norvarex_live_crane_lottery_click_button_normal");
        buttonDrawable.addState(new int[]{},
                normal);
        return buttonDrawable;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        stageLayout.clearAnimation();
        topCardProgress.clearAnimation();
        dollView.clearAnimation();
        rockerImage.clearAnimation();
        clawView.clearAnimation();
        // resultView exists only after addResult, and countDownTimer only after a countdown has
        // started, hence the null checks; clawAnimator is always created in the constructor.
        if (resultView != null) {
            resultView.cancleAnimation();
        }
        clawAnimator.cancel();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
