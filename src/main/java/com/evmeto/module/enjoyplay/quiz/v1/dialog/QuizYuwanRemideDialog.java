/*
 * Shows a small centered dialog with four numbered tips taken from the quiz settings, dismissed by
 * its close button or by a tap outside. Views are looked up and filled in onViewCreated, and the
 * window is sized in onStart.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizSetting;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizYuwanRemideDialog extends QuizBaseDialog implements View.OnClickListener {
    private TextView msg1View;
    private TextView msg2View;
    private TextView msg3View;
    private TextView msg4View;

    private ImageView closeButton;

    private List<String> tipList = new ArrayList<>();

    /**
     * newInstance attaches an empty arguments bundle; nothing is read back from it.
     */
    public static QuizYuwanRemideDialog newInstance() {
        QuizYuwanRemideDialog dialog = new QuizYuwanRemideDialog();
        dialog.setFullScreen(false);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public int getLayoutId(boolean isVerticalVideo) {
        return isVerticalVideo ? R.layout.quiz_yuwan_tips_dialog : R.layout.quiz_yuwan_tips_dialog_horizontal;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        initViews(v);
        fillTips();
    }

    private void initViews(View v) {
        closeButton = (ImageView) v.findViewById(R.id.quiz_yuwan_remind_close);
        closeButton.setOnClickListener(this);

        msg1View = (TextView) v.findViewById(R.id.quiz_yuwan_remind_msg1);
        msg2View = (TextView) v.findViewById(R.id.quiz_yuwan_remind_msg2);
        msg3View = (TextView) v.findViewById(R.id.quiz_yuwan_remind_msg3);
        msg4View = (TextView) v.findViewById(R.id.quiz_yuwan_remind_msg4);

    }

    /**
     * A settings array of exactly four entries is shown, each entry prefixed with its number, e.g.
     * "1." before the first; any other count leaves the layout's own text in place.
     */
    private void fillTips() {
        QuizSetting quizSetting = QuizIni.getQuizSetting();
        if (quizSetting != null) {
            String[] sources = quizSetting.getSilver_source();
            if (sources != null && sources.length > 0) {
                tipList = Arrays.asList(sources);
                if (tipList.size() == 4 && !tipList.isEmpty()) {
                    msg1View.setText("1." + tipList.get(0));
                    msg2View.setText("2." + tipList.get(1));
                    msg3View.setText("3." + tipList.get(2));
                    msg4View.setText("4." + tipList.get(3));
                }
            }

        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Sized after super.onStart so the settings apply to the shown window, centered and
        // wrapped to its content; both null checks skip sizing when there is no window.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button is registered with this listener, so any other id is ignored.
        if (id == R.id.quiz_yuwan_remind_close) {
            dismissDialog();

        }
    }
}
