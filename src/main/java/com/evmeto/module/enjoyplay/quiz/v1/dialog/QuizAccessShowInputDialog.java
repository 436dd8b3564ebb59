/*
 * Builds its view in code: a question line naming the given user id and two buttons. Both buttons
 * report that id to the listener, add as success and cancel as failure, and then dismiss.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Asks the anchor to confirm adding the chosen user to those who may start a quiz. */
public class QuizAccessShowInputDialog extends QuizBaseDialog {

    public interface onAddSpecificUserListener {
        void onAddSuccess(String uid);

        void onAddFailed(String uid);
    }

    private String userId;
    private onAddSpecificUserListener listener;

    public static QuizAccessShowInputDialog newInstance(String userId) {
        QuizAccessShowInputDialog dialog = new QuizAccessShowInputDialog();
        dialog.userId = userId;
        return dialog;
    }

    public void setOnAddSpecificUserListener(onAddSpecificUserListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        addText(root, "添加 " + userId + " 为可发起竞猜的用户?", null);
        // The listener is told before the dialog closes; with no listener the button only
        // dismisses.
        addText(root, "添加", v -> { if (listener != null) listener.onAddSuccess(userId); dismissDialog(); });
        addText(root, "取消", v -> { if (listener != null) listener.onAddFailed(userId); dismissDialog(); });
        return root;
    }
}
