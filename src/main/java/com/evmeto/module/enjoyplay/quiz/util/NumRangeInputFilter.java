package com.evmeto.module.enjoyplay.quiz.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter of the odds box: a decimal number with at most one digit after the point, between
 * MIN and MAX.
 */
public class NumRangeInputFilter implements InputFilter {
    public static final double MIN = 0;
    public static final double MAX = 10;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return accepts(result) ? null : "";
    }

    static boolean accepts(String text) {
        if (text.length() == 0) {
            return true;
        }
        if (!text.matches("\\d+(\\.\\d?)?")) {
            return false;
        }
        double v = Double.parseDouble(text.endsWith(".") ? text.substring(0, text.length() - 1) : text);
        return v >= MIN && v <= MAX;
    }
}
