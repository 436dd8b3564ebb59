package tv.douyu.control.adapter;

import com.evmeto.lib.utils.DYWindowUtils;
import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.vod.VodStatusManager;

/**
 * 可自动播放的视频列表适配器: 列表滑动停下时, VodStatusManager 通过 getVodDetail 找到某个位置的视频去自动播放.
 * 子类把 pageCode/eventTag/vodStatusManager 交给每个视频条目.
 */
public abstract class AutoPlayAdapter extends BaseAdapter {

    protected VodStatusManager vodStatusManager;
    protected String pageCode;
    protected String eventTag;

    public AutoPlayAdapter(List data) {
        super(data);
    }

    public void setVodStatusManager(VodStatusManager vodStatusManager) {
        this.vodStatusManager = vodStatusManager;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /*

    /** The video at an adapter position (headers included), or null where there is none. */
    public abstract VodDetailBean getVodDetail(int position);

    /** Rows span the list, so a video row is as wide as the screen. */
    protected int itemWidth = DYWindowUtils.getScreenWidth();

    /** Sets up a new holder of the view type (headers and footers included: HEADER_VIEW, FOOTER_VIEW). */
    protected abstract void bindItemView(BaseViewHolder holder, int viewType);

    /** The view type of the data row at index position of the data list. */
    protected abstract int getDataItemViewType(int position);

    protected abstract int getLayoutRes(int viewType);

    /** Fills the row at the adapter position with its item. */
    protected abstract void bindItem(int position, BaseViewHolder holder, Object item);

    /** The data item at index position of the data list. */
    protected Object getDataItem(int position) {
        return getData().get(position);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        bindItemView(holder, viewType);
    }

    @Override
    protected int getItemType(int position) {
        return getDataItemViewType(position - getHeaderLayoutCount());
    }

    @Override
    protected int getLayoutId(int viewType) {
        return getLayoutRes(viewType);
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, Object item) {
        bindItem(position, holder, item);
    }
}
