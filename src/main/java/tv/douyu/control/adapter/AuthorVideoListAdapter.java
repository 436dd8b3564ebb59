package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;


/**
 * The author page's video grid: cover, title, duration and play count of each video.
 */
public class AuthorVideoListAdapter extends BaseAdapter<VodDetailBean> {

    public AuthorVideoListAdapter(Context context, List<VodDetailBean> list) {
        super(R.layout.item_video_releate_collection, list);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VodDetailBean bean) {
        holder.setText(R.id.video_title, bean.getVideoTitle());
        holder.setText(R.id.video_duration, DYDateUtils.formatDuration(bean.getVideoDuration()));
        holder.setText(R.id.video_play_times, DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(bean.getViewNum())));
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv), NetUtil.formatUrl(bean.getVideoCover()));
    }
}
