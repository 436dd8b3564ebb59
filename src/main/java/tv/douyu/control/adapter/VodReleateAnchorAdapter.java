/*
 * Lists related anchors with name, avatar and live state. A live anchor shows living_icon and
 * hides living_room; an anchor that is not live shows the reverse. Taps on living_view go to
 * onEnterRoomClick, and taps on rootview go to onEnterVideoCenterClick. Both pass the position and
 * bean through the listener set by setItemClickListener.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VideoReleatAnchorInfo;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VodReleateAnchorAdapter extends BaseAdapter<VideoReleatAnchorInfo> {

    /**
     * Null until setItemClickListener is called; both click paths check it before calling.
     */
    private OnItemClickListener itemClickListener;


    public VodReleateAnchorAdapter(List<VideoReleatAnchorInfo> list) {
        super(R.layout.item_vod_releate_anchor , list);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    protected int getLayoutId(int i) {
        // All rows share the item_vod_releate_anchor layout.
        return super.getLayoutId(i);
    }

    @Override
    protected void convert(final int position, BaseViewHolder viewHolder, final VideoReleatAnchorInfo info) {

        viewHolder.setText(R.id.anchor_name, info.getNickName());
        ImageView avatarView = (ImageView) viewHolder.getView(R.id.anchor_avatar);
        ImageLoader.getInstance().loadImage(avatarView, NetUtil.formatUrl(info.getAvatar()));

        boolean isLiving = info.isLiving();
        // The two live-state views always take opposite visibility, so a recycled row never shows
        // both.
        if (isLiving) {
            viewHolder.getView(R.id.living_room).setVisibility(View.GONE);
            viewHolder.getView(R.id.living_icon).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.living_room).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.living_icon).setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so position and info belong to the current row.
        viewHolder.getView(R.id.living_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onEnterRoomClick(position, info);
                }
            }
        });

        viewHolder.getView(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onEnterVideoCenterClick(position, info);
                }
            }
        });
    }

    /**
     * onEnterRoomClick is raised from living_view and onEnterVideoCenterClick from rootview.
     */
    public interface OnItemClickListener{
        void onEnterRoomClick(int position, VideoReleatAnchorInfo videoReleatAnchorInfo);
        void onEnterVideoCenterClick(int position, VideoReleatAnchorInfo videoReleatAnchorInfo);
    }
}
