/*
 * Lists the given quizzes, each with its theme and three entries: the two option names post
 * winning option "1" or "2" with the current server time, and 流局 calls the quiz off. A successful
 * reply to either request drops that quiz from quizList by id and redraws; when none are left the
 * dialog closes. The view is built in code (getLayoutId gives 0), and fill draws only once
 * createView has set listLayout, so updateQuizList before then just stores the list.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * Ends quizzes: for each running quiz the sponsor names the winning option (1 or 2), which is
 * settled on the server, or calls it off (流局).
 */
public class QuizSubmitResultDialog extends QuizBaseDialog {

    private final List<RoomQuizBean> quizList = new ArrayList<>();
    private String roomId;
    private LinearLayout listLayout;

    /**
     * Copies the elements of the given list into quizList; a null list gives a dialog with no
     * quizzes.
     */
    public static QuizSubmitResultDialog newInstance(List<RoomQuizBean> list, int width, String roomId, boolean isUser, String dType) {
        QuizSubmitResultDialog dialog = new QuizSubmitResultDialog();
        if (list != null) {
            dialog.quizList.addAll(list);
        }
        dialog.roomId = roomId;
        return dialog;
    }

    public void updateQuizList(List<RoomQuizBean> list) {
        quizList.clear();
        if (list != null) {
            quizList.addAll(list);
        }
        fill();
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        addText(root, "公布结果", null);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout);
        addText(root, "关闭", v -> dismissDialog());
        fill();
        return root;
    }

    /**
     * Rebuilds the whole list from quizList on every call: a theme line, then a row of the two
     * options and 流局; returns early until createView has made listLayout.
     */
    private void fill() {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        for (final RoomQuizBean quiz : quizList) {
            addText(listLayout, quiz.getQuizTheme(), null);
            LinearLayout row = new LinearLayout(listLayout.getContext());
            listLayout.addView(row);
            addText(row, quiz.getFirstOptionName(), v -> settle(quiz, "1"));
            addText(row, quiz.getSecondOptionName(), v -> settle(quiz, "2"));
            addText(row, "流局", v -> cancel(quiz));
        }
    }

    private void settle(final RoomQuizBean quiz, String winOption) {
        QuizAPI.postTimed(roomId, quiz.getQuizId(), "", winOption, DYNetTime.getServerTimeSeconds(), new DefaultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                done(quiz);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the quiz stays in the list so the sponsor can try again, and the
                // server message is shown.
                ToastUtils.show(msg);
            }
        });
    }

    private void cancel(final RoomQuizBean quiz) {
        // Only a reply reaching onText counts as success; a failure keeps the quiz listed and
        // shows the message.
        QuizAPI.cancelByTwoStrings(roomId, quiz.getQuizId(), new DefaultStringCallback() {
            @Override
            public void onText(String text) {
                super.onText(text);
                done(quiz);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    private void done(RoomQuizBean quiz) {
        // Walks backwards so removing index i does not shift entries still to be checked; every
        // entry with the same id goes, e.g. ids [a, b, a] with a done leaves [b].
        for (int i = quizList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(quizList.get(i).getQuizId(), quiz.getQuizId())) {
                quizList.remove(i);
            }
        }
        fill();
        // After the last quiz is done, e.g. ids [a] with a settled, quizList is empty and the
        // dialog dismisses itself.
        if (quizList.isEmpty()) {
            dismissDialog();
        }
    }
}
