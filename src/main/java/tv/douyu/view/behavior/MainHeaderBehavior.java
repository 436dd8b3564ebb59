/*
 * Tells a listener whether the video page's app bar is fully expanded, meaning its offset is zero.
 * Both onLayoutChild and setTopAndBottomOffset feed report(), and report() remembers the last
 * state sent, so the listener hears only real transitions between expanded and not expanded.
 */
package tv.douyu.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * The app bar behaviour of the video category page: tells the listener when the header becomes
 * fully expanded (true) or stops being so (false).
 */
public class MainHeaderBehavior extends AppBarLayout.Behavior {
    private HeaderActionExpandListener headerActionExpandListener;
    /**
     * Null before the first report; this makes the first layout always call onHeaderExpand once
     * with the state it finds.
     */
    private Boolean expanded;

    public MainHeaderBehavior() {
    }

    public MainHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderActionExpandListener(HeaderActionExpandListener listener) {
        this.headerActionExpandListener = listener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // Checked after super's layout, so an offset restored or adjusted there is the one
        // reported.
        report(getTopAndBottomOffset() == 0);
        return handled;
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        boolean changed = super.setTopAndBottomOffset(offset);
        // For example, an offset of 0 reports true and -120 reports false. Repeats of the current
        // state are filtered out in report().
        report(offset == 0);
        return changed;
    }

    private void report(boolean nowExpanded) {
        // The Boolean unboxes only after the null test. A listener set after the first report gets
        // nothing until the state next changes.
        if (expanded == null || expanded != nowExpanded) {
            expanded = nowExpanded;
            if (headerActionExpandListener != null) {
                headerActionExpandListener.onHeaderExpand(nowExpanded);
            }
        }
    }

    public interface HeaderActionExpandListener {
        void onHeaderExpand(boolean expand);
    }
}
