/*
 * Lists the blocked danmu words as padded TextView rows in a RecyclerView. A tap removes that
 * row's bean from the list and passes it to BlockDanmuManager.removeBlockDanmu, then animates the
 * row away. All three ways of changing the list (tap, setData, addItem) end in onDataChanged, so
 * the listener always gets the count after the change. The list given to the constructor or
 * setData is kept as is and changed in place, so the caller's list loses or gains the same beans.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.model.bean.BlockDanmuBean;


/**
 * The blocked words of the block-danmu page, one a row; tapping a row unblocks it. The listener
 * hears the new count after every change.
 */
public class BlockDanmuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BlockDanmuBean> data;
    private final Context context;
    private OnDataChangeListener onDataChangeListener;

    public BlockDanmuListAdapter(Context context, ArrayList<BlockDanmuBean> list, boolean isGlobal) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getItemCount() {
        // The constructor can store a null list, which counts as zero rows here; setData never
        // leaves it null.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = DYDensityUtils.dip2px(10);
        row.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getDanmu());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because earlier
                // removals shift rows; NO_POSITION (-1) fails the range check, so a tap on a row
                // that is leaving does nothing.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < data.size()) {
                    // List.remove(int) returns the removed bean, so the list and the manager lose
                    // the same entry in one step.
                    BlockDanmuManager.getInstance().removeBlockDanmu(data.remove(pos));
                    // This must come after the list removal so the RecyclerView sees the size that
                    // matches the animation.
                    notifyItemRemoved(pos);
                    onDataChanged();
                }
            }
        });
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public void setData(List<BlockDanmuBean> list) {
        // A null argument becomes an empty list, so addItem and the tap handler can rely on a
        // non-null list.
        data = list == null ? new ArrayList<BlockDanmuBean>() : list;
        notifyDataSetChanged();
        onDataChanged();
    }

    public List<BlockDanmuBean> getData() {
        return data;
    }

    public void addItem(BlockDanmuBean bean) {
        data.add(bean);
        // The bean is appended, so its index is size - 1; for example, a list of 3 grows to 4 and
        // position 3 is inserted.
        notifyItemInserted(data.size() - 1);
        onDataChanged();
    }

    private void onDataChanged() {
        // The listener is optional; getItemCount keeps the count at 0 for a null list.
        if (onDataChangeListener != null) {
            onDataChangeListener.onDataChanged(getItemCount());
        }
    }

    public interface OnDataChangeListener {
        void onDataChanged(int count);
    }
}
