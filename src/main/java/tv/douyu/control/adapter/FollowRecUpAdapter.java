/*
 * Shows recommended up authors as padded TextView cells carrying each nickname. A tap sends the
 * cell's current position and its AuthorQualityBean to the optional OnRecUpListener. The list is
 * final and kept as given. getItemCount treats null as empty, but getItem does not guard the
 * index.
 */
package tv.douyu.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

import tv.douyu.model.bean.AuthorQualityBean;


/**
 * The recommended up authors above the followed videos, one name a cell (no cell layout exists);
 * a tap goes to the listener.
 */
public class FollowRecUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AuthorQualityBean> data;
    private OnRecUpListener onRecUpListener;

    public FollowRecUpAdapter(List<AuthorQualityBean> list) {
        this.data = list;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * There is no range check; the caller must pass 0..size-1.
     */
    public AuthorQualityBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        int padding = DYDensityUtils.dip2px(8);
        cell.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getNickName());
        // Each bind sets a new listener that replaces the one on the recycled view. It captures
        // the holder, not the bind position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; NO_POSITION (-1) fails pos >= 0, so a tap on a
                // departing cell is ignored.
                int pos = holder.getAdapterPosition();
                if (onRecUpListener != null && pos >= 0) {
                    onRecUpListener.onItemClick(pos, getItem(pos));
                }
            }
        });
    }

    public void setOnRecUpListener(OnRecUpListener onRecUpListener) {
        this.onRecUpListener = onRecUpListener;
    }

    public interface OnRecUpListener {
        void onItemClick(int position, AuthorQualityBean authorQualityBean);
    }
}
