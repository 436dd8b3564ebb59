/*
 * Holds its own copy of the quiz list and draws one text row per quiz into listLayout. newInstance
 * and updateQuizList fill the copy, and fillList redraws it once createView has made the layout.
 * The header and footer buttons pass taps to QuizClickListener, which is checked at tap time, and
 * the end-results button hands over a copy of the list.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;

import java.util.ArrayList;
import java.util.List;

/** The anchor's list of the room's quizzes, with create, end, rank and store entries. */
public class QuizAnchorAllTaskDialog extends QuizBaseDialog {

    public interface QuizClickListener {
        void onBack();

        void onClose();

        void onCreateTheme();

        void onEndQuiz(List<RoomQuizBean> quizList);

        String getTagText();

        void onOpenUserTask();

        void onShowRank();
    }

    private final List<RoomQuizBean> quizList = new ArrayList<>();
    private QuizClickListener quizClickListener;
    private LinearLayout listLayout;

    public static QuizAnchorAllTaskDialog newInstance(List<RoomQuizBean> list, String anchorId, QuizRoomInfo roomInfo) {
        QuizAnchorAllTaskDialog dialog = new QuizAnchorAllTaskDialog();
        if (list != null) {
            // The list is copied, so later changes to the caller's list don't show until
            // updateQuizList is called.
            dialog.quizList.addAll(list);
        }
        return dialog;
    }

    public void setQuizClickListener(QuizClickListener listener) {
        quizClickListener = listener;
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        LinearLayout bar = new LinearLayout(context);
        root.addView(bar);
        addText(bar, "返回", v -> { if (quizClickListener != null) quizClickListener.onBack(); });
        addText(bar, "排行榜", v -> { if (quizClickListener != null) quizClickListener.onShowRank(); });
        addText(bar, "关闭", v -> { if (quizClickListener != null) quizClickListener.onClose(); });
        // The tag row is built only if the listener was set before the view is created; setting it
        // later leaves the row out.
        if (quizClickListener != null) {
            // The tag text is read once here, so a later change shows only when the view is built
            // again.
            addText(root, quizClickListener.getTagText(), v -> quizClickListener.onOpenUserTask());
        }
        ScrollView scroll = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        root.addView(scroll);
        LinearLayout actions = new LinearLayout(context);
        root.addView(actions);
        addText(actions, "创建竞猜", v -> { if (quizClickListener != null) quizClickListener.onCreateTheme(); });
        // This is a copy, so the listener can keep or change it without touching the rows shown.
        addText(actions, "公布结果", v -> { if (quizClickListener != null) quizClickListener.onEndQuiz(new ArrayList<>(quizList)); });
        fillList();
        return root;
    }

    public void updateQuizList(List<RoomQuizBean> list) {
        quizList.clear();
        if (list != null) {
            quizList.addAll(list);
        }
        fillList();
    }

    private void fillList() {
        // Before createView the new list is only stored, and createView draws it.
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        for (RoomQuizBean quiz : quizList) {
            // Each row shows the theme followed by both options, e.g. "Who wins  Red / Blue"; rows
            // have no tap action.
            addText(listLayout, quiz.getQuizTheme() + "  " + quiz.getFirstOptionName() + " / " + quiz.getSecondOptionName(), null);
        }
    }
}
