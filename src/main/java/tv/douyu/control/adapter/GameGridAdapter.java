/*
 * Grid adapter over GameBean entries that shows each game's tag name and icon. It reuses recycled
 * cells and inflates view_reco_game_item only when none is given. bindView takes the bean from
 * BaseGridAdapter.getItem and fills the views found through ViewHolder.get.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

public class GameGridAdapter extends BaseGridAdapter<GameBean> {
    public GameGridAdapter(List<GameBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_reco_game_item, parent, false);
        }

        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void bindView(View view, int position) {
        GameBean bean = getItem(position);
        // A null bean skips binding and leaves the recycled cell as it was.
        if (bean != null) {
            TextView title = ViewHolder.get(view, R.id.name_txt);
            CustomImageView cover = ViewHolder.get(view, R.id.cover_img);

            title.setText(bean.getTagName());

            ImageLoader.getInstance().loadImage(cover, bean.getIcon());
        }
    }
}
