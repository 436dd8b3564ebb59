package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;


/**
 * The user's released videos: cover and title of each (the row layout of the related-video list;
 * no layout of its own with the "more" button exists).
 */
public class VideoHasReleaseAdapter extends BaseAdapter<MyVideoReleaseBean> {

    public VideoHasReleaseAdapter(Context context, List<MyVideoReleaseBean> list) {
        super(R.layout.item_video_releate_collection, list);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, MyVideoReleaseBean bean) {
        holder.setText(R.id.video_title, bean.getTitle());
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv), NetUtil.formatUrl(bean.getPicSrc()));
    }
}
