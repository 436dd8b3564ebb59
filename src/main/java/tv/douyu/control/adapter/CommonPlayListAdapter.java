/*
 * Lists video entries from VodDetailBean data for an auto-playing list, with header and footer
 * rows handled by the base class. Each data row uses one layout and sizes its cover and player
 * container to the item width at 16:9. It binds the bean into a VodItemView and routes taps on
 * several child views to one position-based click listener. getVodDetail converts an adapter
 * position into a data index.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evmeto.lib.image.view.DYImageView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.vod.mini.view.VodItemView;

public class CommonPlayListAdapter extends AutoPlayAdapter {

    /**
     * Returned by getDataItemViewType from the bean's vertical flag; both types inflate the same
     * layout.
     */
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;
    protected Context context;

    public CommonPlayListAdapter(Context context, List<VodDetailBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int viewType) {
        // 头部和尾部两种类型不需要绑定封面尺寸
        if (viewType != FOOTER_VIEW && viewType != HEADER_VIEW) {
            bindCoverSize(holder);
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        VodDetailBean bean = (VodDetailBean) getDataItem(position);
        return bean.isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_common_play_list;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, Object item) {

        VodDetailBean bean = (VodDetailBean) item;

        // The view type is read again here so header and footer positions skip the VodItemView
        // binding.
        int type = getItemViewType(position);
        // 头部和尾部两种类型不需要绑定下面的View
        if (type != FOOTER_VIEW && type != HEADER_VIEW) {

            VodItemView vodItemView = (VodItemView) holder.getView(R.id.vod_item_view);
            vodItemView.bindView(position, bean);

            // One listener carries this position and holder, so all five views report the same
            // item click.
            BaseAdapter.AdapterItemClickListener clickListener = new BaseAdapter.AdapterItemClickListener(position, holder);
            holder.getView(R.id.click_view).setOnClickListener(clickListener);
            holder.getView(R.id.btn_play).setOnClickListener(clickListener);
            holder.getView(R.id.btn_danmu).setOnClickListener(clickListener);
            holder.getView(R.id.bottom_layout).setOnClickListener(clickListener);
            holder.getView(com.evmeto.bridge.R.id.tv_title).setOnClickListener(clickListener);
        }
    }

    protected void bindCoverSize(BaseViewHolder holder) {
        VodItemView vodItemView = (VodItemView) holder.getView(R.id.vod_item_view);
        // eventTag, pageCode, vodStatusManager and itemWidth are fields inherited from
        // AutoPlayAdapter.
        vodItemView.setEventTag(eventTag);
        vodItemView.setPageCode(pageCode);
        vodItemView.setVodStatusManager(vodStatusManager);

        // cover
        DYImageView coverView = (DYImageView) holder.getView(R.id.iv_cover);
        // 封面宽高比例为16:9
        int h = itemWidth / 16 * 9;
        // The height above divides before multiplying, so it truncates, e.g. an itemWidth of 1080
        // gives 1080/16 = 67, times 9 = 603 rather than 607.5.
        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverLp.width = itemWidth;
        coverLp.height = h;

        // 视频View的父View
        RelativeLayout playerLayout = (RelativeLayout) holder.getView(R.id.item_player_layout);
        RelativeLayout.LayoutParams playerLp = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        //封面大小和视频View大小设置一致
        playerLp.width = itemWidth;
        playerLp.height = h;
    }

    @Override
    public VodDetailBean getVodDetail(int position) {
        // Header rows come first, so the position is shifted down, e.g. one header and position 3
        // give data index 2; a position past the end returns null.
        position -= getHeaderLayoutCount();
        if (position >= getData().size()) {
            return null;
        }
        return (VodDetailBean) getData().get(position);
    }
}
