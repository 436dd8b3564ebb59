/*
 * Full-screen quiz popup with up to three answer options. newInstance packs the layout type,
 * anchor position and question into arguments that onCreate reads back. onCreateView picks a
 * layout by type, and onViewCreated places the countdown box at the anchor and fills in the texts.
 * onStart plays a tip animation, and when it ends a 10-second countdown starts; a tap while time
 * remains reveals the answers and stops the timer. Choosing an answer posts a FansAnswerEvent on
 * EventBus, and each dismissal in this code goes through dismissAndRecord, which notifies the
 * listener and stores a key for the answered question in preferences.
 */
package tv.douyu.view.dialog;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;
import tv.douyu.view.eventbus.FansAnswerEvent;

public class FansDayQuestionDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TOP = "top";
    private static final String KEY_LEFT = "left";
    private static final String KEY_QUESTION_BEAN = "question_bean";

    /**
     * Countdown length in milliseconds; it is also the progress bar's maximum.
     */
    public static final int MAX_TIME = 10 * 1000;

    private TextView questionContent;
    private TextView answerOne;
    private TextView answerTwo;
    private TextView answerThree;
    private LinearLayout answerLayout;
    private TextView countDownTv;
    private RelativeLayout contentLayout;
    private LinearLayout countDownContent;
    private TextView rewardTipTv;
    private ProgressBar progressBar;

    private CountDownTimer countDownTimer;
    private Animation tipAnimation;


    private Activity activity;
    private int type;
    private int top;
    private int left;
    private FansDayQuestion question;
    /**
     * Milliseconds left on the countdown; it is held at 0 while the tip animation plays, so taps
     * during the animation do not reveal the answers.
     */
    private int remainingTime;
    private SpHelper spHelper;
    private IDismissListener dismissListener;

    public void setDismissListener(IDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Arguments come from newInstance; a fragment created any other way has no bundle here.
        type = bundle.getInt(KEY_TYPE);
        top = bundle.getInt(KEY_TOP);
        left = bundle.getInt(KEY_LEFT);
        question = (FansDayQuestion) bundle.getSerializable(KEY_QUESTION_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The three portrait-style types share one layout, the landscape live-tool type has its
        // own, and every other type falls back to the landscape layout.
        if (type == activity.getResources().getInteger(R.integer.mobile_player)
                || type == activity.getResources().getInteger(R.integer.live_tool_mobile)
                || type == activity.getResources().getInteger(R.integer.normal_player)) {
            return inflater.inflate(R.layout.dialog_fans_day_reply, container, false);
        } else if (type == activity.getResources().getInteger(R.integer.live_tool_land)) {
            return inflater.inflate(R.layout.dialog_fans_day_reply_land_live_tool, container, false);
        } else {
            return inflater.inflate(R.layout.dialog_fans_day_reply_land, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (RelativeLayout) view.findViewById(com.evmeto.bridge.R.id.content);
        countDownContent = (LinearLayout) view.findViewById(R.id.count_down_content);
        countDownTv = (TextView) view.findViewById(R.id.fans_ques_count_down_tv);
        questionContent = (TextView) view.findViewById(R.id.question_content);
        answerOne = (TextView) view.findViewById(R.id.answer_one);
        answerTwo = (TextView) view.findViewById(R.id.answer_two);
        answerThree = (TextView) view.findViewById(R.id.answer_three);
        answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
        rewardTipTv = (TextView) view.findViewById(R.id.reward_tip_tv);
        progressBar = (ProgressBar) view.findViewById(com.evmeto.bridge.R.id.progressbar);
        progressBar.setMax(MAX_TIME);
        answerOne.setOnClickListener(this);
        answerTwo.setOnClickListener(this);
        answerThree.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        view.findViewById(R.id.close_iv).setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor top is reduced by the status bar height; for example, top 300 with a 60px bar
        // gives a 240px margin.
        layoutParams.topMargin = top - DYWindowUtils.getStatusBarHeight();
        // The landscape live tool aligns the box to the right edge and ignores left.
        if (type != activity.getResources().getInteger(R.integer.live_tool_land)) {
            layoutParams.leftMargin = left;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        countDownContent.setLayoutParams(layoutParams);

        List<QuestionContent> options = question.getOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                QuestionContent option = options.get(i);
                // Options are matched by their val "0", "1" or "2" rather than by list position; a
                // val outside these is not shown, and a later duplicate overwrites the earlier
                // text.
                if (TextUtils.equals("0", option.getVal())) {
                    answerOne.setText(option.getTxt());
                }
                if (TextUtils.equals("1", option.getVal())) {
                    answerTwo.setText(option.getTxt());
                }
                if (TextUtils.equals("2", option.getVal())) {
                    answerThree.setText(option.getTxt());
                }
            }
        }

        questionContent.setText(question.getSubject());
        rewardTipTv.setText(String.format(getActivity().getString(R.string.fans_day_tip), question.getRewardTimes()));
        // The backdrop stays transparent until onClick reveals the answers and switches it to the
        // result_view color.
        contentLayout.setBackgroundColor(activity.getResources().getColor(com.evmeto.scan.R.color.transparent));
    }


    /**
     * @param top       弹框显示的top值
     * @param left      弹框显示的left值
     */
    public static FansDayQuestionDialog newInstance(int type, int top, int left, FansDayQuestion question) {
        FansDayQuestionDialog fansDayDialog = new FansDayQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_TOP, top);
        bundle.putInt(KEY_LEFT, left);
        bundle.putSerializable(KEY_QUESTION_BEAN, question);
        fansDayDialog.setArguments(bundle);
        return fansDayDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.setting_birthday_dialog2);
        // Together with the swallowed back key in onStart, this leaves only the close button, an
        // answer or the timeout as ways to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //等于物理键返回
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        // onStart runs each time the fragment starts, so while the answers are still hidden the
        // tip replays and the countdown restarts from full.
        if (answerLayout.getVisibility() != View.VISIBLE) {
            playTipAnimation();
        }
    }

    private void dismissAndRecord() {
        // Allows state loss so that a dismiss after the state is saved, such as one fired by the
        // timer, does not throw.
        dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (spHelper == null) {
            spHelper = new SpHelper("fans_day_config");
        }
        //记录已答题
        if (question != null) {
            // Writes a single string under a fixed key, so each answered question overwrites the
            // previous record; the string is built from the user id, activity id and question id.
            spHelper.edit()
                    .putString("key_fans_answered_ques",
                            String.format(getActivity().getString(R.string.fans_metal_res_key),
                                    UserInfoManger.getInstance().getUid(),
                                    question.getActivityId(),
                                    question.getId()))
                    .apply();
        }
    }


    /**
     * aid is the option val "0", "1" or "2" passed in from onClick.
     */
    private FansAnswer buildAnswer(String aid) {
        FansAnswer answer = new FansAnswer();
        answer.setQid(question.getId());
        answer.setAcid(question.getActivityId());
        answer.setAid(aid);
        return answer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismissAndRecord();
                break;
            case R.id.answer_one:
                submitAnswer("0");
                break;
            case R.id.answer_two:
                submitAnswer("1");
                break;
            case R.id.answer_three:
                submitAnswer("2");
                break;
        }

        // Runs after the switch for every click; the first tap with time left and the answers
        // hidden shows them and stops the timer, so remainingTime stays above zero from then on.
        if (remainingTime > 0 && answerLayout.getVisibility() == View.GONE) {
            rewardTipTv.setVisibility(View.GONE);
            answerLayout.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundColor(activity.getResources().getColor(com.evmeto.yuba.R.color.result_view));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }


    private void submitAnswer(String aid) {
        EventBus.getDefault().post(new FansAnswerEvent(buildAnswer(aid)));
        dismissAndRecord();
    }


    private void startCountDown() {
        updateCountDown();
        rewardTipTv.setVisibility(View.VISIBLE);
        countDownTv.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for remainingTime ms with one-second ticks; onTick subtracts its own 1000 per tick
        // rather than reading millisUntilFinished.
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = remainingTime - 1000;
                updateCountDown();
            }

            @Override
            public void onFinish() {
                //倒计时结束后 销毁dialog
                dismissAndRecord();
            }
        }.start();
    }

    private void updateCountDown() {
        // Shows whole seconds within the minute; for example, remainingTime 7000 gives 7000 %
        // 60000 / 1000 = 7.
        String s = String.format(activity.getString(R.string.fans_day_time_reply), remainingTime % (1000 * 60) / 1000 + "");
        countDownTv.setText(s);
        // Clamped at 0 so the progress never goes below the bar's range.
        progressBar.setProgress(remainingTime >= 0 ? remainingTime : 0);
    }

    public void playTipAnimation() {
        questionContent.setVisibility(View.VISIBLE);
        if (tipAnimation == null) {
            // Loaded once and reused; the slide direction follows the type, matching where
            // onViewCreated placed the box.
            tipAnimation = AnimationUtils.loadAnimation(activity, type != activity.getResources().getInteger(R.integer.live_tool_land)
                    ? R.anim.fans_question_tip_left_in : R.anim.fans_question_tip_right_in);
            tipAnimation.setInterpolator(new DecelerateInterpolator());
            tipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The countdown starts from full time only after the tip animation ends.
                    remainingTime = MAX_TIME;
                    startCountDown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Resetting to 0 and cancelling any running timer keeps taps during the replay inert and
        // stops an old timer from dismissing.
        remainingTime = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        questionContent.startAnimation(tipAnimation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here keeps onFinish from calling dismissAndRecord after the fragment has
        // detached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing is logged, and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            MasterLog.info("devuser-", "show FansDayQuestionDialog error");
        }
    }

    public interface IDismissListener {
        void onDismiss();
    }
}
