/*
 * Shows a drop-down list of queried ids, with each row showing the entry's nickname. The list is
 * capped once, in the constructor. getCount, getItem, getView and the filter all read that same
 * capped list. The filter hands back the whole list on every pass, so filtering only refreshes the
 * view.
 */
package com.evmeto.module.payment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evmeto.module.payment.R;
import com.evmeto.module.payment.bean.QueriedIdBean;

import java.util.List;

public class DropDownIdAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds at most threshold entries. It stays null when the constructor got null, which getCount
     * and the filter count as empty.
     */
    List<QueriedIdBean> queriedIds;
    private Filter filter;

    public DropDownIdAdapter(List<QueriedIdBean> queriedIds, int threshold) {
        if (queriedIds != null) {
            // subList keeps a view of the caller's list. For example, 8 entries with threshold 5
            // keep positions 0 to 4, and 3 entries keep all 3.
            this.queriedIds = queriedIds.subList(0, Math.min(queriedIds.size(), threshold));
        }
    }

    @Override
    public int getCount() {
        return queriedIds == null ? 0 : queriedIds.size();
    }

    @Override
    public Object getItem(int position) {
        return queriedIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only means something while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled row is reused when one is passed in. The layout's root must be a TextView for
        // either cast to hold.
        if (convertView == null) {
            tv = (TextView) View.inflate(parent.getContext(), R.layout.payment_item_id_history, null);
        } else {
            tv = (TextView) convertView;
        }

        tv.setText(((QueriedIdBean)getItem(position)).getNickname());

        return tv;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            results.count = queriedIds == null ? 0 : queriedIds.size();
            results.values = queriedIds;

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // A zero count tells the list view its data is gone, not just changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A null result becomes an empty string; otherwise the entry's nickname is the text.
            return resultValue == null ? "" : ((QueriedIdBean) resultValue).getNickname();
        }

    }
}
