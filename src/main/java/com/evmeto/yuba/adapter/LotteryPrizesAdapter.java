/*
 * Shows a list of prizes, one row each, with the row's 1-based rank, the prize name and its count.
 * The rank and the count are filled into format strings from resources. Each row view is inflated
 * once, and a ViewHolder kept in its tag is reused afterwards.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostPrizes;

import java.util.ArrayList;

public class LotteryPrizesAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    private ArrayList<PostPrizes> mPrizesList;

    public LotteryPrizesAdapter(Context context, ArrayList<PostPrizes> mPrizesList) {
        this.mContext = context;
        this.mPrizesList = mPrizesList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return mPrizesList == null ? 0 : mPrizesList.size();
    }

    @Override
    public PostPrizes getItem(int position) {
        return mPrizesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when no recycled view is given, so the findViewById lookups
        // run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yb_item_lottery_prizes, parent, false);

            vh = new ViewHolder();
            vh.tvPrizesOrder = convertView.findViewById(R.id.tv_item_lottery_prizes_order);
            vh.tvPrizesName = convertView.findViewById(R.id.tv_item_lottery_prizes_name);
            vh.tvPrizesCount = convertView.findViewById(R.id.tv_item_lottery_prizes_count);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The rank comes from the position, not from the prize: position 0 shows "1". It is passed
        // as a string into the format resource.
        vh.tvPrizesOrder.setText(String.format(mContext.getString(R.string.yb_prizes_order_format), String.valueOf(position + 1)));
        vh.tvPrizesName.setText(getItem(position).name);
        vh.tvPrizesCount.setText(String.format(mContext.getString(R.string.yb_prizes_count_format), String.valueOf(getItem(position).count)));

        return convertView;
    }

    private class ViewHolder {

        TextView tvPrizesOrder;
        TextView tvPrizesName;
        TextView tvPrizesCount;
    }

}
