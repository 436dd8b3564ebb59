/*
 * Binds each anchor to the item_live_rec_anchor_gv row through BaseAdapter, which calls convert
 * with each row's bean. convert loads the avatar through the shared ImageLoader, shows the
 * nickname after TextClean.clean, hides the category label and sets a new click listener on the
 * whole row. The listener reads is_vertical only when the row is tapped, not when it is bound.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.view.View;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * The horizontal anchor strip of a second-level page: avatar and name of each anchor; a tap opens
 * the anchor's room, the mobile player for a vertical room ("1").
 */
public class SecondLevelHorizontalListAdapter extends BaseAdapter<SecondLevelHorizontalAnchorInfo.AnchorsBean> {
    private final MZSecondLevelBean secondLevelBean;

    public SecondLevelHorizontalListAdapter(List<SecondLevelHorizontalAnchorInfo.AnchorsBean> data, MZSecondLevelBean secondLevelBean) {
        // Each data row uses this one layout, so it must hold the anchor_pic_civ, anchor_name_tv
        // and cate_name_tv views that convert looks up.
        super(R.layout.item_live_rec_anchor_gv, data);
        this.secondLevelBean = secondLevelBean;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, final SecondLevelHorizontalAnchorInfo.AnchorsBean item) {
        CustomImageView avatar = holder.getView(R.id.anchor_pic_civ);
        ImageLoader.getInstance().loadImage(avatar, item.getAvatar());
        holder.setText(R.id.anchor_name_tv, TextClean.clean(item.getNickname()));
        // Set to GONE on every bind, so the category label takes no space in this strip.
        holder.setVisible(R.id.cate_name_tv, false);
        // The listener is replaced on every bind, so a recycled row opens the room of the bean it
        // now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the constant first sends a null is_vertical to the PlayerActivity branch
                // instead of throwing. Example: "0" or null opens PlayerActivity with only the
                // room id.
                if ("1".equals(item.getIs_vertical())) {
                    MobilePlayerActivity.show(v.getContext(), item.getRoom_id(), item.getRoom_src());
                } else {
                    PlayerActivity.show(v.getContext(), item.getRoom_id());
                }
            }
        });
    }
}
