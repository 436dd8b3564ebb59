/*
 * Flattens the gallery's sections into the rows held in mRows. Each section gives a date row and
 * then one row per COLUMNS pictures, and the last position is the footer. buildRows recomputes
 * mRows from mData, the list passed in and kept. getItemCount calls buildRows on every call, so
 * the rows follow whatever mData holds when RecyclerView asks. Binding looks up each position's
 * entry in mRows to find its section and its first picture index.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal gallery: each section's date, then its pictures three to a row, and a footer.
 * A tap on a picture reports (section, index in section, 0); a tap on the footer after a failed
 * load reports (-1, 0, 0) to load again.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int COLUMNS = 3;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_FOOTER = 2;
    private final Context mContext;
    private final List<ZoneGallery> mData;
    /**
     * Each entry is {section index, first picture index}, and -1 as the second value marks the
     * date row.
     */
    private final List<int[]> mRows = new ArrayList<>();
    private OnImageClickListener mListener;
    private int mLoadState;

    public GalleryAdapter(Context context, List<ZoneGallery> data) {
        mContext = context;
        mData = data;
        buildRows();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Redraws after the data changed (page is the page now loaded).
     */
    public void refreshData(int page) {
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * state: 0 more to load, 1 loading, 2 failed; type says which load (1 refresh, 2 more).
     */
    public void setLoadState(int state, int type) {
        mLoadState = state;
        // The footer is at the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Rows as {section, first index} for pictures and {section, -1} for a section's date.
     */
    private void buildRows() {
        // For example, sections of 4 and 3 pictures give {0,-1}, {0,0}, {0,3}, {1,-1}, {1,0},
        // which with the footer makes 6 positions.
        mRows.clear();
        for (int g = 0; g < mData.size(); g++) {
            mRows.add(new int[]{g, -1});
            List<ZoneGallery.ImageList> list = mData.get(g).list;
            // A section with a null or empty list still gets its date row but no picture rows.
            int n = list == null ? 0 : list.size();
            for (int i = 0; i < n; i += COLUMNS) {
                mRows.add(new int[]{g, i});
            }
        }
    }

    @Override
    public int getItemCount() {
        buildRows(); // the fragment fills the list after refreshData, then notifies
        return mRows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Index mRows.size() is the footer.
        if (position == mRows.size()) {
            return TYPE_FOOTER;
        }
        return mRows.get(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ROW) {
            LinearLayout row = new LinearLayout(mContext);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The cell size is fixed when the row is created: a third of the parent's width, or of
            // the screen width before the parent is laid out.
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : mContext.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            for (int i = 0; i < COLUMNS; i++) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(2, 2, 2, 2);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
            }
            view = row;
        } else {
            view = RowViews.textRow(mContext);
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Header and
        // footer use the same text row and differ only in how they are bound.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            // State 1 shows the loading text and state 2 the failure text. Any other state leaves
            // the footer empty.
            footer.setText(mLoadState == 1 ? "正在加载..." : mLoadState == 2 ? "加载失败，点击重试" : "");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadState == 2 && mListener != null) {
                        // Section -1 can never be a real section index, since those start at 0, so
                        // the listener can tell a retry from a picture tap.
                        mListener.onImageClick(-1, 0, 0);
                    }
                }
            });
            return;
        }
        final int[] row = mRows.get(position);
        ZoneGallery section = mData.get(row[0]);
        if (type == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(section.date);
            return;
        }
        LinearLayout cells = (LinearLayout) holder.itemView;
        for (int i = 0; i < COLUMNS; i++) {
            // The row's first picture index plus the column gives each cell's index within the
            // section.
            final int index = row[1] + i;
            ImageView image = (ImageView) cells.getChildAt(i);
            // Cells past the section's end become invisible rather than gone, so the other cells
            // keep their columns. For example, row {0,3} of a 4-picture section shows index 3 and
            // hides the cells for 4 and 5.
            if (section.list != null && index < section.list.size()) {
                image.setVisibility(View.VISIBLE);
                // The cell's layout size is passed as the target size of the load.
                ImageLoaderModule.getInstance().glideLoader().loadImage(mContext, section.list.get(index).src,
                        image.getLayoutParams().width, image.getLayoutParams().height, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onImageClick(row[0], index, 0);
                        }
                    }
                });
            } else {
                image.setVisibility(View.INVISIBLE);
                // The listener is cleared so that a recycled cell from a full row sends no taps
                // for a picture it no longer shows.
                image.setOnClickListener(null);
            }
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int groupPosition, int childPosition, int weight);
    }
}
