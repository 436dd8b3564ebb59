/*
 * Cycles a TextView through a list of colored text items. setTextContent stores a copy and shows
 * the first item, a self-reposting Runnable advances the index every SWITCH_MS, and the attach and
 * detach callbacks start and stop that loop. updateItem swaps one entry in place, and
 * TextItem.toSpanned builds fresh color spans each time an item is shown.
 */
package tv.douyu.business.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that switches through its items in turn (every SWITCH_MS while attached). Each
 * item is a text colored in stretches: colors[i] from offsets[i] to offsets[i + 1].
 */
public class VerticalSwitchTextView extends TextView {
    private static final long SWITCH_MS = 3000;

    private List<TextItem> items;
    /**
     * Position of the shown item; showCurrent takes it modulo the list size.
     */
    private int index;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            if (items != null && items.size() > 1) {
                index = (index + 1) % items.size();
                showCurrent();
            }
            // Reposts itself even when the list has one item or none, so the loop keeps running
            // until detach removes it.
            postDelayed(this, SWITCH_MS);
        }
    };

    public VerticalSwitchTextView(Context context) {
        super(context);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<TextItem> getListItems() {
        return items;
    }

    /** Takes a copy of the list and starts again at its first item. */
    public void setTextContent(List<TextItem> list) {
        items = list == null ? null : new ArrayList<>(list);
        index = 0;
        showCurrent();
        // Removing first keeps a second setTextContent call from leaving two switchers posted,
        // which would advance the text twice per period.
        removeCallbacks(switcher);
        postDelayed(switcher, SWITCH_MS);
    }

    /** Replaces one item; shown at once when it is the current one. */
    public void updateItem(TextItem item, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        if (position == index) {
            showCurrent();
        }
    }

    private void showCurrent() {
        if (items == null || items.isEmpty()) {
            setText("");
        } else {
            setText(items.get(index % items.size()).toSpanned());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (items != null) {
            removeCallbacks(switcher);
            postDelayed(switcher, SWITCH_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted loop while the view is off the window; onAttachedToWindow starts it
        // again.
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }

    public static class TextItem {
        private final String text;
        private final int[] colors;
        private final int[] offsets;

        public TextItem(String text, int[] colors, int[] offsets) {
            this.text = text == null ? "" : text;
            this.colors = colors;
            this.offsets = offsets;
        }

        public String getText() {
            return text;
        }

        CharSequence toSpanned() {
            SpannableString span = new SpannableString(text);
            if (colors != null && offsets != null) {
                // Pairs colors[i] with the stretch from offsets[i] to offsets[i + 1]. For "abcdef"
                // with two colors and offsets {0, 2, 9}, the first color covers "ab" and the
                // second covers "cdef", because 9 is clamped to the length 6; end is never below
                // start.
                for (int i = 0; i < colors.length && i + 1 < offsets.length; i++) {
                    int start = Math.max(0, Math.min(offsets[i], text.length()));
                    int end = Math.max(start, Math.min(offsets[i + 1], text.length()));
                    span.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return span;
        }
    }
}
