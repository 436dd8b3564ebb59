/*
 * Binds TypeViewPagerModle entries, one per row, to the single layout given to the super
 * constructor: the row title comes from getCateName and the entry is handed to a
 * DyTypeGridViewGallery.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.widget.TextView;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.TypeViewPagerModle;
import tv.douyu.view.view.DyTypeGridViewGallery;

public class LiveTypeAdapter extends BaseAdapter<TypeViewPagerModle> {

    public LiveTypeAdapter( List<TypeViewPagerModle> dataList) {
        super(R.layout.nf_view_item_live_type_game,dataList);
    }

    @Override
    protected int getLayoutId(int itemType) {
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, TypeViewPagerModle item) {
        ((TextView) helper.getView(com.evmeto.bridge.R.id.tv_title)).setText(item.getCateName());
        DyTypeGridViewGallery gridViewGallery = helper.getView(R.id.dg_content);
        // The gallery builds its grid contents from the whole entry on each bind.
        gridViewGallery.initData(item);
    }
    /** Nothing is shown until the next updateData. */
    public void clearData() {
        setData(null);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }
}
