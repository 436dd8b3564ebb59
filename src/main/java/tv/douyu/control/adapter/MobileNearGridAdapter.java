/*
 * Binds nearby mobile live rooms to a grid laid out for two columns, each cell showing the host's
 * nick, distance, city and vertical preview image. The cell size is computed once in the
 * constructor from the screen width. getView sets padding mirrored by position parity before
 * handing the view to bindView.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class MobileNearGridAdapter extends BaseGridAdapter<LiveBean> {

    private int itemWidth;
    private int itemHeight;
    private int cellSize;
    /**
     * Base gap in pixels; every padding value in getView is a multiple of it.
     */
    private int spacing = DYDensityUtils.dip2px(2.5f);// item之间的距离

    public MobileNearGridAdapter(List<LiveBean> list, Context context) {
        super(list);
        int margin = DYDensityUtils.dip2px(10.0f);
        // Half of what is left after the outer margin and two gaps. With a 1080 px screen, a 30 px
        // margin and an 8 px spacing, (1080 - 30 - 16) / 2 gives 517.
        cellSize = (int) ((DYWindowUtils.getScreenWidth() - margin - spacing * 2) / 2.0f);
        // Width and height take the same value, so each cell is square.
        itemWidth = cellSize;
        itemHeight = cellSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_mobile_room_item, null);
        }
        // Even positions get the wide gap on the left and odd ones on the right, both with a top
        // gap of four spacings and none at the bottom. Padding is reset on each call because a
        // recycled view may come from the other column.
        if (position % 2 == 0) {
            convertView.setPadding(spacing * 2, spacing * 4, spacing, 0);
        } else {
            convertView.setPadding(spacing, spacing * 4, spacing * 2, 0);
        }

        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void bindView(View convertView, int position) {
        LiveBean liveBean = getItem(position);
        // A null item leaves the recycled view showing its previous content.
        if (liveBean != null) {
            TextView mobileTv = ViewHolder.get(convertView, R.id.author);
            TextView onlineTv = ViewHolder.get(convertView, com.evmeto.bridge.R.id.online);
            ImageView onlinePic = ViewHolder.get(convertView, R.id.iv_online);
            TextView cityTv = ViewHolder.get(convertView, R.id.city_txt);
            CustomImageView picIv = ViewHolder.get(convertView, R.id.preview_iv);
            mobileTv.setText(liveBean.getNick());
            // The online slot shows the formatted distance instead, with the nearby icon in place
            // of the online icon.
            onlineTv.setText(DYNumberUtils.formatDistance(liveBean.getDistance()));
            onlinePic.setImageResource(R.drawable.icon_near);
            cityTv.setText(liveBean.getAnchor_city());
            ImageLoader.getInstance().loadImage(picIv, liveBean.getVertical_src());
        }
    }

    private void setItemSize(ImageView im) {
        im.getLayoutParams().width = itemWidth;
        im.getLayoutParams().height = itemHeight;
    }

}
