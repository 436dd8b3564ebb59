package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The agreement to the live rules that a first-time broadcaster ticks before starting. The start
 * buttons check isChecked while this view is shown.
 */
public class StartLiveRulesView extends LinearLayout {
    private final CheckBox checkBox;

    public StartLiveRulesView(Context context) {
        this(context, null);
    }

    public StartLiveRulesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        checkBox = new CheckBox(context);
        checkBox.setText("我已阅读并同意直播协议");
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
