/*
 * Binds a list of video collections in a single layout, each showing a decoded title, a formatted
 * hot-rate count, an optional update time, an optional category label and a cover image.
 * showCategory is fixed when the adapter is constructed and decides for all rows whether the
 * category label can appear.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.FeaturedVideoTjBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class FeaturedVideoTjAdapter extends BaseAdapter<FeaturedVideoTjBean.FeaturedVideoBean> {

    private Context context;

    private boolean showCategory;

    public FeaturedVideoTjAdapter(Context context, List<FeaturedVideoTjBean.FeaturedVideoBean> list, boolean showCategory) {
        super(list);
        this.context = context;
        this.showCategory = showCategory;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int i) {

    }

    @Override
    protected int getLayoutId(int i) {
        return R.layout.item_featured_video_tj;
    }

    @Override
    protected int getItemType(int i) {
        // Every row uses the one layout returned by getLayoutId.
        return 0;
    }

    @Override
    protected void convert(int i, BaseViewHolder holder, FeaturedVideoTjBean.FeaturedVideoBean bean) {
        // The hot rate arrives as a string; it is parsed to an int and formatted before being put
        // into the play-count text.
        holder.setText(com.evmeto.bridge.R.id.tv_title, DYStrUtils.decode(bean.getOmnibusTitle()))
                .setText(R.id.tv_view_num, context.getString(R.string.video_play_time,
                        DYNumberUtils.formatNumber(DYNumberUtils.parseInt(bean.getHotRate()))));
        String timeStr = bean.getNewTime();
        // An empty time or "0" hides both the time label and the shadow behind it. Any other value
        // is read as seconds and multiplied by 1000 for the date formatter.
        if (!TextUtils.isEmpty(timeStr) && !TextUtils.equals("0", timeStr)) {
            holder.setText(com.evmeto.game.R.id.tv_time, context.getString(R.string.update_time2, DYDateUtils.formatDate(1000L * DYNumberUtils.parseLong(timeStr))));
            holder.setVisible(com.evmeto.bridge.R.id.iv_shadow, true).setVisible(com.evmeto.game.R.id.tv_time, true);
        } else {
            holder.setVisible(com.evmeto.bridge.R.id.iv_shadow, false).setVisible(com.evmeto.game.R.id.tv_time, false);

        }

        // The label is shown only when the adapter was built with showCategory and the bean has a
        // non-empty category title.
        if (showCategory && !TextUtils.isEmpty(bean.getCid2Title())) {
            holder.setVisible(R.id.tv_type, true).setText(R.id.tv_type, bean.getCid2Title());
        } else {
            holder.setVisible(R.id.tv_type, false);

        }

        SimpleDraweeView coverView = holder.getView(R.id.iv_cover);
        // The cover is set on each bind, so a reused row always shows this bean's image.
        coverView.setImageURI(bean.getOmnibusCover());
    }
}
