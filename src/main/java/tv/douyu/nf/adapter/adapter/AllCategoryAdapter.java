/*
 * A grid of category cells, all inflated from one layout because getLayoutId is not overridden.
 * Each cell's view type is taken straight from its wrapper. On bind, a row's text and image are
 * filled only when the wrapper holds a ComicsCategory.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.AllCategoryWrapperData;
import tv.douyu.nf.core.bean.ComicsCategory;

/**
 * The grid of all categories: each cell shows a category's icon and name. Taps are taken by the
 * screen's item-touch listener.
 */
public class AllCategoryAdapter extends BaseAdapter<AllCategoryWrapperData> {

    public AllCategoryAdapter(List<AllCategoryWrapperData> data) {
        // Every row, whatever its view type, uses item_live_rec_cate_item.
        super(R.layout.item_live_rec_cate_item, data);
    }

    @Override
    protected int getItemType(int position) {
        // The base adapter calls this only for data positions, so getItem is in range here. The
        // view type is the wrapper's own type value.
        return getItem(position).getType();
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, AllCategoryWrapperData item) {
        // convert sets nothing on rows whose data is of any other type.
        if (item.getData() instanceof ComicsCategory) {
            ComicsCategory category = (ComicsCategory) item.getData();
            holder.setText(R.id.item_text, category.getCid3_name());
            ImageLoader.getInstance().loadImage(holder.getView(R.id.item_image), category.getCid3_icon());
        }
    }
}
