/*
 * Renders anchor fan-rank rows for place four onward. getView builds a RowHolder once per new row,
 * keeps it in the view's tag and reuses it for recycled views, then fills the place, avatar, name,
 * category and two counts from a HostFansBean. Both counts are parsed from the bean's strings with
 * DYNumberUtils.parseLong and shortened by CommonUtils.formatCount before going into
 * string-resource templates. setTrendMode switches the template used by the week line and redraws
 * the rows.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import com.dy.live.utils.CommonUtils;
import tv.douyu.model.bean.HostFansBean;
import tv.douyu.view.view.CustomImageView;

/**
 * The anchor fans rank from the fourth place on (the first three are the screen's header): each row shows the
 * place, the avatar, the name, the category, the week's fans (as intimacy, or as the trend in trend mode) and the
 * fans count.
 */
public class MainHostFansAdapter extends BaseAdapter {
    /**
     * Must hold HostFansBean items; getView casts each one.
     */
    protected List data;

    protected Context context;

    /**
     * False by default, so rows use the intimacy wording until setTrendMode(true) is called.
     */
    private boolean trendMode;

    public MainHostFansAdapter() {
    }

    public MainHostFansAdapter(List list, android.support.v4.app.FragmentActivity activity) {
        this.data = list;
        this.context = activity;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            // The tag is cast straight to RowHolder, so every recycled view must be one this
            // adapter built.
            holder = (RowHolder) convertView.getTag();
        }
        HostFansBean bean = (HostFansBean) getItem(position);
        // Strings come from the parent's context, not the stored field, which the no-arg
        // constructor leaves null; for the place below, position 0 shows 4 and position 6 shows
        // 10.
        Context context = parent.getContext();
        // the list starts below the header's first three places
        holder.rank.setText(String.valueOf(position + 4));
        holder.avatar.setImageURI(bean.getAvatar());
        holder.name.setText(bean.getAnickname());
        holder.category.setText(bean.getCatagory());
        // The week count is parsed from its string and shortened once; the same formatted value
        // fills whichever template is chosen next.
        String week = CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getWeek_num()));
        // Same number, different wording: trend mode picks host_fans_trend, otherwise
        // host_fans_intimacy.
        holder.week.setText(context.getString(trendMode ? R.string.host_fans_trend : R.string.host_fans_intimacy, week));
        holder.fans.setText(context.getString(R.string.host_fans_count, CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getTotlo_fans_num()))));
        return convertView;
    }

    public void setTrendMode(boolean trendMode) {
        this.trendMode = trendMode;
        // Redraws at once so the new wording shows without the caller notifying.
        notifyDataSetChanged();
    }

    private static class RowHolder {
        final LinearLayout root;
        final TextView rank;
        final CustomImageView avatar;
        final TextView name;
        final TextView category;
        final TextView week;
        final TextView fans;

        RowHolder(Context context) {
            // 8dp in pixels, truncated. The place column is 4 of these wide and the avatar 5 by 5,
            // so at density 2 that is 16px, a 64px column and an 80px avatar.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            rank = new TextView(context);
            root.addView(rank, new LinearLayout.LayoutParams(pad * 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new CustomImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            category = new TextView(context);
            week = new TextView(context);
            fans = new TextView(context);
            // All four lines are single-line, so a long name or category cannot make the row
            // taller.
            for (TextView text : new TextView[]{name, category, week, fans}) {
                text.setSingleLine(true);
                texts.addView(text);
            }
            // Zero width with weight 1 gives the text column all the space left after the place
            // and the avatar.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
