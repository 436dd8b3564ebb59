/*
 * Builds a styled Spannable through chained calls on one SpannableStringBuilder. textEnd marks
 * where the next appended piece starts, and each append-style method sets its spans over the range
 * from textEnd before moving it forward. setTextColor and setTextSize turn on color and size
 * styling for later calls; colorText and sizeText instead style the first match of a string
 * already in the text. The image methods cover placeholder text with an image span, and build or
 * buildCopy return the result.
 */
package tv.douyu.view.fragment.newsearch.view.span;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * 帮助构建带格式文字的工具类
 */
public class RichTextBuilder {
    private SpannableStringBuilder builder;
    private Context context;
    private static final String BITMAP_PLACEHOLDER = "[bitmap]";
    private boolean colorEnabled = false; // 是否开启字体颜色效果
    private int textColor; // 字体颜色
    private boolean sizeEnabled = false;  // 是否开启字体大小
    private float textSize;
    /**
     * End of the text this builder has styled so far. append, insert and the clickable and bitmap
     * methods move it forward. deleteRange moves it back by the deleted length.
     */
    private int textEnd = 0;

    public RichTextBuilder(Context context) {
        builder = new SpannableStringBuilder();
        this.context = context;
    }

    public RichTextBuilder(Context context, CharSequence text) {
        builder = new SpannableStringBuilder(text);
        textEnd = text.length();
        this.context = context;
    }

    public RichTextBuilder append(CharSequence text) {
        builder.append(text);
        // Color is set on textEnd to textEnd + length only while colorEnabled. Example: with
        // textEnd 5, appending "abc" colors 5 to 8 and moves textEnd to 8.
        applyColor(textEnd, textEnd + text.length());
        textEnd += text.length();
        return this;
    }

    public RichTextBuilder insert(CharSequence text, int start) {
        // Colors the inserted range at start, not at textEnd; textEnd still grows by the inserted
        // length, so it stays at the end when the insert is at or before it.
        builder.insert(start, text, 0 ,text.length());
        applyColor(start, text.length() + start);
        textEnd += text.length();
        return this;
    }

    public RichTextBuilder appendRange(CharSequence text, int start, int end) {
        builder.append(text, start, end);
        applyColor(textEnd, textEnd + (end - start));
        textEnd = textEnd + (end - start);
        return this;
    }

    public RichTextBuilder appendChar(char ch) {
        builder.append(ch);
        applyColor(textEnd, textEnd + 1);
        textEnd = textEnd + 1;
        return this;
    }

    public RichTextBuilder appendResource(int textRes) {
        return append(context.getText(textRes));
    }

    /**
     * SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span, while text
     * appended at its end stays outside it.
     */
    private RichTextBuilder applyColor(int start, int end) {
        if (colorEnabled) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder setClickSpan(int start, int end, TouchableSpan.OnClickListener listener, Object... data) {
        final int DEFAULT_COLOR = context.getResources().getColor(R.color.cmm_text_color_black);
        // Without setTextColor, the click color is the cmm_text_color_black resource; only data[0]
        // becomes the span's data, or "" when none is given. textEnd is not moved.
        int textColor = colorEnabled ? this.textColor : DEFAULT_COLOR;
        TouchableSpan span = new TouchableSpan(data == null || data.length == 0 ? "" : data[0], textColor, listener);
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder setClickSpanIfInRange(int start, int end, TouchableSpan.OnClickListener listener, Object... data) {
        // The test reduces to end <= textEnd. Example: start 2 and end 6 with textEnd 5 give 3 >=
        // 4, so no span is set.
        if (textEnd - start >= end - start) {
            setClickSpan(start, end, listener, data);
        }

        return this;
    }

    public RichTextBuilder appendClickableResource(int resId, TouchableSpan.OnClickListener listener, Object... data) {
        return appendClickable(context.getString(resId), listener, data);
    }

    public RichTextBuilder appendClickable(CharSequence text, TouchableSpan.OnClickListener listener, Object... data) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        return appendClickableRange(text, 0, text.length(), listener, data);
    }

    public RichTextBuilder appendClickableRange(CharSequence text, int start, int end, TouchableSpan.OnClickListener listener, Object... data) {
        // Returns unchanged for empty text or when end - start exceeds text.length(); otherwise
        // the slice is appended and made clickable from the old textEnd. Example: with textEnd 4,
        // the slice 0 to 3 spans 4 to 7 and textEnd becomes 7.
        if (TextUtils.isEmpty(text) || end - start > text.length()) {
            return this;
        }

        builder.append(text, start, end);
        int length = end - start;
        setClickSpan(textEnd, textEnd + length, listener, data);
        textEnd += length;
        return this;
    }

    /**
     * 若该字符串在文本里,则设置为高亮色
     */
    public RichTextBuilder colorText(String text) {
        if (TextUtils.isEmpty(text) || !colorEnabled) {
            return this;
        }
        String str = builder.toString();
        // indexOf finds only the first match in the whole text, so later matches are not styled,
        // and a missing string (-1) sets nothing.
        int start = str.indexOf(text);
        int end = start + text.length();
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return this;
    }

    public RichTextBuilder sizeText(String text) {
        if (TextUtils.isEmpty(text) || !sizeEnabled) {
            return this;
        }

        String str = builder.toString();
        int start = str.indexOf(text);
        int end = start + text.length();

        if (start >= 0) {
            // The size is cut to whole pixels, so 14.7 becomes 14; AbsoluteSizeSpan with dip false
            // reads it as pixels, which matches getDimension in setTextSizeRes.
            int pixel = Float.valueOf(textSize).intValue();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(pixel, false);
            builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public RichTextBuilder appendBitmapResource(int bitmapRes, int alignment) {
        // The placeholder is appended here, and appendBitmap then covers it starting at textEnd,
        // which still points at the placeholder's first character.
        builder.append(BITMAP_PLACEHOLDER);
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, bitmapRes);
        return appendBitmap(bitmap, alignment);
    }

    /**
     * 在已追加的占位文字上设置位图
     */
    public RichTextBuilder appendBitmap(Bitmap bitmap, int alignment) {
        return appendBitmapWithText(bitmap, alignment, BITMAP_PLACEHOLDER);
    }

    public RichTextBuilder appendBitmapWithText(Bitmap bitmap, int alignment, String text) {
        // Appends no text: the caller must already have added text of this length at textEnd,
        // which the span then covers. AlignCenterImageSpan is used, so ALIGN_BASELINE centers the
        // bitmap in the line.
        AlignCenterImageSpan bitmapSpan = new AlignCenterImageSpan(context, bitmap, alignment);
        builder.setSpan(bitmapSpan,textEnd, textEnd + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textEnd += text.length();
        return this;
    }

    public RichTextBuilder appendDrawable(Drawable drawable, int alignment) {
        return appendDrawableWithText(drawable, alignment, BITMAP_PLACEHOLDER);
    }

    public RichTextBuilder appendDrawableWithText(Drawable drawable, int alignment, String text) {
        builder.append(text);
        // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size here;
        // this path uses plain ImageSpan, not AlignCenterImageSpan.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, alignment);
        builder.setSpan(span, textEnd, textEnd + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textEnd += text.length();
        return this;
    }

    public RichTextBuilder setTextColor(int color) {
        this.textColor = color;
        colorEnabled = true;
        return this;
    }

    public RichTextBuilder setTextSize(float size) {
        this.textSize = size;
        sizeEnabled = true;
        return this;
    }

    public RichTextBuilder setTextSizeRes(int res) {
        return setTextSize(context.getResources().getDimension(res));
    }

    public RichTextBuilder setTextColorRes(int res) {
        return setTextColor(context.getResources().getColor(res));
    }

    public RichTextBuilder disableColor() {
        colorEnabled = false;
        return this;
    }

    public RichTextBuilder deleteRange(int start, int end) {
        builder.delete(start, end);
        // textEnd drops by the deleted length wherever the range lies.
        textEnd -= end - start;
        return this;
    }

    public int length() {
        // Reports the builder's character count, not textEnd.
        return builder.length();
    }

    public RichTextBuilder clear() {
        // Resets the text, the spans, the color flag and textEnd, but leaves sizeEnabled and
        // textSize as they were.
        builder.clearSpans();
        builder.clear();
        builder.clearSpans();
        disableColor();
        textEnd = 0;
        return this;
    }

    public Spannable build() {
        // Returns the live builder, so later calls keep changing the returned Spannable; buildCopy
        // returns a SpannableString snapshot with the current spans.
        return builder;
    }

    public Spannable buildCopy() {
        return new SpannableString(this.builder);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
