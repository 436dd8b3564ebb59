/*
 * Renders one page of a paged gift grid: every page's adapter shares the same full gift list and
 * shows pageSize items starting at index page * pageSize. Entries with an id show name, price and
 * icon (an animated gif when selected); entries without one show a placeholder. Clicks report the
 * absolute list index to a listener, and the owner pushes the new selection back through
 * setSelectedPosition, which rebinds the whole page. The compact flag skips the row-height sizing.
 */
package tv.douyu.vod.giftpanel.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import tv.douyu.model.bean.VodGiftBean;

/**
 * 社区礼物面板
 */
public class VodGiftRecyclerAdapter extends RecyclerView.Adapter<VodGiftRecyclerAdapter.ViewHolder> {
    private static final String gifSuffix = ".gif";
    private List<VodGiftBean> gifts;
    private Context context;

    /**
     * Absolute index into gifts, not an index within this page.
     */
    private int selectedPosition;
    /**
     * Used only when compact is false; each row is made a third of this width tall.
     */
    private int gridWidth;
    private int page;
    private int pageSize;

    private OnGiftItemClickListener clickListener;
    private boolean compact;

    public VodGiftRecyclerAdapter(Context context, List<VodGiftBean> gifts, boolean compact, int page, int pageSize, int selectedPosition) {
        this.context = context;
        this.gifts = gifts;
        this.page = page;
        this.pageSize = pageSize;
        this.selectedPosition = selectedPosition;
        this.compact = compact;
    }

    public void setGridWidth(int width) {
        this.gridWidth = width;
    }

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public VodGiftRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.vod_gift_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VodGiftRecyclerAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Does nothing when the position is unchanged, avoiding a full rebind on repeated clicks.
     */
    public void setSelectedPosition(int pos) {
        if (selectedPosition != pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    private void bindItem(final ViewHolder holder, final int position) {
        // Converts the page-relative position to a list index, e.g. page 2, pageSize 6, position 4
        // reads index 16; the list must be padded so every index on the last page exists.
        final VodGiftBean model = gifts.get(pageSize * page + position);
        // Padding entries carry no id, so they take the placeholder path.
        if(model != null && !TextUtils.isEmpty(model.getId())) {
            bindGift(holder, model, position);
        } else {
            bindPlaceholder(holder);
        }

        // Runs after either binder, so in this mode it also replaces the placeholder's name color;
        // e.g. a grid width of 900 px gives rows 300 px tall.
        if (!compact) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.root.getLayoutParams();
            params.height = gridWidth / 3;
            holder.root.setLayoutParams(params);
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.fc_08));
        }
    }

    /**
     * 绑定真实礼物数据
     */
    private void bindGift(final ViewHolder holder, final VodGiftBean model, final int position) {
        // Compares absolute indexes, so only one cell across all pages matches.
        boolean selectable = selectedPosition == pageSize * page + position;
        final Context context = holder.itemView.getContext();;
        holder.name.setText(model.getName());

        // Type 1 shows the price string unchanged; every other type treats the price as
        // hundredths, e.g. "1050" becomes 10.5 and "1000" becomes "10".
        int type = DYNumberUtils.parseInt(model.getType());
        boolean isFree = type == 1;
        String price = isFree ? model.getPrice() : formatPrice(Float.valueOf(model.getPrice()) / 100);
        holder.price.setText(context.getString(
                isFree ? R.string.video_task_yuwan_count : R.string.balance_yuchi,
                price ));
        holder.root.setSelected(selectable);

        // The animated image is used only for the selected cell that has a gif; others show the
        // static picture.
        if (selectable && !TextUtils.isEmpty(model.getGif())) {
            DYImageLoader.getInstance().displayUrl(this.context, holder.icon, model.getGif());
        }
        else {
            DYImageLoader.getInstance().displayUrl(this.context, holder.icon, model.getPic());
        }
        // Set again on every bind because holders are reused; the listener gets the absolute
        // index, not the page position.
        holder.root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(pageSize * page + position);
                        }
                    }
                }
        );

    }

    /**
     * Clears price, selection and click listener so a recycled holder does not keep the previous
     * gift's state or click action.
     */
    private void bindPlaceholder(final ViewHolder holder) {
        holder.icon.setImageResource(R.drawable.no_gift);
        holder.name.setText("敬请期待");
        holder.name.setTextColor(context.getResources().getColor(R.color.gift_txt));
        holder.price.setText("");
        holder.root.setSelected(false);
        holder.root.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // Always a full page; padding in the shared list supplies the cells that have no real
        // gift.
        return pageSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        DYImageView icon;
        TextView name;
        TextView price;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (DYImageView) itemView.findViewById(R.id.gift_icon);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            root = itemView.findViewById(R.id.gift_root);
        }
    }

    /**
     * 格式化价格
     * @param price 价格
     * @return 整数不会出现小数点
     */
    private String formatPrice(float price) {
        String ret = "";
        // Prints without a decimal point when the value is whole, e.g. 10.0f gives "10" while
        // 10.5f gives "10.5".
        ret = (Math.round(price)-price)==0?String.valueOf((long)price):String.valueOf(price);
        return ret;
    }

    /**
     * Receives the absolute index into the shared gift list.
     */
    public interface OnGiftItemClickListener {
        void onItemClick(int position);
    }
}
