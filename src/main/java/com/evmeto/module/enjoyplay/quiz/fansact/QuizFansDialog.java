/*
 * Shows the entry dialog for the fans activity and fills it from the settings and progress beans
 * that QuizFansActManager holds. After the view is created, initViews finds the child views, wires
 * the three clickable ones to onClick and calls updateViews. updateViews first resets the task
 * text to its not-done state, then loads the popup and participate images from the settings URIs.
 * It then sets a done or not-done label for task 1 and a combined gift count "current/max" across
 * both tasks. Every click closes the dialog, and the participate and rules clicks then tell the
 * optional listener.
 */
package com.evmeto.module.enjoyplay.quiz.fansact;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 点击入口，展示活动总入口
 */
public class QuizFansDialog extends QuizBaseDialog implements View.OnClickListener {

    private View rootView;
    private SimpleDraweeView popImage;
    private ImageView closeButton;
    private TextView firstStatusText;
    private TextView giftNumsText;
    private SimpleDraweeView beginButton;
    private TextView rulesText;

    private QuizFansListener listener;

    /**
     * Both beans are fetched again from the manager singleton on each updateViews call, so they
     * always reflect the manager's latest values.
     */
    private QuizFansSetBean setBean;
    private QuizFansPropertyBean propertyBean;

    /**
     * Builds the dialog without arguments; the caller attaches the listener with setListener.
     */
    public static QuizFansDialog newInstance() {
        return new QuizFansDialog();
    }

    /**
     * updateViews writes to the view fields found here, so it can only be called after this has
     * run; before that, those fields are null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(rootView);
    }


    private void initViews(View rootView) {
        popImage = (SimpleDraweeView) rootView.findViewById(R.id.quiz_dialog_fans_rl);
        closeButton = (ImageView) rootView.findViewById(R.id.quiz_dialog_fans_close);
        firstStatusText = (TextView) rootView.findViewById(R.id.quiz_dialog_fans_first_status);
        giftNumsText = (TextView) rootView.findViewById(R.id.quiz_dialog_fans_get_gift_nums);
        beginButton = (SimpleDraweeView) rootView.findViewById(R.id.quiz_dialog_fans_begin);
        rulesText = (TextView) rootView.findViewById(R.id.quiz_dialog_fans_rules);

        closeButton.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        rulesText.setOnClickListener(this);

        updateViews();
    }

    @Override
    public int getLayoutId(boolean isLandscape) {
        return R.layout.quiz_dialog_fans;
    }


    @Override
    public void onClick(View v) {
        // Each branch dismisses the dialog before calling the listener, and the listener may be
        // null, in which case the click only closes the dialog.
        int i = v.getId();
        if (i == R.id.quiz_dialog_fans_close) {
            dismissDialog();

        } else if (i == R.id.quiz_dialog_fans_begin) {
            dismissDialog();
            if (listener != null) {
                listener.onParticipateClick();
            }

        } else if (i == R.id.quiz_dialog_fans_rules) {
            dismissDialog();
            if (listener != null) {
                listener.onRulesClick();
            }

        }
    }


    public QuizFansListener getListener() {
        return listener;
    }

    public void setListener(QuizFansListener listener) {
        this.listener = listener;
    }

    /**
     * Without settings, nothing else changes after the reset, so the task views show not-done and
     * "0/0". An image URI that is null leaves that image as it was.
     */
    public void updateViews() {
        setBean = QuizFansActManager.getInstance().getFansSetting();
        propertyBean = QuizFansActManager.getInstance().getPropertyBean();

        resetTaskViews();

        if (setBean != null) {
            if (setBean.getMobile_pop() != null) {
                popImage.setImageURI(setBean.getMobile_pop());
            }
            if (setBean.getMobile_participate_button() != null) {
                beginButton.setImageURI(setBean.getMobile_participate_button());
            }
            if (propertyBean == null) {
                resetTaskViews();

            } else {
                if (propertyBean.getTask1() == null) {
                    firstStatusText.setTextColor(Color.parseColor("#ff5151"));
                    firstStatusText.setText("未完成");

                } else if (propertyBean.getTask1().getCurrent() != null && propertyBean.getTask1().getMax() != null) {
                    // Task 1 counts as done only when current and max are both non-zero and equal
                    // as strings. For example, "3" and "3" is done, while "0" and "0" or "2" and
                    // "3" is not.
                    if (!TextUtils.equals(propertyBean.getTask1().getCurrent(), "0") && !TextUtils.equals(propertyBean.getTask1().getMax(), "0") && TextUtils.equals(propertyBean.getTask1().getCurrent(), propertyBean.getTask1().getMax())) {
                        firstStatusText.setTextColor(Color.parseColor("#fef547"));
                        firstStatusText.setText("已完成");
                    } else {
                        firstStatusText.setTextColor(Color.parseColor("#ff5151"));
                        firstStatusText.setText("未完成");
                    }

                    if (propertyBean.getTask2() == null) {
                        giftNumsText.setText("0/0");
                    } else if (propertyBean.getTask2().getCurrent() != null && propertyBean.getTask2().getMax() != null) {
                        // Sums both tasks. For example, task 1 at 1/3 and task 2 at 2/5 gives 1+2
                        // over 3+5, shown as "3/8".
                        giftNumsText.setText(String.valueOf(DYNumberUtils.parseNumber(propertyBean.getTask1().getCurrent()) + DYNumberUtils.parseNumber(propertyBean.getTask2().getCurrent())) + "/" + String.valueOf(DYNumberUtils.parseNumber(propertyBean.getTask1().getMax()) + DYNumberUtils.parseNumber(propertyBean.getTask2().getMax())));
                    } else if (propertyBean.getTask2().getMax() != null) {
                        // When task 2 has a max but no current, the count reads "0/" plus the sum
                        // of both maxes. For example, maxes of 3 and 5 give "0/8".
                        giftNumsText.setText("0/" + String.valueOf(DYNumberUtils.parseNumber(propertyBean.getTask1().getMax()) + DYNumberUtils.parseNumber(propertyBean.getTask2().getMax())));
                    } else {
                        giftNumsText.setText("0/0");
                    }
                }

                // A missing task 2 always shows "0/0", even when task 1 has progress.
                if (propertyBean.getTask2() == null) {
                    giftNumsText.setText("0/0");
                }
            }
        }

    }

    /**
     * The default state: the label "未完成" in the not-done color, and a gift count of "0/0".
     */
    private void resetTaskViews() {
        firstStatusText.setTextColor(Color.parseColor("#ff5151"));
        firstStatusText.setText("未完成");

        giftNumsText.setText("0/0");
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface QuizFansListener {
        void onParticipateClick();

        void onRulesClick();
    }
}
