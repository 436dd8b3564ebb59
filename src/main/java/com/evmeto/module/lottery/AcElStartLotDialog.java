/*
 * Builds its view in code: the info text, a start button and a rules link, each reporting to the
 * listener. Starting dismisses the dialog before onStartLot runs, while the rules link leaves the
 * dialog open.
 */
package com.evmeto.module.lottery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The anchor's confirmation before drawing a gift-count (爆灯) lottery: start now, or read the
 * rules. The dialog closes when the draw is started.
 */
public class AcElStartLotDialog extends DialogFragment {

    public interface DialogServiceListener {
        void onRuleClick();

        void onStartLot();
    }

    private DialogServiceListener listener;
    private String info;

    /**
     * info and listener are held in plain fields, not in the arguments bundle, so a fragment the
     * system recreates starts with both null; the null checks below cover that case.
     */
    public static AcElStartLotDialog newInstance(String info, DialogServiceListener listener) {
        AcElStartLotDialog dialog = new AcElStartLotDialog();
        dialog.info = info;
        dialog.listener = listener;
        return dialog;
    }

    public void setDialogServiceListener(DialogServiceListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title feature must be requested before the dialog gets its content, which
            // DialogFragment sets from the view returned here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(getContext());
        // A null info shows as an empty line.
        text.setText(info == null ? "" : info);
        root.addView(text);
        Button start = new Button(getContext());
        start.setText("开始抽奖");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onStartLot();
                }
            }
        });
        root.addView(start);
        TextView rule = new TextView(getContext());
        rule.setText("抽奖规则");
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRuleClick();
                }
            }
        });
        root.addView(rule);
        return root;
    }
}
