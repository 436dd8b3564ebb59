/*
 * Grid adapter for mobile room cards, built from LiveRecRoom beans and one IRoomItemListener given
 * at construction. bindView records each room's 1-based position, then fills the vertical cover,
 * the hn text, the nickname and a shortened city, and finally sets the tap handlers. A click goes
 * to the listener with the room's big-data flag. Rooms without that flag also send a click dot
 * with their position and ids.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.business.home.HomeDataTransUtil;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.control.adapter.BaseGridAdapter;
import com.evmeto.module.search.control.adapter.ViewHolder;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.view.CustomImageView;

public class RecMobileGridAdapter extends BaseGridAdapter {
    private IRoomItemListener itemListener;

    public RecMobileGridAdapter(List<LiveRecRoom> data, IRoomItemListener itemListener) {
        super(data);
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = getInflater(viewGroup.getContext()).inflate(R.layout.item_mobile_room, viewGroup, false);
        }
        bindView(view, i);
        return view;
    }

    public LiveRecRoom getRoom(int position) {
        if (position < dataList.size()) {
            return (LiveRecRoom) super.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int i) {
        return getRoom(i);
    }

    @Override
    public void bindView(View view, final int position) {
        final LiveRecRoom room = getRoom(position);
        // Mutates the shared bean on each bind, so pos reflects the cell last bound for that room.
        room.setPos(position + 1); //记录排序位置
        CustomImageView previewView = ViewHolder.get(view, R.id.preview_civ);
        ImageLoader.getInstance().loadImage(previewView, room.getVerticalSrc());

        TextView online = DYViewHolder.get(view, R.id.online_tv);
        online.setText(DYNumberUtils.formatLargeNumber(room.getHn()));

        TextView anchorName = DYViewHolder.get(view, R.id.anchor_name_tv);
        anchorName.setText(room.getNickName());

        TextView anchorCity = DYViewHolder.get(view, R.id.anchor_city_tv);
        String city = room.getCity();
        if (!TextUtils.isEmpty(city)) {
            // Cities over four characters are cut to their first four and passed to the txt_limit
            // format string. For example, a nine-letter city keeps only its first four letters.
            String nameTxt = city.length()>4? String.format(view.getResources().getString(R.string.txt_limit), city.substring(0,4)): city;
            anchorCity.setText(nameTxt);
        } else {
            // Clearing is needed because a recycled cell would otherwise keep the previous room's
            // city.
            anchorCity.setText("");
        }

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onRoomLongClick(v, room);
                }
                // Always returns false, leaving the long press unconsumed, so Android still
                // delivers a click when the finger lifts.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onRoomClick(room, room.isBigDataRecom());
                }
                // The dot goes out only for rooms whose rankType, recomType or rpos is empty. In
                // it, pos is 1-based, tid comes from cid2, and mpos is read from
                // HomeDataTransUtil.mobileRoomIndex at click time.
                if (!room.isBigDataRecom()) {
                    //点击yzm模块房间打点
                    Map<String, String> dot = new HashMap<>();
                    dot.put("pos", String.valueOf(position + 1));
                    dot.put("rid", room.getRoomId());
                    dot.put("tid", room.getCid2());
                    dot.put("mid", "1");
                    dot.put("mpos", HomeDataTransUtil.mobileRoomIndex);
                    PointManager.getInstance().sendDot("click_recom_yzm_room|page_home", DotUtil.mapToJson(dot));
                }
            }
        });
    }
}
