package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.content.Context;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * The video tab of a face-score second-level page: cover, title and play count of each video; a
 * tap goes to the listener set with setOnItemClickListener.
 */
public class SecondLevelFaceVideoAdapter extends BaseAdapter<VodDetailBean> {

    public SecondLevelFaceVideoAdapter(List<VodDetailBean> data, Context context) {
        super(R.layout.nf_mzvideo_flow_item, data);
        this.context = context;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VodDetailBean item) {
        ImageLoader.getInstance().loadImage(holder.getView(R.id.iv_video_picture), item.getVideoCover());
        holder.setText(R.id.tv_title, item.getVideoTitle());
        holder.setText(R.id.tv_play_num, item.getViewNum());
        holder.getConvertView().setOnClickListener(new AdapterItemClickListener(position, holder));
    }
}
