package com.dy.live.utils;

import android.text.SpannableStringBuilder;

/** Clean-up of danmaku lines before they are shown. */
public class DanmuUtils {
    /** The longest line shown; longer text is cut and ends with "…". */
    public static final int MAX_LENGTH = 100;

    /**
     * Turns line breaks into spaces and cuts the line at MAX_LENGTH characters; keepBreaks keeps
     * the line breaks.
     */
    public static SpannableStringBuilder formatDanmu(SpannableStringBuilder text, boolean keepBreaks) {
        if (text == null) {
            return new SpannableStringBuilder();
        }
        if (!keepBreaks) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\n' || c == '\r') {
                    text.replace(i, i + 1, " ");
                }
            }
        }
        if (text.length() > MAX_LENGTH) {
            text.delete(MAX_LENGTH, text.length());
            text.append('…');
        }
        return text;
    }
}
