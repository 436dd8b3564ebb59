/*
 * Holds at most one toast for the experience message: setCustomView builds it from the LvInfo text
 * and cancels any earlier one, while show and cancel act only once a toast has been built.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.bean.LvInfo;

/**
 * The experience toast: type "1" tells of a level up, any other type of the experience gained.
 */
public class ReactToast {
    private final Context mContext;
    private Toast mToast;

    public ReactToast(Context context) {
        mContext = context;
    }

    /**
     * For example, title "Sign", addEx 5, currentEx 20 and totalEx 100 give "Sign 经验+5 (20/100)";
     * a null title leaves a leading space.
     */
    static String text(LvInfo info) {
        if ("1".equals(info.getToastType())) {
            return "恭喜升级到LV" + info.getCurrentLevel();
        }
        String title = info.getToastTitle() == null ? "" : info.getToastTitle();
        return title + " 经验+" + info.getAddEx() + " (" + info.getCurrentEx() + "/" + info.getTotalEx() + ")";
    }

    public void setCustomView(LvInfo info) {
        if (mToast != null) {
            // Cancelling first keeps an older toast from staying on screen beside the new one.
            mToast.cancel();
        }
        TextView view = new TextView(mContext);
        view.setText(text(info));
        mToast = new Toast(mContext);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
