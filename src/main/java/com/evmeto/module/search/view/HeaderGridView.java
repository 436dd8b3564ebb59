/*
 * Wraps whatever adapter is set in a private WrapperAdapter that turns each header and footer into
 * a full row of cells, so the grid counts header rows times columns before the first real item.
 * The header and footer lists are shared by the view and the wrapper, and adding to either after
 * setAdapter notifies the wrapper so the grid recounts. performItemClick takes those header cells
 * off again. The view listens to its own scrolling and drives the paging callback through the
 * lastPage and lastItemReported flags.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header and footer rows, and paging: when the last item scrolls into
 * view and the last page has not been reached, the OnLastItemVisibleListener is told (once per
 * time the end comes into view). Each header or footer takes a whole row; the other cells of its
 * row are empty. Click listeners get the item's position in the adapter handed to setAdapter (the header cells
 * not counted), as their callers index that adapter with it.
 */
public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {

    /**
     * Called from onScroll at most once each time the end comes into view, and never while
     * lastPage is set.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapperAdapter wrapper;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean lastPage;
    /**
     * Set when the end has been reported, and cleared when the end leaves view or a new page is
     * allowed, so one arrival at the end gives one callback.
     */
    private boolean lastItemReported;

    public HeaderGridView(Context context) {
        super(context);
        // The view is its own scroll listener, so a later setOnScrollListener from outside
        // replaces it and paging callbacks stop.
        setOnScrollListener(this);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.lastItemVisibleListener = listener;
    }

    /** On the last page the end of the list no longer asks for more. */
    public void setIsLastPage(boolean isLastPage) {
        this.lastPage = isLastPage;
        // Clearing the flag lets the next onScroll report again even if the end is still in view,
        // so a short page that does not fill the screen can ask for the next page at once.
        if (!isLastPage) {
            lastItemReported = false;
        }
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop feeding change notices into a wrapper the grid no longer uses.
        if (wrapper != null) {
            wrapper.adapter.unregisterDataSetObserver(wrapper.observer);
        }
        // A null adapter passes null to the grid, so later addHeaderView calls notify nothing.
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Example: with 2 headers and 3 columns, grid position 7 reaches listeners as 1, the
        // second item of the inner adapter.
        return super.performItemClick(view, position - headers.size() * columns(), id);
    }

    private int columns() {
        // Zero or negative counts, such as the auto-fit value before layout has fixed the columns,
        // fall back to 1, so the divisions and modulos below never divide by zero.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts include header, footer and filler cells. Example: first 10, visible 6, total 16
        // gives 16 >= 16, so it is at the end; an empty grid (total 0) never is.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!atEnd) {
            lastItemReported = false;
        } else if (!lastPage && !lastItemReported && lastItemVisibleListener != null) {
            // The flag is set before the listener runs, so a scroll event raised during the
            // callback cannot report twice.
            lastItemReported = true;
            lastItemVisibleListener.onLastItemVisible();
        }
    }

    /** Puts header and footer rows around the items, each followed by empty filler cells. */
    private class WrapperAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver observer;
        /** The first cell of the row last made. */
        private View rowStart;

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header fills a whole row, so it takes as many cells as there are columns.
            return headers.size() * columns();
        }

        private int itemCellsWithFill() {
            int count = adapter.getCount();
            int rem = count % columns();
            // Pads the last item row only when footers follow, so the first footer starts a new
            // row. Example: 7 items in 3 columns leaves remainder 1, giving 9 cells; with no
            // footers it stays 7.
            return footers.isEmpty() || rem == 0 ? count : count + columns() - rem;
        }

        @Override
        public int getCount() {
            // Example: 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCellsWithFill() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int itemPos = position - headerCells();
            return itemPos >= 0 && itemPos < adapter.getCount() ? adapter.getItem(itemPos) : null;
        }

        @Override
        public long getItemId(int position) {
            int itemPos = position - headerCells();
            return itemPos >= 0 && itemPos < adapter.getCount() ? adapter.getItemId(itemPos) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int itemPos = position - headerCells();
            // Header, footer and filler cells are disabled, so they never take clicks or
            // selection.
            return itemPos >= 0 && itemPos < adapter.getCount() && adapter.isEnabled(itemPos);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int itemPos = position - headerCells();
            if (itemPos >= 0 && itemPos < adapter.getCount()) {
                return adapter.getItemViewType(itemPos);
            }
            // The grid does not recycle cells of this type, so a header or footer cell is never
            // handed to the inner adapter as its convertView.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = cellView(position, convertView, parent);
            // Keeps the first cell of each row so that filler cells built later in the same row
            // can copy its measured height.
            if (position % columns() == 0) {
                rowStart = view;
            }
            return view;
        }

        private View cellView(int position, View convertView, ViewGroup parent) {
            int itemPos = position - headerCells();
            if (itemPos >= 0 && itemPos < adapter.getCount()) {
                return adapter.getView(itemPos, convertView, parent);
            }
            View full = null;
            if (itemPos < 0) {
                // Only the first cell of a header row carries the header. Example: with 3 columns,
                // position 3 shows header 1, and positions 4 and 5 are empty fillers.
                if (position % columns() == 0) {
                    full = headers.get(position / columns());
                }
            } else {
                // Counts from the end of the padded item cells. Example: 7 items in 3 columns give
                // itemPos 9 as footer cell 0, so footer 0; itemPos 7 and 8 come out negative and
                // stay fillers in the last item row.
                int footerCell = itemPos - itemCellsWithFill();
                if (footerCell >= 0 && footerCell % columns() == 0) {
                    full = footers.get(footerCell / columns());
                }
            }
            // the grid puts each row below its last cell, so a filler cell is as tall as its row's first
            final View first = rowStart;
            FrameLayout cell = full == null ? new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Before any row start exists, the filler keeps the height spec it was given.
                    super.onMeasure(widthMeasureSpec, first == null ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(first.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            } : new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // a header or footer row spans the grid's width, not its first column's
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                    // The grid's inner width is forced exactly, while the height is left to the
                    // header's own content.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            if (full != null) {
                // A View can have only one parent, and a header may still sit in the cell built
                // for it last time, so it is detached first; otherwise addView throws
                // IllegalStateException.
                if (full.getParent() instanceof ViewGroup) {
                    ((ViewGroup) full.getParent()).removeView(full);
                }
                cell.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return cell;
        }
    }
}
