package com.evmeto.module.enjoyplay.quiz.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only digits in, and no value above max (the edit would be rejected). */
public class QuizNumInputFilter implements InputFilter {
    private final long max;

    public QuizNumInputFilter(long max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return accepts(result, max) ? null : "";
    }

    /** Empty text is accepted (the user clears the box); otherwise digits only and value <= max. */
    static boolean accepts(String text, long max) {
        if (text.length() == 0) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        if (text.length() > 18) {
            return false;
        }
        return Long.parseLong(text) <= max;
    }
}
