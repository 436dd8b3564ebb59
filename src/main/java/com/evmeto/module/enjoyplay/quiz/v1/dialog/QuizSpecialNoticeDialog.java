/*
 * Builds the notice in code instead of a layout: getLayoutId returns 0, so the base onCreateView
 * calls createView. The confirm entry saves the checkbox choice, closes the dialog and then calls
 * the listener; the cancel entry only closes it.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import tv.douyu.misc.helper.SpHelper;

/**
 * Rules the user must accept before starting a quiz as banker. Ticking "do not show again" saves
 * rule_checkbox_state "1", which the start dialog reads to skip this notice.
 */
public class QuizSpecialNoticeDialog extends QuizBaseDialog {

    public interface OnConfirmGuessListener {
        void onConfirmGuess();
    }

    private OnConfirmGuessListener listener;

    public static QuizSpecialNoticeDialog newInstance() {
        return new QuizSpecialNoticeDialog();
    }

    public void setOnConfirmGuessListener(OnConfirmGuessListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        addText(root, "开猜须知：开猜后鱼丸将作为庄家底金冻结，竞猜结束后按结果结算。", null);
        final CheckBox remember = new CheckBox(context);
        remember.setText("不再提示");
        root.addView(remember);
        addText(root, "确认开猜", v -> {
            if (remember.isChecked()) {
                // Written only when ticked; confirming without the tick leaves any value saved
                // earlier as it was.
                new SpHelper().putString("rule_checkbox_state", "1");
            }
            // Closing comes before the callback, so the listener is called while this dialog is
            // already being dismissed.
            dismissDialog();
            if (listener != null) {
                listener.onConfirmGuess();
            }
        });
        addText(root, "取消", v -> dismissDialog());
        return root;
    }
}
