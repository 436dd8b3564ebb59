/*
 * Backs a list or grid of category tags, with a fixed first entry showing the all_type icon and
 * the text 全部 ahead of the beans from setItems. Adapter positions are one ahead of the bean list,
 * so getItem and getView subtract one before calling getBean. Each row is sized to a third of the
 * screen width.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.view.view.CustomImageView;

public class CheckTypeAdapter extends BaseAdapter {

    /**
     * Held by reference: setItems stores the caller's list, so clearItems empties that same list.
     */
    private List<GamePartTwoLevelBean> items = new ArrayList<GamePartTwoLevelBean>();

    private Context context;

    public CheckTypeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<GamePartTwoLevelBean> items) {
        this.items = items;
    }

    public void clearItems() {
        if (items != null)
            items.clear();
    }

    @Override
    public int getCount() {
        // One extra slot is added for the fixed first entry, and a null list still yields 1, so
        // that entry always shows.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no bean and returns null; any other position maps to bean index position
        // - 1.
        return position == 0 ? null : getBean(position - 1);
    }

    /**
     * Takes an index into the bean list, not an adapter position.
     */
    public GamePartTwoLevelBean getBean(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.check_type_item_view, null);
            viewHolder.image = (CustomImageView) convertView
                    .findViewById(R.id.item_image);
            viewHolder.text = (TextView) convertView
                    .findViewById(R.id.item_text);

            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.layout_item_type);
            adjustItemSize(viewHolder.root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind, for new and recycled rows alike.
        viewHolder.root.setBackgroundResource(R.drawable.selector_checktype_item_pup_bg);
        if (position == 0) {
            viewHolder.image.setImageResource(R.drawable.all_type);
            viewHolder.text.setText("全部");
        } else {
            // Adapter position 3 reads bean index 2.
            GamePartTwoLevelBean bean = getBean(position - 1);
            ImageLoader.getInstance().loadImage(viewHolder.image, bean.getIcon_url());
            viewHolder.text.setText(bean.getTag_name());
        }
        return convertView;
    }

    class ViewHolder {
        CustomImageView image;
        TextView text;
        RelativeLayout root;
    }

    private void adjustItemSize(RelativeLayout roomItemBg) {
        // Height is the screen width divided by three with integer division, e.g. 1080 px gives
        // 360 px; the width fills the parent.
        roomItemBg.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DYWindowUtils.getScreenWidth() / 3));
    }
}
