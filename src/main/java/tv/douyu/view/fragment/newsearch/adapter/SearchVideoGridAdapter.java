/*
 * Binds SearchAllVideoBean entries into a two-column video grid, showing the cover, title, author
 * nickname and formatted duration in each cell.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;
import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.search.model.bean.SearchAllVideoBean;

/**
 * Uses the same item layout as VideoSearchAdapter but for SearchAllVideoBean. The title id comes
 * from com.evmeto.bridge.R.
 */
public class SearchVideoGridAdapter extends BaseGridAdapter<SearchAllVideoBean> {

    public SearchVideoGridAdapter(List<SearchAllVideoBean> items) {
        super(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            // Inflated against the parent without attaching, so the item root keeps its layout
            // params; the inflater is cached by the base class.
            view = obtainInflater(viewGroup.getContext())
                    .inflate(R.layout.search_video_room_item, viewGroup, false);
        }
        bindItem(view, i);
        return view;
    }

    @Override
    public void bindItem(View view, int position) {
        SearchAllVideoBean bean = getItem(position);
        // A null bean leaves the recycled view showing its earlier content.
        if (bean != null) {
            ImageView coverImg = (ImageView) ViewHolder.get(view, R.id.preview_iv);
            TextView titleTxt = (TextView) ViewHolder.get(view, com.evmeto.bridge.R.id.tv_title);
            TextView authorTxt = (TextView) ViewHolder.get(view, R.id.author);
            TextView videoTimeTxt = (TextView) ViewHolder.get(view, R.id.tv_video_during);

            int width = DYWindowUtils.getScreenWidth();
            // Same two-column sizing as the room grid: screen width minus three 5dp gaps, halved,
            // then a 5:3 height; at 720px and density 2, (720 - 30) / 2 = 345px wide and 345 * 3 /
            // 5 = 207px high.
            coverImg.getLayoutParams().width = (width - DYDensityUtils.dip2px(5) * 3) / 2;
            coverImg.getLayoutParams().height = coverImg.getLayoutParams().width * 3 / 5;

            ImageLoader.getInstance().loadImage(coverImg, bean.getVideoPic());
            titleTxt.setText(bean.getTitle());
            authorTxt.setText(bean.getNickname());
            // DYDateUtils.formatDuration turns getVideoDuration into display text.
            videoTimeTxt.setText(DYDateUtils.formatDuration(bean.getVideoDuration()));
        }
    }
}
