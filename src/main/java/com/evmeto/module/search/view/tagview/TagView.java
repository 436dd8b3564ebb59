/*
 * Keeps the Tag list and the child TextViews in step: addTag appends to both and removeAllTags
 * clears both, so child i shows tags[i]. onMeasure and onLayout run the same left-to-right
 * wrapping with fixed gaps between tags and between rows; if the two drift apart, tags get placed
 * where no height was reserved. The click listener is read at tap time, so it can be set before or
 * after the tags are added.
 */
package com.evmeto.module.search.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap: each tag is a text chip, drawn from its Tag (text, colours,
 * border or background drawable, size and maximum width, past which the text ends in an ellipsis). A tap tells
 * the OnTagClickListener.
 */
public class TagView extends ViewGroup {

    /**
     * getTags hands out a copy, so callers cannot change this list behind the child views.
     */
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private int lineMargin;
    private int tagMargin;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Both gaps are 8dp turned into pixels once, at construction.
        lineMargin = (int) (8 * density);
        tagMargin = (int) (8 * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void addTag(Tag tag) {
        if (tag != null) {
            tags.add(tag);
            // The position is fixed when the chip is made and equals the tag's index in the list.
            addView(createTagView(tag, tags.size() - 1));
        }
    }

    public void addTags(List<Tag> newTags) {
        if (newTags != null) {
            for (Tag tag : newTags) {
                addTag(tag);
            }
        }
    }

    public List<Tag> getTags() {
        return new ArrayList<>(tags);
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private View createTagView(final Tag tag, final int position) {
        TextView view = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (5 * density);
        view.setPadding(padH, padV, padH, padV);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(tag.text);
        view.setTextColor(tag.textColor);
        // Text size is read as sp, while maxWidth below is read as dp and turned into pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        if (tag.maxWidth > 0) {
            view.setMaxWidth((int) (tag.maxWidth * density));
        }
        // A Tag's own background drawable wins; fillColor, borderWidth and borderColor are used
        // only when it is null.
        if (tag.background != null) {
            view.setBackground(tag.background);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(tag.fillColor);
            // borderWidth goes in as pixels, unscaled by density.
            drawable.setStroke(tag.borderWidth, tag.borderColor);
            drawable.setCornerRadius(4 * density);
            view.setBackground(drawable);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the chips were made is still
                // told.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row width excludes horizontal padding; the same rule is repeated in onLayout.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a chip at the row width, so a very long tag ends in an ellipsis instead
            // of overflowing, and its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps a chip wider than the row on a row of its own instead of leaving an
            // empty line. Example: width 300, chips of 120 with gaps of 8 give x = 128, then 256,
            // and the third chip needs 376 > 300, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + tagMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The trailing gaps are not added to the height, and with no children the height is 0
        // before padding.
        int height = getChildCount() == 0 ? 0 : y + lineHeight;
        // Width always takes the spec's size, while height follows the measured rows within the
        // spec's limits.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            // Child positions are shifted by the left and top padding that onMeasure left out of
            // its sums.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + tagMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
