package com.dy.live.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 红包雨规则: the rule of the red-packet rain (an anchor who has been live for one hour during the
 * event gets the rain dropped on the hour), with a close entry. type 0 is the viewer's room.
 */
public class RedRainRuleDialog extends DialogFragment {

    private static final String KEY_TYPE = "type";

    public static RedRainRuleDialog newInstance(int type) {
        RedRainRuleDialog dialog = new RedRainRuleDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("红包雨规则");
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        TextView rule = new TextView(context);
        rule.setText("活动期间开播满1小时，即可领取正点投放的红包雨！");
        rule.setTextColor(Color.DKGRAY);
        rule.setPadding(0, pad, 0, pad);
        layout.addView(rule);
        TextView close = new TextView(context);
        close.setText("知道了");
        close.setTextColor(Color.parseColor("#ff7700"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        layout.addView(close);
        return layout;
    }

    /** Shows the dialog on the activity of context (a FragmentActivity) unless already added. */
    public void showDialog(Context context, String tag) {
        if (!(context instanceof FragmentActivity) || isAdded() || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
