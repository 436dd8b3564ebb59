/*
 * Shows second-level categories as items that each carry the category name, an icon loaded through
 * ImageLoader, and a click listener on the content layout built from the item's position and
 * holder. Every item uses the same layout, and the constructor's count is passed straight to
 * BaseAdapter.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.view.CustomImageView;

public class LiveRecCateAdapter extends BaseAdapter<SecondCategory> {

    public LiveRecCateAdapter(int count, List<SecondCategory> categories) {
        super(count, categories);
    }

    /**
     * Nothing extra is set up when a holder is created; all binding happens in convert.
     */
    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_live_rec_cate_item;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, SecondCategory secondCategory) {
        holder.setText(R.id.item_text, secondCategory.getName());
        CustomImageView imageView = (CustomImageView) holder.getView(R.id.item_image);
        ImageLoader.getInstance().loadImage(imageView, secondCategory.getCateIconNew());
        // A new listener is built on each convert so it carries the position currently being
        // bound.
        holder.getView(R.id.item_rec_cate_content_layout).setOnClickListener(new AdapterItemClickListener(position, holder));
    }
}
