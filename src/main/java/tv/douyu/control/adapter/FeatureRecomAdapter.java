package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;
import android.content.Context;
import android.widget.ImageView;
import douyu.domain.extension.ImageLoader;
import java.util.List;
import tv.douyu.model.bean.FeatureRecommendListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * The recommended collections strip of a featured collection (FeatureVideoAdapter): each one's cover and title. A
 * BaseAdapter, as the strip's item touch listener reads its taps through one.
 */
public class FeatureRecomAdapter extends BaseAdapter<FeatureRecommendListBean> {

    public FeatureRecomAdapter(Context context, List<FeatureRecommendListBean> list) {
        super(R.layout.item_recom_vod, list);
        this.context = context;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, FeatureRecommendListBean bean) {
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv), bean.getCover());
        holder.setText(R.id.recom_title, bean.getTitle());
    }
}
