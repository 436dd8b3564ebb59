/*
 * Sets a fixed 12 sp, centred, single-line style with padding in code, overriding any text size,
 * gravity or padding given in the layout.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag label (small text with padding), as shown in a row of tags.
 */
public class TagsTextView extends TextView {

    public TagsTextView(Context context) {
        this(context, null);
    }

    public TagsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Padding is 8 dp across and 3 dp up and down, cut down to whole pixels: at density 1.5
        // that gives 12 and 4 (from 4.5).
        int h = (int) (8 * getResources().getDisplayMetrics().density);
        int v = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(h, v, h, v);
    }
}
