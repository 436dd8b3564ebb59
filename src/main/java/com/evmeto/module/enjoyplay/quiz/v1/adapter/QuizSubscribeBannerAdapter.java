/*
 * Reports the number of tips and builds a new grey single-line TextView for each getView call.
 */
package com.evmeto.module.enjoyplay.quiz.v1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The tip lines that the vertical banner of the start dialog cycles through. */
public class QuizSubscribeBannerAdapter {
    private final List<String> tips;

    public QuizSubscribeBannerAdapter(List<String> tips) {
        // A null list becomes empty; a given list is kept rather than copied, so later changes to
        // it show here.
        this.tips = tips != null ? tips : new ArrayList<String>();
    }

    public int getCount() {
        return tips.size();
    }

    public View getView(Context context, int position) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.GRAY);
        view.setSingleLine(true);
        // position must lie between 0 and getCount() - 1, or the list throws.
        view.setText(tips.get(position));
        return view;
    }
}
