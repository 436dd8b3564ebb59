/*
 * Deprecated adapter over WrapperModel rows; onHolderCreated and convert leave each holder
 * untouched, so rows get no bound data.
 */
package tv.douyu.nf.adapter.adapter;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

/**
 * 手机直播-附近 适配器
 */
@Deprecated
public class MobileNearRecyclerAdapter extends BaseAdapter<WrapperModel> {

    public MobileNearRecyclerAdapter(List<WrapperModel> dataList) {
        super(dataList);
    }

    @Override
    protected int getLayoutId(int itemType) {
        // With only a default branch, every item type yields layout 0.
        int layoutResId;
        switch (itemType) {
            default:
                layoutResId = 0;
                break;
        }
        return layoutResId;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {
    }

    public static final String NEAR_TYPE_1 = "1";
    public static final String NEAR_TYPE_2 = "2";
    public static final String NEAR_TYPE_3 = "3";


    @Override
    protected void convert(int position, BaseViewHolder helper, WrapperModel item) {
    }


}
