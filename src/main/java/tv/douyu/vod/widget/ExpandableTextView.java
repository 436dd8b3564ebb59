/*
 * A text view limited to two lines that any click on it toggles between that limit and no limit,
 * telling an optional listener the new state; setting a String resets it to collapsed.
 */
package tv.douyu.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows COLLAPSED_LINES lines and toggles to its full length on a click; the listener
 * hears each change.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    static final int COLLAPSED_LINES = 2;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // The view is its own click listener, so calling setOnClickListener again replaces the
        // toggle.
        setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only String arguments reach this overload; a CharSequence passed to setText goes to TextView
     * and leaves the expanded state as it was.
     */
    public void setText(String text) {
        super.setText(text);
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line limit.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (listener != null) {
            listener.onExpandStateChanged(this, expanded);
        }
    }
}
