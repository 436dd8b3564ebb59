package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.FeatureRecommendListBean;

/** The recommended collections strip of a featured collection (FeatureVideoAdapter): each one's cover and title. */
public class FeatureRecomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<FeatureRecommendListBean> data;

    protected Context context;

    public FeatureRecomAdapter() {
    }

    public FeatureRecomAdapter(Context context0, Object o1) {
        this.context = context0;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public FeatureRecommendListBean getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recom_vod, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeatureRecommendListBean bean = getItem(position);
        ImageLoader.getInstance().loadImage((ImageView) holder.itemView.findViewById(R.id.preview_iv), bean.getCover());
        ((TextView) holder.itemView.findViewById(R.id.recom_title)).setText(bean.getTitle());
    }

    public void setData(List<FeatureRecommendListBean> list0) {
        this.data = list0;
        notifyDataSetChanged();
    }
}
