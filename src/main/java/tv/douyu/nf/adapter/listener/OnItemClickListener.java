/*
 * Watches a RecyclerView's touches without consuming them. Both touch callbacks feed a
 * GestureDetector, and its listener turns taps and long presses into the callbacks. The detector
 * is built on the first intercepted event and rebuilt when a different RecyclerView sends one. For
 * each gesture, find maps the touch point to the row, its BaseViewHolder and its data position.
 * onSingleTapUp then checks the holder's registered children in order before falling back to the
 * whole-row click.
 */
package tv.douyu.nf.adapter.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * Touch listener for a RecyclerView whose adapter is a BaseAdapter: a tap on a data row gives
 * onItemClick, a tap on a child registered with BaseViewHolder.addOnClickListener gives
 * onItemChildClick, a long press gives onItemLongClick. Positions are data indices (the adapter's
 * headers are not counted); taps on headers are ignored. onItemClick hands on to onSimpleItemClick.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Created lazily in onInterceptTouchEvent, because no Context is available until a
     * RecyclerView sends an event.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * The RecyclerView the detector was built for; find reads the adapter and child views from it.
     */
    private RecyclerView recyclerView;

    public void onItemClick(BaseAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public void onSimpleItemClick(BaseAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Rebuilding for a new RecyclerView gives the detector that view's Context and points find
        // at that view.
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureListener());
        }
        gestureDetector.onTouchEvent(e);
        // Returning false never intercepts, so scrolling and the children's own touch handling go
        // on as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Target target = find(e);
            // A touch outside any row, on a header or on a list whose adapter is not a BaseAdapter
            // reports nothing.
            if (target == null) {
                return false;
            }
            // The first shown child whose screen bounds hold the tap wins. Example: a tap on
            // video_layout2 of an author row gives onItemChildClick with that TextView and the
            // row's data position.
            for (Integer id : target.holder.getChildClickViewIds()) {
                View child = target.holder.getView(id);
                if (child != null && child.isShown() && contains(child, e)) {
                    onItemChildClick(target.adapter, child, target.position);
                    return true;
                }
            }
            // No registered child matched, so the whole row gets the click.
            onItemClick(target.adapter, target.holder.itemView, target.position);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Target target = find(e);
            if (target != null) {
                onItemLongClick(target.adapter, target.holder.itemView, target.position);
            }
        }
    }

    /**
     * Result of one hit test: the adapter, the holder under the finger and its data position.
     */
    private static class Target {
        BaseAdapter adapter;
        BaseViewHolder holder;
        int position;
    }

    private Target find(MotionEvent e) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof BaseAdapter)) {
            return null;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        // Header rows and holders of any other type are dropped here.
        if (!(vh instanceof BaseViewHolder) || vh.getItemViewType() == BaseAdapter.HEADER_VIEW) {
            return null;
        }
        Target target = new Target();
        target.adapter = (BaseAdapter) recyclerView.getAdapter();
        target.holder = (BaseViewHolder) vh;
        // Converts the layout position to a data index. Example: with 2 headers, layout position 5
        // is data row 3. A negative result is dropped.
        target.position = vh.getLayoutPosition() - target.adapter.getHeaderLayoutCount();
        return target.position < 0 ? null : target;
    }

    private static boolean contains(View view, MotionEvent e) {
        int[] loc = new int[2];
        // Compares in screen coordinates against getRawX and getRawY, so the offsets of nested
        // parents and scrolling need not be added up.
        view.getLocationOnScreen(loc);
        float x = e.getRawX();
        float y = e.getRawY();
        // The edges are inclusive, so a tap exactly on the right or bottom border still counts.
        return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
    }
}
