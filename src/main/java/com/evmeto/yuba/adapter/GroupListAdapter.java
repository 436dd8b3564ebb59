/*
 * Backs a RecyclerView of followed groups, with one extra footer row after the last group that
 * shows the paging state. The owner fills the public data list. getItemCount and getItemViewType
 * both treat index data.size() as the footer, and setLoadState redraws only that row. Every row is
 * a plain text view from RowViews.textRow. A tap reports the holder's current adapter position,
 * with 1 for a group or -2 for the footer.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed groups to choose one from, with a footer row (RowViews.footerText states). A tap
 * on a group goes to onItemClick(position, 1), on the footer to onItemClick(position, -2) (load
 * again); the chosen group (isCheck) is marked.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_FOOTER = 1;
    public final List<FollowedGroups.FollowGroup> data = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mListener;
    private int mLoadState;

    GroupListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setLoadState(int state) {
        mLoadState = state;
        // The footer sits at index data.size(), so only it is rebound; with 4 groups that is row
        // 4.
        notifyItemChanged(data.size());
    }

    public int getLoadState() {
        return mLoadState;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows a single footer row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(RowViews.textRow(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        final boolean footer = getItemViewType(position) == TYPE_FOOTER;
        if (footer) {
            row.setText(RowViews.footerText(mLoadState));
        } else {
            FollowedGroups.FollowGroup group = data.get(position);
            row.setText((group.isCheck ? "✔ " : "") + group.name);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than using the bound position, since rows can move after
                // binding; a tap while the holder has NO_POSITION is dropped.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, footer ? -2 : 1);
                }
            }
        });
    }
}
