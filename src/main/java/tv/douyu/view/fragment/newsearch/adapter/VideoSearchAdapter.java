/*
 * Binds SearchVideoBean entries into a two-column video grid, showing the cover, title, nickname
 * and formatted duration in the shared video item layout.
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

import com.evmeto.module.search.model.bean.SearchVideoBean;

public class VideoSearchAdapter extends BaseGridAdapter<SearchVideoBean> {

    public VideoSearchAdapter(List<SearchVideoBean> items) {
        super(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            // Inflated with no parent, so the item root gets no layout params from the XML.
            view = View.inflate(viewGroup.getContext(), R.layout.search_video_room_item, null);
        }
        bindItem(view, i);

        return view;
    }

    @Override
    public void bindItem(View view, int position) {
        SearchVideoBean bean = getItem(position);
        // A null bean leaves the recycled view unchanged.
        if (bean != null) {
            ImageView coverImg = (ImageView) ViewHolder.get(view, R.id.preview_iv);
            TextView title = (TextView) ViewHolder.get(view, com.evmeto.bridge.R.id.tv_title);
            TextView nameTxt = (TextView) ViewHolder.get(view, R.id.author);
            TextView timeTxt = (TextView) ViewHolder.get(view, R.id.tv_video_during);

            int width = DYWindowUtils.getScreenWidth();
            // Cover width is half of the screen after three 5dp gaps and the height is 3/5 of that
            // width, the same sizing as the other grids.
            coverImg.getLayoutParams().width = (width - DYDensityUtils.dip2px(5) * 3) / 2;
            coverImg.getLayoutParams().height = coverImg.getLayoutParams().width * 3 / 5;

            nameTxt.setText(bean.getNickName());
            title.setText(bean.getTitle());

            ImageLoader.getInstance().loadImage(coverImg, bean.getVideoPic());
            timeTxt.setText(DYDateUtils.formatDuration(bean.getVideoDuration()));
        }
    }
}
