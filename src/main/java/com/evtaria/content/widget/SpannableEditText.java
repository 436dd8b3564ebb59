package com.evtaria.content.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The post editor: typing "@" or "#" asks the listener for a user or topic (type 0 or 1), picked
 * mentions and topics are inserted highlighted, and at most setMaxCount emoticons ("[name]") are
 * accepted.
 */
public class SpannableEditText extends AppCompatEditText {
    private static final Pattern EMOTICON = Pattern.compile("\\[[\\u4e00-\\u9fa5\\d]+?\\]");
    private OnInputChangedListener mListener;
    private int mMaxCount = Integer.MAX_VALUE;

    public SpannableEditText(Context context) {
        super(context);
        init();
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpannableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed character counts, not pasted or set text.
                if (count == 1 && before == 0 && mListener != null) {
                    char c = s.charAt(start);
                    if (c == '@') {
                        mListener.onSpecialCharacters(0);
                    } else if (c == '#') {
                        mListener.onSpecialCharacters(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int added = getEmoticonNumber(source.subSequence(start, end));
                if (added == 0) {
                    return null;
                }
                int kept = getEmoticonNumber(dest) - getEmoticonNumber(dest.subSequence(dstart, dend));
                return kept + added > mMaxCount ? "" : null;
            }
        }});
    }

    public void setOnInputChangedListener(OnInputChangedListener listener) {
        mListener = listener;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * The number of emoticon codes ("[name]") in text; null gives 0.
     */
    public int getEmoticonNumber(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int n = 0;
        Matcher m = EMOTICON.matcher(text);
        while (m.find()) {
            n++;
        }
        return n;
    }

    /**
     * Shows content with its emoticons, mentions and topics marked, cursor at the end.
     */
    public void setContent(String content) {
        if (content == null) {
            return;
        }
        setText(ContentManager.getInstance().getRichParser(getContext()).parseWithFlags(content, 0x1F));
        setSelection(length());
    }

    /**
     * The text to send.
     */
    public String getContent() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Inserts "@name " at the cursor; when the "@" was just typed (isInputChar), only the name
     * and the space follow it.
     */
    public void appendMention(String name, boolean isInputChar) {
        insertTagged(name, '@', "@" + name + " ", isInputChar, 0);
    }

    /**
     * Inserts the topic as the topic page gives it, "#topic#", and a space at the cursor; when the
     * opening "#" was just typed, the topic takes its place.
     */
    public void appendTopic(String topic, boolean isInputChar) {
        insertTagged(topic, '#', topic + " ", isInputChar, 1);
    }

    private void insertTagged(String name, char mark, String full, boolean isInputChar, int kind) {
        Editable editable = getText();
        if (editable == null || name == null) {
            return;
        }
        int cursor = Math.max(getSelectionStart(), 0);
        int start = cursor;
        if (isInputChar && cursor > 0 && editable.charAt(cursor - 1) == mark) {
            start = cursor - 1;
        }
        SpannableStringBuilder tag = new SpannableStringBuilder(full);
        tag.setSpan(new RichClickSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)),
                0, full.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.replace(start, cursor, tag);
        setSelection(Math.min(start + tag.length(), editable.length()));
    }

    public interface OnInputChangedListener {
        /**
         * 0: "@" typed, 1: "#" typed.
         */
        void onSpecialCharacters(int type);
    }
}
