/*
 * Adapts a list of GameBean entries for an AdapterView, showing each game's tag name and icon.
 * getView inflates a cell only when no recycled view is offered, then bindView looks up the name
 * and cover views through ViewHolder.get and fills them. getItem returns null, so the bean is read
 * directly from the list when binding.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class GameCateAdapter extends BaseAdapter {
    private List<GameBean> beans;

    public GameCateAdapter(List<GameBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list yields no cells.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_entertainment_game_item, parent, false);
        }

        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View convertView, int position) {
        GameBean bean = beans.get(position);
        // A null entry leaves the cell unchanged, so a recycled cell keeps its previous game's
        // content.
        if (bean != null) {
            TextView title = ViewHolder.get(convertView, R.id.name_txt);
            CustomImageView cover = ViewHolder.get(convertView, R.id.cover_img);

            title.setText(bean.getTagName());

            ImageLoader.getInstance().loadImage(cover, bean.getIcon());
        }
    }
}
