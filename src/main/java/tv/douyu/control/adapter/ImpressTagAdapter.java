/*
 * Fills each nf_view_item_room cell with one Room through the nf BaseAdapter's convert callback:
 * visibility of the online block, a formatted hot count, room name, nickname and a preview image
 * from room_src after NetUtil.formatUrl. onHolderCreated is empty, so all the work happens on each
 * bind.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.Room;


/**
 * The rooms of an impression tag, in the room cell of the live lists.
 */
public class ImpressTagAdapter extends BaseAdapter<Room> {

    public ImpressTagAdapter(Activity activity, ArrayList<Room> list) {
        super(R.layout.nf_view_item_room, list);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, Room room) {
        // A penguin room (iho "1") shows no online count.
        holder.setVisible(R.id.online_layout, !TextUtils.equals("1", room.getIho()));
        // The count is written even when its layout is hidden, so a recycled cell never shows a
        // stale number if it is made visible again.
        holder.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatNumber(room.getHn()));
        holder.setText(R.id.room_name, room.getRoom_name());
        holder.setText(R.id.author, room.getNickname());
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));
    }
}
