/*
 * Shows BadgeBean rows as padded TextViews in a ListView. getView fetches its bean through getItem
 * and never reads the list directly. That lets FansDegreeAdapter override getCount and getItem to
 * join two lists, and return null for the blank row between them.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;

import java.util.List;


/**
 * The rows of the fans-degree reminder: one badge a row (badge name, level, intimacy).
 */
public class FansDegreeFirAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<BadgeBean> list;

    public FansDegreeFirAdapter(Context context, List<BadgeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range check here: a position outside 0..size-1 throws
        // IndexOutOfBoundsException from List.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BadgeBean bean = (BadgeBean) getItem(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DYDensityUtils.dip2px(8);
        // The padding is applied on every bind, so recycled rows get it too.
        row.setPadding(padding, padding, padding, padding);
        // A null bean is the empty row between two lists.
        row.setText(bean == null ? "" : bean.getBnn() + "  Lv." + bean.getBl() + "  " + bean.getFim());
        return row;
    }
}
