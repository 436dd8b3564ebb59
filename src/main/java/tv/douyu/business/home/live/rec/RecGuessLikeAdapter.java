/*
 * Grid adapter for GuessLikeBean cells that only loads each bean's image path into the cell's
 * image view. getView reuses or inflates the cell and hands it to bindView. getCount treats a null
 * list as empty, and getItem returns null at or past the end.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.business.home.live.rec.bean.GuessLikeBean;
import tv.douyu.lib.ui.adapter.DYBaseGridAdapter;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

public class RecGuessLikeAdapter extends DYBaseGridAdapter {
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public Object getItem(int position) {
        return getGuessLikeBean(position);
    }

    public RecGuessLikeAdapter(List list) {
        super(list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The cell is not attached to a parent, so the grid can add it, while the parent still
            // supplies the layout params.
            view = getInflater(viewGroup.getContext()).inflate(R.layout.item_live_rec_guess_like_gv, viewGroup, false);
        }
        bindView(view, i);
        return view;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public GuessLikeBean getGuessLikeBean(int position) {
        if (position < dataList.size()) {
            return (GuessLikeBean) super.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    public void bindView(View view, int position) {
        // Reads dataList directly rather than through getGuessLikeBean, so position must be below
        // the list size.
        final GuessLikeBean guessLikeBean = (GuessLikeBean) dataList.get(position);

        final CustomImageView guessLikeImg = DYViewHolder.get(view, R.id.guess_like_civ);

        ImageLoader.getInstance().loadImage(guessLikeImg, guessLikeBean.getPath());
    }


    public interface OnItemClickListener {
        void onItemClick(int position, SecondCategory secondCategory);
    }
}
