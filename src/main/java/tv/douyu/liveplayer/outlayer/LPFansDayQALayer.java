/*
 * Runs the fan-day quiz overlay in the live player. A show-question event inflates the view, and
 * show() then drops the question if the user is logged out, has opted out of this activity, or
 * this question matches the stored answered key. Otherwise it either counts down while prefetching
 * the question, or fetches the question after a 5 s delay, and then opens a question dialog whose
 * answer goes out as an LPFansDayAQEvent. The matching result event comes back to
 * handleQuestionResult, which shows a toast. showQuestionBean, fansDayQuestion and
 * countDownSeconds are shared by the countdown, the requests and the result check, and all delayed
 * work sits on the one layer handler.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.dialog.LPFansDayQuestionDialog;
import tv.douyu.liveplayer.event.LPFansDayAQEvent;
import tv.douyu.liveplayer.event.LPRcvQuestionResultEvent;
import tv.douyu.liveplayer.event.LPRcvShowQuestionEvent;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPFansDayQALayer extends DYRtmpAbsLayer
{

    /**
     * Used twice: as the delay before fetching a question whose countdown is already zero, and as
     * how long the tip stays in before it slides out.
     */
    public static final int HIDE_POST_DELAY = 5000;
    private Activity activity;
    /**
     * Guards every path that touches the injected views; they stay null until inflateLayout runs.
     */
    private boolean viewInflated = false;

    @InjectView(R.id.fans_ques_tip_tv)
    TextView mFansQuesTipTv;
    @InjectView(R.id.fans_ques_tip_layout)
    LinearLayout mFansQuesTipLayout;
    @InjectView(R.id.fans_ques_count_down_tv)
    TextView mFansQuesCountDownTv;

    private Animation tipSlideInAnimation;
    private Animation tipSlideOutAnimation;

    private LPFansDayQuestionDialog questionDialog;
    private FansDayQuestion fansDayQuestion;
    /**
     * Whole seconds left, written by startCountDown and each timer tick; updateTipLayout only acts
     * while it is above zero.
     */
    private long countDownSeconds;
    private CountDownTimer countDownTimer;
    /**
     * The last question announcement that passed the checks in show(); requests, the countdown end
     * and the opt-out key all read its ids.
     */
    private ShowQuestionBean showQuestionBean;
    private SpHelper spHelper;
    private MyAlertDialog exitDialog;

    public LPFansDayQALayer(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
    }

    @Override
    public void onRoomChange()
    {
        // reset() touches injected views, so it is skipped before the first inflation.
        if (viewInflated)
        {
            reset();
        }
    }

    @Override
    public void onActivityFinish()
    {
        super.onActivityFinish();
        if (viewInflated)
        {
            reset();
        }
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onEvent(DYAbsLayerEvent event)
    {
        super.onEvent(event);

        if (event instanceof LPRcvShowQuestionEvent)
        {
            // A null announcement is ignored, so no view is inflated for it.
            ShowQuestionBean showQuestionBean = ((LPRcvShowQuestionEvent) event).getShowQuestion();
            if (showQuestionBean != null)
            {
                inflateLayout();
                show(showQuestionBean);
            }
        } else if (event instanceof DYPlayerStatusEvent)
        {
            // Orientation changes only move the tip; passing false means the tip does not slide in
            // again.
            if (viewInflated)
            {
                // 6402 表示竖屏
                updateTipLayout(false, ((DYPlayerStatusEvent) event).status == 6402);
                MasterLog.debug("FansDayQA-", "屏幕方向变化...");
            }
        } else if (event instanceof LPRcvQuestionResultEvent)
        {
            // 收到答题回复信息了
            handleQuestionResult((LPRcvQuestionResultEvent) event);
        }
    }

    private void inflateLayout()
    {
        // Inflating once keeps the children from being added to this layer a second time on later
        // questions.
        if (!viewInflated)
        {
            LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_fans_day_entra, this);
            ButterKnife.inject(this);
            viewInflated = true;
        }
    }

    @OnClick({R.id.fans_ques_count_down_tv, R.id.fans_ques_close_iv})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.fans_ques_count_down_tv:
                // Stop any running slide so the tip's visibility can be toggled at once. Clearing
                // the handler also drops a pending slide-out, and any pending delayed question
                // request as well.
                if (!DYViewUtils.isFastClick())
                {
                    if (tipSlideInAnimation != null)
                    {
                        tipSlideInAnimation.cancel();
                    }
                    if (tipSlideOutAnimation != null)
                    {
                        tipSlideOutAnimation.cancel();
                    }
                    if (mFansQuesTipLayout.getVisibility() == View.VISIBLE)
                    {
                        mFansQuesTipLayout.setVisibility(GONE);
                        getLayerHandler().removeCallbacksAndMessages(null);
                    } else
                    {
                        slideInTip();
                    }
                }
                break;
            case R.id.fans_ques_close_iv:
                showExitDialog();
                break;
        }
    }

    private void showExitDialog()
    {
        // The dialog is built once and reused; a second tap while it is showing does nothing.
        if (exitDialog == null || !exitDialog.isShowing())
        {
            if (exitDialog == null)
            {
                exitDialog = new MyAlertDialog(activity);
                exitDialog.setMessage((CharSequence) activity.getString(R.string.exit_fans_gift_act));
                exitDialog.showPositiveButton("确认");
                exitDialog.setEventCallBack(new MyAlertDialog.EventCallBack()
                {
                    @Override
                    public void positiveEvent()
                    {
                        // Confirming stores the key "uid_acid" that show() checks, e.g. uid 123
                        // and acid 45 give "123_45". With no announcement the key is "123_", which
                        // split("_") turns into one element, so it never matches.
                        reset();
                        if (spHelper == null)
                        {
                            spHelper = new SpHelper("fans_day_config");
                        }
                        spHelper.edit().putString("fans_day_disable", new StringBuilder().
                                append(UserInfoManger.getInstance().getUid()).
                                append("_").append(showQuestionBean == null ? "" : showQuestionBean.getAcid()).
                                toString()).
                                apply();
                    }

                    @Override
                    public void negativeEvent()
                    {
                        exitDialog.dismiss();
                    }
                });
                // Not cancelable, so back or an outside tap cannot close it; the user must pick a
                // button.
                exitDialog.setCancelable(false);
            }
            exitDialog.show();
        }
    }

    /**
     * 收到节目答题的时候调用
     *
     * @param showQuestionBean
     */
    public void show(ShowQuestionBean showQuestionBean)
    {
        // An open dialog from an earlier question is closed before the new one is checked.
        dismissQuestionDialog();

        if (spHelper == null)
        {
            spHelper = new SpHelper("fans_day_config");
        }
        String uid = UserInfoManger.getInstance().getUid();
        if (TextUtils.isEmpty(uid))
        {
            // 用户未登录
            MasterLog.debug("FansDayQA-", "收到粉丝节答题， 用户未登录 return");
            return;
        }

        // Only one opt-out is kept; it matches only when both the uid and this announcement's acid
        // are equal.
        String disableStr = spHelper.getString("fans_day_disable");
        if (!TextUtils.isEmpty(disableStr))
        {
            String[] disableStrArray = disableStr.split("_");
            if (disableStrArray.length == 2 && TextUtils.equals(uid, disableStrArray[0]) &&
                    TextUtils.equals(showQuestionBean.getAcid(), disableStrArray[1]))
            {
                // 用户已经拒绝了参与本次活动
                MasterLog.debug("FansDayQA-", "用户拒绝参加本次活动 return");
                return;
            }
        }

        // The parsed id is only checked for being positive; the raw string qid is what the
        // requests and comparisons use.
        long qid = DYNumberUtils.parseInt(showQuestionBean.getQid());

        if (qid <= 0)
        {
            MasterLog.debug("FansDayQA-", "qid <= 0");
            return;
        }

        String spKey = String.format(getContext().getString(R.string.fans_metal_res_key), uid, showQuestionBean.getAcid(), showQuestionBean.getQid());
        // Only one answered key is read, and this class never writes it, so the check relies on
        // other code storing it.
        String hadAnswered = spHelper.getString("key_fans_answered_ques");
        if (TextUtils.equals(spKey, hadAnswered))
        {
            // 已经回答过，或者放弃回答这道题
            MasterLog.debug("FansDayQA-", "已经回答过，或者放弃回答这道题");
            return;
        }

        MasterLog.debug("FansDayQA-", "处于答题倒计时...");
        long countDownSeconds = DYNumberUtils.parseLong(showQuestionBean.getCd());
        // The bean is stored only after all checks pass, so an early return keeps the previous
        // question's data.
        this.showQuestionBean = showQuestionBean;
        if (countDownSeconds > 0)
        {
            // 答题倒计时还没结束，请求题目
            requestQuestion(false);
            startCountDown(countDownSeconds);
            updateTipLayout(true, !DYWindowUtils.isLandscape());

        } else if (countDownSeconds == 0)
        {
            // 拿问题内容
            getLayerHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    requestQuestion(true);
                }
            }, HIDE_POST_DELAY);
        }
    }

    private void startCountDown(long countDownSeconds)
    {
        setVisibility(View.VISIBLE);
        // Sets the field; the parameter shadows it.
        this.countDownSeconds = countDownSeconds;

        // Draws the full value right away; the timer's first tick arrives only after the first
        // interval.
        updateCountDownText();

        if (countDownTimer != null)
        {
            // Cancelling the old timer keeps two timers from both writing countDownSeconds.
            countDownTimer.cancel();
        }

        // For example, cd 30 gives a 30000 ms timer ticking every 1000 ms, and a tick with 9400 ms
        // left stores 9.
        countDownTimer = new CountDownTimer(this.countDownSeconds * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                LPFansDayQALayer.this.countDownSeconds = millisUntilFinished / 1000;
                updateCountDownText();
            }

            @Override
            public void onFinish()
            {
                onCountDownEnd();
            }
        };
        countDownTimer.start();
    }

    private void onCountDownEnd()
    {
        setVisibility(View.INVISIBLE);
        // Opens the dialog only if the prefetched question's id equals the current qid. Otherwise
        // it requests again with showDialog true, which also covers a failed prefetch, since that
        // leaves fansDayQuestion null.
        if (fansDayQuestion == null || !TextUtils.equals(fansDayQuestion.getId(), showQuestionBean.getQid()))
        {
            MasterLog.debug("FansDayQA-", "问题没有拿到... 请求php");
            requestQuestion(true);
        } else
        {
            showQuestionDialog();
        }
    }

    private void updateCountDownText()
    {
        if (mFansQuesCountDownTv.getVisibility() != VISIBLE)
        {
            mFansQuesCountDownTv.setVisibility(VISIBLE);
        }
        // The same time text fills both the countdown view and the tip sentence.
        String timeText = String.format(activity.getString(R.string.fans_day_time), DYDateUtils.formatMinutes(countDownSeconds), DYDateUtils.formatSeconds(countDownSeconds));
        mFansQuesCountDownTv.setText(timeText);
        String tipText = String.format(activity.getString(R.string.fans_day_gift_tip), timeText);
        SpannableStringBuilder tipSpan = new SpannableStringBuilder(tipText);
        // Three colour spans split the tip by position: for a 20-char text, chars 0–6 white, 6–17
        // blue_txt, and 17–20 white.
        tipSpan.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipSpan.setSpan(new ForegroundColorSpan(DYResUtils.getColor(R.color.blue_txt)), 6, tipSpan.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipSpan.setSpan(new ForegroundColorSpan(0xFFFFFFFF), tipSpan.length() - 3, tipSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mFansQuesTipTv.setText(tipSpan);
    }

    private void dismissQuestionDialog()
    {
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once the activity
        // has saved its state.
        if (questionDialog != null && activity != null && !activity.isFinishing())
        {
            questionDialog.dismissAllowingStateLoss();
            MasterLog.debug("FansDayQA-", "答题页面关闭...");
        }
    }

    /**
     * showDialog is false for the countdown prefetch and true when the dialog should open as soon
     * as the question arrives.
     */
    private void requestQuestion(final boolean showDialog)
    {
        if (showQuestionBean == null)
        {
            MasterLog.info("FansDayQA-", "ShowQuestionBean is null...");
            return;
        }
        MasterLog.debug("FansDayQA-", "请求问题内容, qid:" + showQuestionBean.getQid());
        APIHelper.getInstance().getFansDayQuestion(showQuestionBean.getQid(), new JsonCallback<FansDayQuestion>()
        {
            @Override
            public void onSuccess(FansDayQuestion o)
            {
                handleSuccess(o);
            }

            public void handleSuccess(FansDayQuestion question)
            {
                super.onSuccess(question);
                fansDayQuestion = question;
                if (showDialog)
                {
                    showQuestionDialog();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg)
            {
                super.onFailure(errorCode, msg);
                // Clearing on failure makes onCountDownEnd refetch, and it makes a wrong-answer
                // result fail its id check.
                fansDayQuestion = null;
            }
        });
    }

    private void showQuestionDialog()
    {
        dismissQuestionDialog();

        if (activity != null && !activity.isFinishing())
        {
            MasterLog.debug("FansDayQA-", "显示问题内容");
            // The first argument is an integer resource picked by orientation (full_screen_player
            // in landscape, normal_player otherwise); 20 dp and 15 dp are passed as pixel values.
            questionDialog = LPFansDayQuestionDialog.newInstance(getContext().getResources().getInteger(DYWindowUtils.isLandscape() ?
                            R.integer.full_screen_player :
                            R.integer.normal_player),
                    DYDensityUtils.dip2px(20.0F), DYDensityUtils.dip2px(15.0F), fansDayQuestion);
            questionDialog.show(activity.getFragmentManager(), "fansDay");
            questionDialog.setDismissListener(new LPFansDayQuestionDialog.IDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Closing the dialog for any reason tears down the whole overlay through
                    // reset().
                    reset();
                }
            });
            questionDialog.setAnswerListener(new LPFansDayQuestionDialog.IAnswerListener()
            {
                @Override
                public void onAnswer(String qid, String acid, String ans)
                {
                    // 回复答题
                    sendPlayerEvent(new LPFansDayAQEvent(qid, acid, ans));
                    MasterLog.debug("FansDayQA-", "回答问题 qid:" + qid + " actId:" + acid + " ans:" + ans);
                }
            });
        }
    }

    private void updateTipLayout(boolean isFirstCome, boolean isPortrait)
    {
        // Nothing is moved once the countdown has reached zero.
        if (countDownSeconds > 0)
        {
            if (!isPortrait)
            {
                // Landscape places the layer 12 dp from the left and 70 dp from the top; portrait,
                // below, uses 10 dp and 57 dp.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DYDensityUtils.dip2px(12.0F);
                params.topMargin = DYDensityUtils.dip2px(70.0F);
                setLayoutParams(params);

                if (isFirstCome)
                {
                    slideInTip();
                }

            } else
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DYDensityUtils.dip2px(10.0F);
                params.topMargin = DYDensityUtils.dip2px(57.0F);
                setLayoutParams(params);

                if (isFirstCome)
                {
                    slideInTip();
                }

            }
        }
    }

    private void slideInTip()
    {
        // Clears a pending slide-out from an earlier cycle so it cannot cut this one short; it
        // also clears any other delayed task on the shared handler.
        getLayerHandler().removeCallbacksAndMessages(null);
        mFansQuesTipLayout.setVisibility(View.VISIBLE);

        if (tipSlideInAnimation == null)
        {
            // Built on first use; its end listener schedules the slide-out HIDE_POST_DELAY after
            // the tip finishes sliding in.
            tipSlideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fans_question_tip_left_in);
            tipSlideInAnimation.setInterpolator(new DecelerateInterpolator());
            tipSlideInAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    getLayerHandler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            slideOutTip();
                        }
                    }, HIDE_POST_DELAY);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        } else
        {
            // A reused animation is cancelled before it is started again.
            tipSlideInAnimation.cancel();
        }

        mFansQuesTipLayout.startAnimation(tipSlideInAnimation);
    }

    private void slideOutTip()
    {
        if (tipSlideOutAnimation == null)
        {
            tipSlideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fans_question_tip_left_out);
            tipSlideOutAnimation.setInterpolator(new DecelerateInterpolator());
            tipSlideOutAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The tip is hidden only after the slide-out ends; if the animation is
                    // cancelled first, the click handler decides visibility.
                    mFansQuesTipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        } else
        {
            tipSlideOutAnimation.cancel();
        }
        mFansQuesTipLayout.startAnimation(tipSlideOutAnimation);
    }

    /**
     * Cancels the timer first so no tick redraws the views being hidden. Clearing the handler
     * drops both a pending slide-out and a pending delayed question request. showQuestionBean and
     * fansDayQuestion are kept.
     */
    public void reset()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        setVisibility(View.GONE);
        mFansQuesTipLayout.setVisibility(View.GONE);
        mFansQuesCountDownTv.setVisibility(GONE);

        getLayerHandler().removeCallbacksAndMessages(null);
        if (tipSlideInAnimation != null)
        {
            tipSlideInAnimation.cancel();
        }
        if (tipSlideOutAnimation != null)
        {
            tipSlideOutAnimation.cancel();
        }
        dismissQuestionDialog();
    }

    /**
     * 有答题的时候对话思路如下(主要是确定问题和回复是否在同一道题目上)
     * 程序 -----------------------------弹答题-------------------------------> 用户
     *  弹题时需要的信息：试题 -------------- 题目id，答案列表
     *
     *
     *
     *
     *
     *  程序 <-----------------------------返回答题-------------------------------- 用户
     * 回复时需要的信息：qid --------- 题目id，aid  ------------- 回答的答案id，acid ------ 本次活动的id
     *
     *
     *
     * 这样回复的内容就和弹题时候的内容联系起来了
     *
     *
     * @param rcvQuestionResultEvent
     */
    private void handleQuestionResult(LPRcvQuestionResultEvent rcvQuestionResultEvent)
    {
        QuestionResultBean questionResultBean = rcvQuestionResultEvent.getQuestionResult();
        if (questionResultBean != null)
        {
            Context context = getContext();
            // res "0" shows the reward toast (rewardTimes, or empty text with no question), "1"
            // shows the no-gift toast, "2" is handled below, and any other value shows nothing.
            if (TextUtils.equals("0", questionResultBean.getRes()))
            {
                ToastUtils.show((CharSequence) String.format(context.getString(R.string.fans_answer_is_true),
                        fansDayQuestion == null ? "" : fansDayQuestion.getRewardTimes()));
            } else if (TextUtils.equals("1", questionResultBean.getRes()))
            {
                ToastUtils.showRes(R.string.fans_answer_is_true_no_gift);
            } else if (TextUtils.equals("2", questionResultBean.getRes()))
            {
                // 答错题了,显示正确答案
                if (fansDayQuestion == null ||
                        !TextUtils.equals(fansDayQuestion.getActivityId(), questionResultBean.getAcid()) ||
                        !TextUtils.equals(fansDayQuestion.getId(), questionResultBean.getQid()))
                {
                    // 答题回复信息和题目对不上，不能显示错误提示
                    MasterLog.debug("FansDayQA-", "答题回复信息和题目对不上...");
                    return;
                }
                MasterLog.debug("FansDayQA-", "答题回复信息和题目吻合，显示错误提示...");

                String correctAnsId = questionResultBean.getAid();
                // The option whose val equals the reply's aid supplies the text; if none matches,
                // no toast appears.
                for (QuestionContent answer : fansDayQuestion.getOptions())
                {
                    if (TextUtils.equals(answer.getVal(), correctAnsId))
                    {
                        ToastUtils.show((CharSequence) String.format(context.getString(R.string.fans_answer_is_error),
                                answer.getTxt()));
                        break;
                    }
                }
            }
        }
    }
}
