/*
 * Builds a vertical list of text items at runtime. add creates a TextView tagged with its title.
 * That title is the key that showItemsView and hideItemsView look up through findViewWithTag, and
 * it is also the value passed to the click listener.
 */
package tv.douyu.view.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical list of titled items; each item is found by its title to show or hide it.
 */
public class CustomLinearLayout extends LinearLayout {
    private OnItemClickListener onItemClickListener;

    public CustomLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Adds an item with the title. */
    public void add(final String title) {
        TextView item = new TextView(getContext());
        item.setText(title);
        // The tag is the title string itself. Two items with the same title share a key, and
        // findViewWithTag returns the first match it reaches.
        item.setTag(title);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // This is 12 dp converted to pixels with the display density, for example 36 px on a
        // density-3 screen.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the items were added
                // still receives their clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(title);
                }
            }
        });
        addView(item);
    }

    public void showItemsView(String title) {
        View item = findViewWithTag(title);
        // A title with no matching item is ignored.
        if (item != null) {
            item.setVisibility(VISIBLE);
        }
    }

    public void hideItemsView(String title) {
        View item = findViewWithTag(title);
        if (item != null) {
            // GONE, unlike INVISIBLE, also frees the item's space in the list.
            item.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String title);
    }
}
