package com.evmeto.live.common.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.evmeto.live.common.views.MyImageSpan;

/**
 * A chat or broadcast line being built: every append goes to the end of the builder given to the
 * constructor (the same object, so text appended to it directly also counts).
 */
public class ChatBaseBean {
    protected SpannableStringBuilder spanBuilder;

    public ChatBaseBean(SpannableStringBuilder builder) {
        this.spanBuilder = builder == null ? new SpannableStringBuilder() : builder;
    }

    public SpannableStringBuilder getSpannable() {
        return spanBuilder;
    }

    public SpannableStringBuilder getBuilder() { return spanBuilder; }

    public SpannableStringBuilder getText() { return spanBuilder; }

    public SpannableStringBuilder getSpannableText() { return spanBuilder; }

    public SpannableStringBuilder buildContent() { return spanBuilder; }

    /** Appends text in the given colour; null text appends nothing. */
    public void appendText(String text, int color) {
        if (text == null) {
            return;
        }
        int start = spanBuilder.length();
        spanBuilder.append(text);
        spanBuilder.setSpan(new ForegroundColorSpan(color), start, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }



    /** Appends text in the given colour and size (dp). */
    public void appendSizedText(String text, int color, int sizeDp) {
        if (text == null) {
            return;
        }
        int start = spanBuilder.length();
        appendText(text, color);
        spanBuilder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public void appendSpannable(SpannableStringBuilder text) {
        if (text != null) {
            spanBuilder.append(text);
        }
    }

    /** Appends placeholder and draws the drawable resId over it. */
    public void appendImage(Context context, String placeholder, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        if (d == null) {
            return;
        }
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        appendDrawable(placeholder, d);
    }


    /** Like appendImage, with the icon scaled to sizePx high (width kept in proportion). */
    public void appendSizedIcon(Context context, String placeholder, int resId, int sizePx) {
        Drawable d = context.getResources().getDrawable(resId);
        if (d == null) {
            return;
        }
        int h = d.getIntrinsicHeight();
        int w = h > 0 ? d.getIntrinsicWidth() * sizePx / h : sizePx;
        d.setBounds(0, 0, w, sizePx);
        appendDrawable(placeholder, d);
    }

    /**
     * Puts the icon on a placeholder right after current, the text built so far (its length gives
     * the position). first tells whether it is the first icon of a row of icons.
     */
    public void appendImage(Context context, String current, String placeholder, int resId, boolean first) {
        int pos = current == null ? spanBuilder.length() : Math.min(current.length(), spanBuilder.length());
        Drawable d = context.getResources().getDrawable(resId);
        if (d == null || placeholder == null) {
            return;
        }
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        spanBuilder.insert(pos, placeholder);
        spanBuilder.setSpan(new MyImageSpan(d), pos, pos + placeholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Appends placeholder to be drawn as the image at url, scaled by scale, once it is loaded. A
     * loaded image is looked up in the bitmap cache; until then the placeholder stays as text.
     */
    public void appendImageUrl(String placeholder, String url, float scale) {
        if (placeholder == null) {
            return;
        }
        Bitmap bm = url == null ? null : IMAGE_CACHE.get(url);
        if (bm == null) {
            spanBuilder.append(placeholder);
            return;
        }
        Drawable d = new BitmapDrawable(bm);
        d.setBounds(0, 0, (int) (bm.getWidth() * scale / 3f), (int) (bm.getHeight() * scale / 3f));
        appendDrawable(placeholder, d);
    }


    /** Images already loaded for url icons, by url (the image loaders put them here). */
    public static final java.util.Map<String, Bitmap> IMAGE_CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    private void appendDrawable(String placeholder, Drawable d) {
        if (placeholder == null) {
            return;
        }
        int start = spanBuilder.length();
        spanBuilder.append(placeholder);
        spanBuilder.setSpan(new MyImageSpan(d), start, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
