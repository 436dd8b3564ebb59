/*
 * Lists the user's quiz results in code-built views, one line per QuizPlayerResult with theme,
 * winning option, and bet and earning formatted by QuizUtils.formatCount, plus a details entry
 * that calls the listener. Results come from the notify given at creation or later from
 * updateResults, and fill redraws them only once createView has made listLayout.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.QuizPlayerResult;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's results of the quizzes that just ended: theme, winning option, bet and earning. */
public class QuizUserResultDialog extends QuizBaseDialog {

    public interface ResultBtnDetailListener {
        void onDetailClick();
    }

    private final List<QuizPlayerResult> results = new ArrayList<>();
    private ResultBtnDetailListener detailListener;
    private LinearLayout listLayout;

    public static QuizUserResultDialog newInstance(QuizePlayerResultNotify notify) {
        QuizUserResultDialog dialog = new QuizUserResultDialog();
        // A null notify or a null result list leaves the dialog with no lines.
        if (notify != null && notify.getQuiz_player_result_list() != null) {
            dialog.results.addAll(notify.getQuiz_player_result_list());
        }
        return dialog;
    }

    public void setDetailListener(ResultBtnDetailListener listener) {
        detailListener = listener;
    }

    /**
     * Replaces all results and redraws; a null list clears them.
     */
    public void updateResults(ArrayList<QuizPlayerResult> list) {
        results.clear();
        if (list != null) {
            results.addAll(list);
        }
        fill();
    }

    /** Lets go of the listener before the dialog is closed. */
    public void release() {
        // After this the details entry does nothing, since its click checks for a null listener.
        detailListener = null;
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        addText(root, "竞猜结果", null);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout);
        addText(root, "查看详情", v -> { if (detailListener != null) detailListener.onDetailClick(); });
        fill();
        return root;
    }

    private void fill() {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        for (QuizPlayerResult r : results) {
            // Bet and earning go through QuizUtils.formatCount; theme and option name are shown as
            // given.
            addText(listLayout, r.getQuiz_theme() + "  胜出：" + r.getWin_option_name()
                    + "  投入：" + QuizUtils.formatCount(r.getBet_count())
                    + "  收益：" + QuizUtils.formatCount(r.getEarning_count()), null);
        }
    }
}
