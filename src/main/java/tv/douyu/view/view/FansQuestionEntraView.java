/*
 * Shows a floating entry for a fan-day quiz in a live room. show() turns away questions the user
 * declined or already answered, prefetches the question and runs a per-second countdown. When the
 * countdown ends, it opens FansDayQuestionDialog with the fetched question. Tapping the countdown
 * text slides a tip panel in and out, and the close icon asks for confirmation and records the
 * user and activity so later show() calls refuse that activity. The countdown and the fetched
 * content are tied together through the showQuestion and question fields, and one Handler carries
 * both the delayed fetch and the tip auto-hide. EventBus registration follows attach and detach,
 * and answer results arrive through onEventMainThread as toasts.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;
import tv.douyu.view.dialog.FansDayQuestionDialog;
import tv.douyu.view.eventbus.QuestionResultEvent;

public class FansQuestionEntraView extends LinearLayout implements View.OnClickListener {
    private TextView countDownTv;
    private TextView tipTv;
    private LinearLayout tipLayout;
    private ImageView closeIv;
    /**
     * Bound to the looper of the thread that builds the view; every delayed runnable here goes
     * through it, and reset and tipEnter clear all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds, used both for how long the tip stays after its enter animation and for the
     * wait before fetching a question whose countdown is zero.
     */
    public static final int HIDE_POST_DELAY = 5000;
    private CountDownTimer countDownTimer;
    private ShowQuestionBean showQuestion;
    /**
     * Seconds left on the countdown, refreshed on each tick; updateCountDownText formats it and
     * isLegal tests it.
     */
    private long countDownSeconds;
    private Activity activity;
    private Animation tipEnterAnim, tipExitAnim;
    private FansDayQuestion question;
    /**
     * Layout mode from the is_land attribute or from setType; compared with the live_tool_land
     * resource to pick the slide side, and passed on to the dialog.
     */
    private Integer type;
    private MyAlertDialog exitDialog;
    private SpHelper spHelper;
    private FansDayQuestionDialog questionDialog;

    public FansQuestionEntraView(Context context) {
        super(context);
    }

    public FansQuestionEntraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated with an Activity context. Only this
        // constructor assigns activity and type, which later methods read.
        activity = ((Activity) getContext());
        TypedArray ta = context.obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.fans_day_question_entra);
        if (ta != null) {
            type = ta.getInteger(air.tv.douyu.android.R.styleable.fans_day_question_entra_is_land,
                    context.getResources().getInteger(R.integer.normal_player));
            ta.recycle();
        }
        MasterLog.debug("pengleigang-", "FansQuestionEntraView type:" + type);
    }

    public FansQuestionEntraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so result events reach only attached
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countDownTv = (TextView) findViewById(R.id.fans_ques_count_down_tv);
        tipTv = (TextView) findViewById(R.id.fans_ques_tip_tv);
        tipLayout = (LinearLayout) findViewById(R.id.fans_ques_tip_layout);
        closeIv = (ImageView) findViewById(R.id.fans_ques_close_iv);
        // These children must exist in the inflated layout; the close icon and the countdown text
        // both route to onClick.
        closeIv.setOnClickListener(this);
        countDownTv.setOnClickListener(this);
    }

    /**
     * 显示问题入口
     *
     * @param event
     */
    public boolean show(ShowQuestionBean event) {
        // Any dialog left from a previous question is closed before the new event is checked.
        dismissDialog();
        if (null == spHelper) {
            spHelper = new SpHelper("fans_day_config");
        }
        String uid = UserInfoManger.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            String disableDay = spHelper.getString("fans_day_disable");
            boolean disableRobActivity = false;
            if (!TextUtils.isEmpty(disableDay)) {
                // The stored value is uid_acid as written by the close dialog: "123_45" splits
                // into two parts and blocks user 123 in activity 45. A value written with no
                // question, such as "123_", splits into one part because trailing empty strings
                // are dropped, so it blocks nothing.
                String[] split = disableDay.split("_");
                if (null != split && 2 == split.length &&
                        TextUtils.equals(uid, split[0]) &&
                        TextUtils.equals(event.getAcid(), split[1])) {
                    disableRobActivity = true;
                }
            }
            if (disableRobActivity) {
                MasterLog.debug("pengleigang-", "用户拒绝参加本次活动");
                return false;
            }
            if (DYNumberUtils.toInt(event.getQid()) <= 0) {
                MasterLog.debug("pengleigang-", "qid <= 0");
                return false;
            }
            // Only the latest answered key is cached, so a match means this exact user, activity
            // and question were already handled.
            String key = String.format(getContext().getString(R.string.fans_metal_res_key), uid, event.getAcid(), event.getQid());
            String cache = spHelper.getString("key_fans_answered_ques");
            if (TextUtils.equals(key, cache)) {
                MasterLog.debug("pengleigang-", "已经回答过，或者放弃回答这道题");
                return false;
            }
            MasterLog.debug("pengleigang-", "处于答题倒计时...");
            long cd = DYNumberUtils.toLong(event.getCd());
            showQuestion = event;
            // Positive cd fetches now without showing, then counts down, and the dialog opens from
            // onCountDownFinish. Zero waits HIDE_POST_DELAY and fetches with show set, so the
            // dialog opens on success with no countdown while show returns false. Negative cd
            // schedules nothing.
            if (cd > 0) {
                requestQuestion(false);
                startCountDown(cd);
                return true;
            } else if (cd == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestQuestion(true);
                    }
                }, HIDE_POST_DELAY);
            }
            MasterLog.debug("pengleigang-", "题目尚未倒计时...code:" + event.getRes());
        }

        return false;
    }

    private void dismissDialog() {
        if (null != questionDialog) {
            try {
                MasterLog.debug("pengleigang-", "答题页面关闭...");
                questionDialog.dismiss();
            } catch (Exception e) {
                MasterLog.info("pengleigang-", "dismissDialog error :" + e.getMessage());
            }
        }
    }

    private void requestQuestion(final boolean show) {
        if (null == this.showQuestion) {
            MasterLog.info("pengleigang-", "ShowQuestionBean is null...");
            return;
        }
        MasterLog.debug("pengleigang-", "请求问题内容, qid:" + this.showQuestion.getQid());
        // Asynchronous; the result lands in the question field, which onCountDownFinish and
        // onEventMainThread both read.
        APIHelper.getInstance().getFansDayQuestion(this.showQuestion.getQid(), new JsonCallback<FansDayQuestion>() {
            @Override
            public void onSuccess(FansDayQuestion obj) {
                onQuestionFetched(obj);
            }

            public void onQuestionFetched(FansDayQuestion bean) {
                super.onSuccess(bean);
                question = bean;
                // With show false, the bean is only cached for the end of the countdown.
                if (show)
                    showQuestionDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Clearing question makes onCountDownFinish request it again instead of showing
                // stale content.
                question = null;
            }
        });
    }

    private void startCountDown(long duration) {
        setVisibility(VISIBLE);
        this.countDownSeconds = duration;
        updateCountDownText();
        // Cancelling the old timer keeps two countdowns from writing the same text.
        if (null != countDownTimer)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4 seconds.
                countDownSeconds = millisUntilFinished / 1000;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                onCountDownFinish();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownText() {
        if (countDownTv.getVisibility() != VISIBLE)
            countDownTv.setVisibility(VISIBLE);
        String time = String.format(activity.getString(R.string.fans_day_time), DYDateUtils.formatMinutes(countDownSeconds),
                DYDateUtils.formatSeconds(countDownSeconds));
        countDownTv.setText(time);
        // The formatted time is embedded in the tip. The spans below assume the tip has at least
        // nine characters, so the blue range from 6 to length minus 3 is not inverted.
        String strInfo = String.format(activity.getString(R.string.fans_day_gift_tip), time);
        SpannableStringBuilder sb = new SpannableStringBuilder(strInfo);
        // 前6个字符和最后3个字符为白色，中间为蓝色
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(DYResUtils.getColor(R.color.blue_txt)), 6, sb.length() - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), sb.length() - 3, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTv.setText(sb);
    }

    /**
     * Returns the entry to hidden. It stops the timer, clears every pending runnable (including a
     * delayed fetch from show), cancels both animations and closes the dialog. countDownSeconds
     * and question keep their values.
     */
    public void reset() {
        if (null != countDownTimer)
            countDownTimer.cancel();
        setVisibility(GONE);
        tipLayout.setVisibility(GONE);
        countDownTv.setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
        if (null != tipEnterAnim)
            tipEnterAnim.cancel();
        if (null != tipExitAnim)
            tipExitAnim.cancel();
        dismissDialog();
    }

    public void tipEnter() {
        // Drops a pending hideTip from an earlier entry; it also drops the delayed fetch posted by
        // show when cd was zero.
        handler.removeCallbacksAndMessages(null);
        tipLayout.setVisibility(VISIBLE);
        if (null == tipEnterAnim) {
            // Built once and reused, so the slide side is fixed by type at first use and a later
            // setType does not change it.
            tipEnterAnim = AnimationUtils.loadAnimation(activity, type == activity.getResources().getInteger(R.integer.live_tool_land) ?
                    R.anim.fans_question_tip_right_in : R.anim.fans_question_tip_left_in);
            tipEnterAnim.setInterpolator(new DecelerateInterpolator());
            tipEnterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tip stays for HIDE_POST_DELAY after it has slid in, then slides out.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideTip();
                        }
                    }, HIDE_POST_DELAY);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            tipEnterAnim.cancel();
        }
        tipLayout.startAnimation(tipEnterAnim);
    }

    private void hideTip() {
        if (null == tipExitAnim) {
            tipExitAnim = AnimationUtils.loadAnimation(activity, type == activity.getResources().getInteger(R.integer.live_tool_land) ?
                    R.anim.fans_question_tip_right_out : R.anim.fans_question_tip_left_out);
            tipExitAnim.setInterpolator(new DecelerateInterpolator());
            tipExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout is hidden only after the slide-out finishes.
                    tipLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            tipExitAnim.cancel();
        }
        tipLayout.startAnimation(tipExitAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fans_ques_count_down_tv:
                // Taps that come too close together are ignored.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                if (null != tipEnterAnim) {
                    tipEnterAnim.cancel();
                }
                if (null != tipExitAnim) {
                    tipExitAnim.cancel();
                }
                // Acts as a toggle: a visible tip is hidden at once with its pending auto-hide
                // removed; otherwise the tip slides in.
                if (tipLayout.getVisibility() == VISIBLE) {
                    tipLayout.setVisibility(GONE);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    tipEnter();
                }
                break;
            case R.id.fans_ques_close_iv:
                // The confirmation dialog is built once and reused for every later tap.
                if (null == exitDialog) {
                    exitDialog = new MyAlertDialog(activity);
                    exitDialog.setMessage(activity.getString(R.string.exit_fans_gift_act));
                    exitDialog.showPositiveButton("确认");
                    exitDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                        @Override
                        public void positiveEvent() {
                            //确认退出
                            reset();
                            if (null == spHelper) {
                                spHelper = new SpHelper("fans_day_config");
                            }
                            // Writes uid_acid, which show checks to refuse this activity for this
                            // user from then on.
                            spHelper.edit().putString("fans_day_disable",
                                    UserInfoManger.getInstance().getUid() + "_" + (showQuestion == null ? "" : showQuestion.getAcid())).apply();
                        }

                        @Override
                        public void negativeEvent() {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.setCancelable(false);
                }
                exitDialog.show();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // reset stops the timer and pending runnables so none fire on a detached view.
        reset();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread. res 0 toasts success with the cached question's
     * reward times, or an empty value if none was fetched. res 1 toasts success without a gift.
     * res 2 names the chosen wrong option only when the result's activity and question ids match
     * the cached question. Other values are ignored.
     */
    public void onEventMainThread(QuestionResultEvent event) {
        QuestionResultBean resultBean = event.getResultBean();
        if (null != resultBean) {
            Context context = getContext();
            if (TextUtils.equals("0", resultBean.getRes())) {
                //通过
                String val = question == null ? "" : question.getRewardTimes();
                ToastUtils.show((CharSequence) String.format(context.getString(R.string.fans_answer_is_true), val));
            } else if (TextUtils.equals("1", resultBean.getRes())) {
                ToastUtils.showRes(R.string.fans_answer_is_true_no_gift);
            } else if (TextUtils.equals("2", resultBean.getRes())) {
                if (null != question && TextUtils.equals(question.getActivityId(), resultBean.getAcid())
                        && TextUtils.equals(question.getId(), resultBean.getQid())) {
                    MasterLog.debug("pengleigang-", "答题回复信息和题目吻合，显示错误提示...");
                    String desQuestion = resultBean.getAid();
                    // The first option whose val equals the result's aid supplies the text; if
                    // none matches, no toast is shown.
                    for (QuestionContent option : question.getOptions()) {
                        if (TextUtils.equals(option.getVal(), desQuestion)) {
                            ToastUtils.show((CharSequence) String.format(context.getString(R.string.fans_answer_is_error), option.getTxt()));
                            return;
                        }
                    }
                } else
                    MasterLog.debug("pengleigang-", "答题回复信息和题目对不上...");
            }
        }
    }

    private void onCountDownFinish() {
        // Hides the entry but keeps its space in the layout, unlike GONE in reset.
        setVisibility(INVISIBLE);
        // showQuestion is set in show before any countdown starts. The prefetched question is
        // shown only if its id matches the current qid; otherwise it is fetched again and shown on
        // arrival.
        if (null != question && TextUtils.equals(question.getId(), showQuestion.getQid()))
            showQuestionDialog();
        else {
            MasterLog.debug("pengleigang-", "问题没有拿到... 请求php");
            requestQuestion(true);
        }
    }

    private void showQuestionDialog() {
        if (null != activity && !activity.isFinishing()) {
            MasterLog.debug("pengleigang-", "显示问题内容");
            int[] location = new int[2];
            // location[0] is x and location[1] is y; the dialog receives y before x.
            getLocationOnScreen(location);
            questionDialog = FansDayQuestionDialog.newInstance(type, location[1], location[0], question);
            questionDialog.show(activity.getFragmentManager(), "fansDay");
            questionDialog.setDismissListener(new FansDayQuestionDialog.IDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the dialog hides the entry and clears pending work through reset.
                    reset();
                }
            });
        }
    }

    public boolean isLegal() {
        // True while the countdown still has seconds left.
        return countDownSeconds > 0;
    }

    public void setType(Integer type) {
        // Overrides the attribute value; it is the only way to set type on views built by the
        // constructors that do not read attributes.
        this.type = type;
    }
}
