/*
 * A row of entry tabs, each a padded, centred TextView built in code instead of inflated, so this
 * adapter passes no layout to its base. Headers and footers still go through the base class. Each
 * bind sets the entry name and a click listener, and the listener reports the entry's data index
 * to the adapter's OnItemClickListener.
 */
package tv.douyu.nf.adapter.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

import tv.douyu.model.bean.EntryModule;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * The entries row above the video home list (hot today, categories, topics...): one named tab an
 * entry; a tap goes to the adapter's OnItemClickListener with the entry's index.
 */
public class EntryMoudleAdapter extends BaseAdapter<EntryModule> {
    /**
     * The Activity used to build each tab's TextView.
     */
    private final Activity activity;

    public EntryMoudleAdapter(Activity activity, List<EntryModule> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows are passed to the base class so its shared header and footer
        // layouts are reused.
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Kept for subclass and base-class code that reads the context field, because this path
        // skips the base method that normally sets it.
        context = parent.getContext();
        TextView view = new TextView(activity);
        // Ten density-independent pixels on each side, converted to pixels for this screen.
        int padding = DYDensityUtils.dip2px(10);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        BaseViewHolder holder = new BaseViewHolder(view);
        onHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, EntryModule item) {
        ((TextView) holder.getConvertView()).setText(item.getEntryName());
        // A new listener is attached on every bind with the adapter position.
        // AdapterItemClickListener subtracts the header count, so with one header, adapter
        // position 1 is reported as index 0.
        holder.getConvertView().setOnClickListener(new AdapterItemClickListener(position, holder));
    }
}
