/*
 * Shows one fixed line about the specific-user permission and a button that dismisses; it takes no
 * input and reports nothing back.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Explains what the specific-user permission of the quiz does. */
public class QuizAccessTipDialog extends QuizBaseDialog {

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        addText(root, "开通特定用户权限后，被添加的用户可以在你的直播间发起竞猜。", null);
        addText(root, "知道了", v -> dismissDialog());
        return root;
    }
}
