/*
 * Replaces the copy, cut and paste actions of an AppCompatEditText's text context menu with span
 * handling of its own. Copy and cut take the current selection, strip SuggestionSpans, remove
 * #[pic,...] markers and trim, then put plain text on the clipboard. Paste turns every clipboard
 * item into styled text. When mIsFormatSpan is set, it also turns bracketed keys found in the
 * emoticon mapping into EmotionSpans before inserting. Other menu ids go to the framework.
 */
package com.evmeto.yuba.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evtaria.content.display.EmotionSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义处理{@link AppCompatEditText}的复制粘贴操作，
 * 不使用Android默认的方式，使用自定义的Spannable处理
 */
public class StyledEditText extends AppCompatEditText {
    /**
     * 是否格式化Span,额外的Span通常与帖子专门使用的Span对象相关联
     * 在此和 自定义Span处理#[pic,000001]]# 这种情况为别处。
     */
    private boolean mIsFormatSpan = true;

    public StyledEditText(Context context) {
        super(context);
        init(context);
    }

    public StyledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StyledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Sets the selection highlight color; every constructor runs this.
        setHighlightColor(ContextCompat.getColor(context, R.color.yb_span_highlight_in_touch_edit));
    }

    /**
     * 设置是否格式化Span
     *
     * @param formatSpan 是否格式化Span
     */
    public void setFormatSpan(boolean formatSpan) {
        this.mIsFormatSpan = formatSpan;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Copy, cut and paste are reported as handled here; only the default branch asks the
        // superclass.
        boolean consumed = true;
        // Without focus the range covers the whole text, from 0 to its length.
        int min = 0;
        int max = getText().length();

        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            // Selection ends may come in either order or be -1 when there is no selection.
            // Ordering them with min/max and clamping at 0 gives a valid range, e.g. start 7 and
            // end 3 yield min 3 and max 7.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        switch (id) {
            case android.R.id.paste:
                paste(min, max, true);
                break;

            case android.R.id.copy:
                setPrimaryClip(ClipData.newPlainText(null, getTransformedText(min, max)));
                // After copying, the selection collapses to a cursor at the end of the text.
                moveCursorToEnd();
                break;

            case android.R.id.cut:
                setPrimaryClip(ClipData.newPlainText(null, getTransformedText(min, max)));
                // Cut writes the clipboard first and only then deletes the same range from the
                // editable.
                deleteTextInternal(min, max);
                break;

            default:
                consumed = super.onTextContextMenuItem(id);
                break;
        }

        return consumed;
    }

    /**
     * Does nothing when the clipboard service is unavailable.
     */
    private void setPrimaryClip(ClipData clip) {
        ClipboardManager clipboard = (ClipboardManager) getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    private CharSequence getTransformedText(int start, int end) {
        // Suggestion spans are stripped before the pic markers are removed. filterSpan's
        // replaceAll returns a String, so the clipboard receives unstyled text.
        return filterSpan(removeSuggestionSpans(getText().subSequence(start, end)));
    }

    private CharSequence removeSuggestionSpans(CharSequence text) {
        if (text instanceof Spanned) {
            Spannable spannable;
            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                // A Spanned that is not Spannable is copied into a SpannableString so its spans
                // can be removed; that copy is what gets returned.
                spannable = new SpannableString(text);
                text = spannable;
            }

            SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
            for (int i = 0, n = spans.length; i < n; i++) {
                spannable.removeSpan(spans[i]);
            }
        }

        return text;
    }

    private void deleteTextInternal(int start, int end) {
        getText().delete(start, end);
    }

    private void moveCursorToEnd() {
        CharSequence text = getText();
        // An EditText's getText() is an Editable, which is Spannable, so this cast holds.
        Spannable spannable = (Spannable) text;
        Selection.setSelection(spannable, text.length());
    }

    private void paste(int min, int max, boolean withFormatting) {
        // getText() is Spannable, so suggestions are stripped from the live editable in place, and
        // that same object is edited below.
        CharSequence text = removeSuggestionSpans(getText());
        ClipboardManager clipboard = (ClipboardManager) getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                // The first non-null item replaces the selected range. Each later item goes in at
                // the cursor, preceded by a newline.
                boolean didFirst = false;

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    CharSequence paste;
                    if (withFormatting) {
                        // Get a styled text.
                        paste = clipData.getItemAt(i).coerceToStyledText(getContext());
                    } else {
                        // Get plain text without styling.
                        paste = clipData.getItemAt(i).coerceToText(getContext());
                        if (paste instanceof Spanned) {
                            paste = paste.toString();
                        }
                    }
                    if (paste != null) {
                        if (mIsFormatSpan) {
                            // formatSpan builds a new SpannableStringBuilder and leaves the
                            // clipboard data untouched.
                            paste = formatSpan(paste);
                        }

                        if (!didFirst) {
                            Spannable spannable = (Spannable) text;
                            // The cursor is placed at max before the replace. getSelectionEnd() in
                            // the else branch then supplies the insertion point for later items.
                            Selection.setSelection(spannable, max);
                            ((Editable) text).replace(min, max, paste);
                            didFirst = true;
                        } else {
                            ((Editable) text).insert(getSelectionEnd(), "\n");
                            ((Editable) text).insert(getSelectionEnd(), paste);
                        }
                    }
                }
            }
        }
    }

    private SpannableStringBuilder formatSpan(CharSequence source) {
        // Finds a '[', then one or more CJK ideographs or digits matched lazily, then a ']'. For
        // "a[12]b" the match runs from 1 to 5.
        SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(source);
        //获取需要解析的文本
        String pattern = "\\[[\\u4e00-\\u9fa5\\d]+?\\]";
        Pattern patten = Pattern.compile(pattern);
        Matcher matcher = patten.matcher(stringBuilder);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            String key = matcher.group(0);

            // Drops the surrounding brackets, e.g. "[12]" gives the lookup key "12".
            String groupKey = key.substring(1, key.length() - 1);

            String index = EmoticonMappingHelper.getInstance().getEmoticonIndex(groupKey);

            // Keys with no mapping keep their literal bracketed text.
            if (!TextUtils.isEmpty(index)) {
                // setSpan does not change the text length, so the positions of later matches stay
                // aligned.
                stringBuilder.setSpan(new EmotionSpan(getContext(), index), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stringBuilder;
    }

    /**
     * 过滤掉预留的图片Span
     */
    private CharSequence filterSpan(CharSequence source) {
        //获取需要解析的文本
        String pattern = "#\\[pic,[^\\[|^\\]]+?\\]";
        // Matches "#[pic," followed by one or more characters other than '[', '|', '^' and ']',
        // then ']'. For example, "hi #[pic,7] x" becomes "hi  x", since trim only removes
        // whitespace at the two ends.
        Pattern patten = Pattern.compile(pattern);
        Matcher matcher = patten.matcher(source);
        return matcher.replaceAll("").trim();
    }
}
