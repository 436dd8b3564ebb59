/*
 * Shows a list of category titles in which at most one row is highlighted. The row matching
 * selectedPosition gets a bold title and the selected view state, and every other row is drawn
 * normal.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Typeface;

import java.util.List;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.vod.model.bean.VodGodEditCateBean;

public class VideoGodEditCateAdapter extends BaseAdapter<VodGodEditCateBean> {

    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public VideoGodEditCateAdapter(Context context, List<VodGodEditCateBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_godedit_cate;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, final VodGodEditCateBean bean) {
        holder.setText(com.evmeto.bridge.R.id.tv_title, bean.name);
        holder.setTypeface(com.evmeto.bridge.R.id.tv_title, Typeface.defaultFromStyle(position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL));
        holder.getView(com.evmeto.bridge.R.id.tv_title).setSelected(position == selectedPosition);
    }

    /**
     * Rebinds every row, since both the old and the new highlighted rows must redraw. Passing -1
     * clears the highlight.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
