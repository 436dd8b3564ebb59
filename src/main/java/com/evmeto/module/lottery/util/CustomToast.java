package com.evmeto.module.lottery.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a short toast at a point of the screen, e.g. "gift sent" next to the lottery apply icon.
 * One toast is shown at a time; release cancels it.
 */
public class CustomToast {
    private static CustomToast instance;
    private final Context context;
    private Toast toast;

    private CustomToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CustomToast getInstance(Context context) {
        if (instance == null) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    /**
     * Inflates layoutRes, puts the text in the TextView at textId (or the first TextView of the
     * layout) and shows it with its top-left corner at x, y.
     */
    public void showToast(String text, int layoutRes, int textId, Activity activity, int x, int y) {
        if (activity == null || CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        TextView textView = findTextView(view.findViewById(textId));
        if (textView == null) {
            textView = findTextView(view);
        }
        if (textView == null) {
            textView = new TextView(activity);
            view = textView;
        }
        textView.setText(text);
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.START, x, y);
        toast.show();
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
