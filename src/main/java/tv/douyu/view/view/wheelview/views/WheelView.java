/*
 * Lays the visible rows out top to bottom and replaces them all at once: every change of adapter,
 * visible count or current item clears the children and asks the adapter for fresh rows. Touches
 * are taken away from the rows and turned into steps of whole rows. These steps go through
 * setCurrentItem, so clamping and listener calls happen in one place.
 */
package tv.douyu.view.view.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;

/**
 * A picker wheel: shows visibleItems rows around the current item, in the middle; a vertical drag
 * of one row's height moves the current item by one and tells the changing listeners.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * An odd count keeps the current row in the middle. An even count still shows count/2 rows on
     * each side, so 4 shows 5.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    /**
     * Upward finger travel not yet turned into a row step; negative for downward travel.
     */
    private float dragged;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps to the list, so a drag past either end stops on the first or last item.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rebuilds before telling the listeners, so they see the new rows.
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            // Still rebuilds, which refreshes the rows from the adapter.
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // the adapter lists the rows shown now
        viewAdapter.getItemViews().clear();
        int half = visibleItems / 2;
        // Near an end some of these indexes are out of range and give no row. At item 0 with 5
        // visible, only items 0..2 are added.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View row = viewAdapter.getItem(i, null, this);
            if (row != null) {
                addView(row);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so the rows never get the touch and every gesture reaches onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() == 0 ? 0 : getHeight() / Math.max(1, visibleItems);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                if (rowHeight > 0 && Math.abs(dragged) >= rowHeight) {
                    // Truncates toward zero and keeps the rest. With rows 40 high, a travel of 95
                    // moves two items on and leaves 15; a travel of -50 moves one item back and
                    // leaves -10.
                    int rows = (int) (dragged / rowHeight);
                    dragged -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
