/*
 * Shows the months a user can pick in a pop-up list, marks the selected one with an arrow, and
 * reports taps to a listener. Items carry months as yyyyMM strings. The first row is always
 * labelled as the current month, and formatMonth turns the other rows into a month label from a
 * string template.
 */
package tv.douyu.scoreconversion.history;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.scoreconversion.api.jsonbean.SelectDateBean;

/**
 * Desc    兑换历史页面
 */

class SelectDateAdapter extends BaseAdapter<SelectDateBean> {
    /**
     * Parses the yyyyMM month strings that items carry.
     */
    private SimpleDateFormat dateFormat;

    public interface OnItemClickListener {
        void onItemClick(String month, int position);
    }

    /**
     * Optional, and read at click time, so it can be set after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    SelectDateAdapter(List<SelectDateBean> list) {
        super(R.layout.pop_select_date_item, list);
        dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder helper, int viewType) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.pop_select_date_item;
    }

    @Override
    protected void convert(final int position, BaseViewHolder helper, final SelectDateBean item) {
        // Row 0 ignores its item's month text and always reads as the current month.
        if (position == 0) {
            helper.setTextRes(R.id.moneth_tv, R.string.cur_month);
        } else {
            helper.setText(R.id.moneth_tv, formatMonth(item.getMonth()));
        }
        // The arrow is shown only on items whose selected flag is set.
        helper.setVisible(R.id.top_arraw, item.isSelected());
        // The listener is attached again on every bind and captures this bind's position and item.
        helper.getView(R.id.item_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.getMonth(), position);
                }
            }
        });
    }


    private String formatMonth(String month) {
        try {
            // The field is recreated here only if it is null; the constructor already sets it.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
            }
            Date date = dateFormat.parse(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so a month part of 03 parses to 2 and is shown as 3 in
            // the score_month template.
            return String.format(context.getString(R.string.score_month), String.valueOf(calendar.get(Calendar.MONTH) + 1));
        } catch (Exception e) {
            MasterLog.error("SelectDateAdapter", "时间转换异常：", e.getMessage());
            // Unparseable input is logged and yields an empty label instead of throwing.
            return "";
        }
    }
}
