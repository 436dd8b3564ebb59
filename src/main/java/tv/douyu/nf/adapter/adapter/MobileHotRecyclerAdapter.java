/*
 * Deprecated adapter over WrapperModel rows: getLayoutId returns 0 for every type, and convert and
 * onHolderCreated leave each holder untouched, so rows get no bound data.
 */
package tv.douyu.nf.adapter.adapter;

import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

/**
 * 手机直播-热门 适配器
 */
@Deprecated
public class MobileHotRecyclerAdapter extends BaseAdapter<WrapperModel> {

    public MobileHotRecyclerAdapter(List<WrapperModel> dataList, GameBean gameBean) {
        super(dataList);
    }

    @Override
    protected int getLayoutId(int itemType) {
        return 0;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }

    @Override
    protected void convert(int position, BaseViewHolder helper, WrapperModel item) {

    }

}
