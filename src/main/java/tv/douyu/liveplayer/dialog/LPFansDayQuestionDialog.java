/*
 * Shows a timed fan-day quiz as a full-screen, non-cancelable dialog fragment whose question card
 * sits at a position the caller supplies. newInstance packs the type, position and question into
 * arguments; onCreate reads them back, then onCreateView picks a layout and onViewCreated fills
 * it. On start the question slides in, and when that animation ends a ten-second countdown runs; a
 * tap on the card while time remains reveals the answers and stops the countdown. The close
 * button, an answer and the timeout all end in dismissQuestion, which notifies the dismiss
 * listener and records the question in shared preferences.
 */
package tv.douyu.liveplayer.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;

public class LPFansDayQuestionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys that newInstance writes and onCreate reads; the two sides must stay in step.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_TOP = "top";
    private static final String KEY_LEFT = "left";
    private static final String KEY_QUESTION_BEAN = "question_bean";

    /**
     * Compared with the R.integer player-type values to choose the layout, the card's horizontal
     * anchoring and the slide-in direction.
     */
    private int dialogType;
    /**
     * Caller-given card position; top becomes a margin below the status bar in onViewCreated.
     */
    private int top;
    private int left;

    private FansDayQuestion question;

    private Activity activity;
    private IDismissListener dismissListener;
    private IAnswerListener answerListener;

    private TextView countDownTv;
    private TextView questionTv;
    private LinearLayout answerLayout;
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private TextView rewardTipTv;

    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left to answer. It is set to ANSWER_TIME_LIMIT when the slide-in ends and
     * lowered by 1000 on each tick. onClick reveals the answers only while it is above 0, so taps
     * before the animation finishes (value still 0) are ignored.
     */
    private int remainingTime;
    private SpHelper spHelper;

    private Animation enterAnimation;

    /**
     * Serves as both the progress bar maximum and the countdown length, so progress equals the
     * remaining milliseconds: 10000 is a full bar, 5000 is half.
     */
    public static final int ANSWER_TIME_LIMIT = 10000;

    public void setDismissListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAnswerListener(IAnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the layout choice, the countdown text and the animation loader all read
        // resources through it.
        activity = getActivity();
        Bundle arguments = getArguments();
        // Arguments are required here, and newInstance is what supplies them.
        dialogType = arguments.getInt(KEY_TYPE);
        top = arguments.getInt(KEY_TOP);
        left = arguments.getInt(KEY_LEFT);
        question = (FansDayQuestion) arguments.getSerializable(KEY_QUESTION_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The portrait-style types share one layout and the landscape live tool has its own; any
        // other value falls through to the generic landscape layout.
        if (dialogType == activity.getResources().getInteger(R.integer.mobile_player)
                || dialogType == activity.getResources().getInteger(R.integer.live_tool_mobile)
                || dialogType == activity.getResources().getInteger(R.integer.normal_player)) {
            rootView = inflater.inflate(R.layout.lp_dialog_fans_day_reply, container, false);
        } else if (dialogType == activity.getResources().getInteger(R.integer.live_tool_land)) {
            rootView = inflater.inflate(R.layout.lp_dialog_fans_day_reply_land_live_tool, container, false);
        } else {
            rootView = inflater.inflate(R.layout.lp_dialog_fans_day_reply_land, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (RelativeLayout) view.findViewById(com.evmeto.bridge.R.id.content);
        LinearLayout countDownContent = (LinearLayout) view.findViewById(R.id.count_down_content);
        countDownTv = (TextView) view.findViewById(R.id.fans_ques_count_down_tv);
        questionTv = (TextView) view.findViewById(R.id.question_content);
        TextView answer1Tv = (TextView) view.findViewById(R.id.answer_one);
        TextView answer2Tv = (TextView) view.findViewById(R.id.answer_two);
        TextView answer3Tv = (TextView) view.findViewById(R.id.answer_three);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
        rewardTipTv = (TextView) view.findViewById(R.id.reward_tip_tv);

        progressBar = (ProgressBar) view.findViewById(com.evmeto.bridge.R.id.progressbar);
        progressBar.setMax(ANSWER_TIME_LIMIT);

        answer1Tv.setOnClickListener(this);
        answer2Tv.setOnClickListener(this);
        answer3Tv.setOnClickListener(this);
        // The card itself is clickable; it hits the default case in onClick and then reveals the
        // answers.
        contentLayout.setOnClickListener(this);
        view.findViewById(R.id.close_iv).setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example: top 300 with a 60 px status bar gives a 240 px margin. If the result is zero or
        // negative, a 20 dp margin is used instead.
        layoutParams.topMargin = top - DYWindowUtils.getStatusBarHeight();
        if (layoutParams.topMargin <= 0) {
            layoutParams.topMargin = DYDensityUtils.dip2px(20);
        }
        // In the landscape live tool the card hugs the right edge and left is ignored.
        if (dialogType == activity.getResources().getInteger(R.integer.live_tool_land)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.leftMargin = left;
        }
        countDownContent.setLayoutParams(layoutParams);

        // Options are matched by val rather than by position, so "0", "1" and "2" fill the first,
        // second and third answer views in any order. An option with another val is dropped, and
        // an unmatched view keeps its layout text.
        List<QuestionContent> options = question.getOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                QuestionContent questionContent = options.get(i);
                if (TextUtils.equals("0", questionContent.getVal())) {
                    answer1Tv.setText(questionContent.getTxt());
                }
                if (TextUtils.equals("1", questionContent.getVal())) {
                    answer2Tv.setText(questionContent.getTxt());
                }
                if (TextUtils.equals("2", questionContent.getVal())) {
                    answer3Tv.setText(questionContent.getTxt());
                }
            }
        }
        questionTv.setText(question.getSubject());
        // Inserts the question's reward count into the tip text.
        rewardTipTv.setText(String.format(getActivity().getString(R.string.fans_day_tip), question.getRewardTimes()));

        // The card starts transparent; onClick switches it to the result colour once the answers
        // are shown.
        contentLayout.setBackgroundColor(CommonUtils.getColor(com.evmeto.scan.R.color.transparent));
    }

    /**
     * The dialog must be built through this factory, since onCreate reads every field from these
     * arguments.
     */
    public static LPFansDayQuestionDialog newInstance(int dialogType, int top, int left, FansDayQuestion question) {
        LPFansDayQuestionDialog fragment = new LPFansDayQuestionDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, dialogType);
        args.putInt(KEY_TOP, top);
        args.putInt(KEY_LEFT, left);
        args.putSerializable(KEY_QUESTION_BEAN, question);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside touches don't cancel, and onStart blocks back. Together they leave the close
        // button, an answer or the timeout as the only exits.
        Dialog dialog = new Dialog(activity, R.style.setting_birthday_dialog2);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Makes the window fill the screen so the layout can place the card by its margins.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes every back key event so the dialog stays open.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // Skips the slide-in once the answers are visible, so returning to the foreground after
        // revealing them does not restart the countdown.
        if (answerLayout.getVisibility() != View.VISIBLE) {
            startEnterAnimation();
        }
    }

    private void dismissQuestion() {
        // dismissAllowingStateLoss lets the timer's onFinish dismiss even after the host has saved
        // its state.
        dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The preferences helper is created lazily on the first dismissal.
        if (spHelper == null) {
            spHelper = new SpHelper("fans_day_config");
        }
        if (question != null) {
            // Only one key is written, so each handled question overwrites the previous record.
            // The value joins the user id, activity id and question id through the
            // fans_metal_res_key format.
            spHelper.getEditor().putString("key_fans_answered_ques", String.format(getActivity().getString(R.string.fans_metal_res_key),
                    UserInfoManger.getInstance().getUid(), question.getActivityId(), question.getId())).apply();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismissQuestion();
                break;

            case R.id.answer_one:
                answer("0");
                break;

            case R.id.answer_two:
                answer("1");
                break;

            case R.id.answer_three:
                answer("2");
                break;
            default:
                break;
        }
        // Runs after the switch for every click. While time remains and the answers are hidden, it
        // hides the reward tip, shows the answers and cancels the timer, so the question then
        // stays open until the user answers or closes it.
        if (answerLayout != null) {
            if (remainingTime > 0 && answerLayout.getVisibility() == View.GONE) {
                rewardTipTv.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundColor(CommonUtils.getColor(com.evmeto.yuba.R.color.result_view));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            } else {
                MasterLog.debug("fansday-", "ignore click event");
            }
        }
    }

    private void answer(String val) {
        if (answerListener != null && question != null) {
            // The question id is passed as target and the activity id as act.
            answerListener.onAnswer(question.getId(), question.getActivityId(), val);
        }
        // Dismisses whether or not a listener is set.
        dismissQuestion();
    }

    private void startCountDown() {
        // Draws the starting value before the first tick.
        updateCountDownView();
        rewardTipTv.setVisibility(View.VISIBLE);
        countDownTv.setVisibility(View.VISIBLE);
        // Cancels any earlier timer so two never count down at once, for example when the
        // animation runs again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The length comes from remainingTime, which the animation end has just set to
        // ANSWER_TIME_LIMIT.
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The display follows this counter rather than millisUntilFinished, so it steps in
                // whole seconds.
                remainingTime -= 1000;
                updateCountDownView();
            }

            @Override
            public void onFinish() {
                // Time ran out without a tap on the card; the question closes and is recorded like
                // any other dismissal.
                dismissQuestion();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownView() {
        // Shows seconds within the current minute: 10000 ms gives (10000 % 60000) / 1000 = 10. A
        // limit of 60000 ms or more would wrap to 0.
        String countDownText = String.format(activity.getString(R.string.fans_day_time_reply), String.valueOf((remainingTime % 60000) / 1000));
        countDownTv.setText(countDownText);
        // Clamped so a negative counter never reaches the progress bar.
        progressBar.setProgress(remainingTime >= 0 ? remainingTime : 0);
    }

    public void startEnterAnimation() {
        questionTv.setVisibility(View.VISIBLE);
        // Loaded once and reused; its listener restarts the countdown every time the animation
        // ends.
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(activity,
                    dialogType != activity.getResources().getInteger(R.integer.live_tool_land)
                            ? R.anim.fans_question_tip_left_in : R.anim.fans_question_tip_right_in);
            enterAnimation.setInterpolator(new DecelerateInterpolator());
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Full time is granted each time the slide-in finishes.
                    remainingTime = ANSWER_TIME_LIMIT;
                    startCountDown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        questionTv.startAnimation(enterAnimation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the timer so onFinish cannot run dismissQuestion after detachment, and drops both
        // listeners so the host is not called back afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissListener = null;
        answerListener = null;
        MasterLog.debug("fansday-", "fansDayQuestionDialog onDetach...");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from showing is logged and swallowed; the caller sees no error and no
            // dialog appears.
            super.show(manager, tag);
        } catch (Exception e) {
            MasterLog.info("fansday-", "show LPFansDayQuestionDialog error");
        }
    }

    /**
     * Called from dismissQuestion right after the dismiss request, whichever exit caused it.
     */
    public interface IDismissListener {
        void onDismiss();
    }

    /**
     * Receives the question id, the activity id and the chosen option val ("0", "1" or "2").
     */
    public interface IAnswerListener {
        void onAnswer(String target, String act, String val);
    }
}
