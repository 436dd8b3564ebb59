/*
 * Grid adapter for promotion recharge products; each cell shows a quantity and a price. The cell
 * at selectedIndex is marked through the activated state, so state-based drawables and colour
 * selectors highlight it. The landscape flag picks between the landscape and portrait background
 * and text colours. setSelectedIndex moves the mark and refreshes the grid, and getSelectedItem
 * returns the bean under it.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.List;

import tv.douyu.model.bean.PromoteProductInfo;

/**
 * 推广充值，商品信息列表适配器
 */

public class PromoteRechargeAdapter extends BaseGridAdapter<PromoteProductInfo> {

    /**
     * Defaults to 0, so the first product is marked until setSelectedIndex is called.
     */
    private int            selectedIndex;
    /**
     * Read once when the adapter is created; a later orientation change does not update it.
     */
    private boolean isLandscape = DYWindowUtils.isLandscape();

    public PromoteRechargeAdapter(List<PromoteProductInfo> productInfos) {
        super(productInfos);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public PromoteProductInfo getSelectedItem() {
        // Returns null for a null or empty list or an index past the end, e.g. with 3 products an
        // index of 3 gives null.
        return (dataList == null || dataList.isEmpty() || dataList.size() <= selectedIndex)
                ? null : dataList.get(selectedIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater(parent.getContext())
                    .inflate(R.layout.item_promote_price, parent, false);
        }
        bindView(view, position);
        return view;
    }

    @Override
    public void bindView(View itemView, int position) {
        PromoteProductInfo productInfo = getItem(position);
        // With no bean the method returns early, so a recycled cell keeps whatever it showed
        // before.
        if (productInfo == null) {
            return;
        }

        boolean isSelected = selectedIndex == position;

        Context context = itemView.getContext();
        View rootView = ViewHolder.get(itemView, R.id.root_view);
        TextView tvProductNum = ViewHolder.get(itemView, R.id.promote_mount);
        TextView tvPrice = ViewHolder.get(itemView, R.id.price);

        if (isLandscape){
            rootView.setBackgroundResource(R.drawable.promote_price_land_bg);
            tvProductNum.setTextColor(ContextCompat.getColorStateList(context,R.color.selector_promote_mount_text_land));
        }else{
            rootView.setBackgroundResource(R.drawable.promote_price_bg);
            tvProductNum.setTextColor(ContextCompat.getColorStateList(context,R.color.selector_promote_mount_text));
        }
        // The quantity arrives as a string, is parsed to int and widened to long for formatting;
        // the amount is cast to long the same way.
        tvProductNum.setText(context.getString(R.string.promoote_mount
                , DYNumberUtils.formatNumber((long) DYNumberUtils.parseInt(productInfo.getQuantity()))));
        tvPrice.setText(context.getString(R.string.promote_price
                , DYNumberUtils.formatNumber((long) productInfo.getAmount())));

        // Setting activated on the root and both texts lets their state lists switch together
        // between the selected and unselected look.
        rootView.setActivated(isSelected);
        tvProductNum.setActivated(isSelected);
        tvPrice.setActivated(isSelected);
    }
}
