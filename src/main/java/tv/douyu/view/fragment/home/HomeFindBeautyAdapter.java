/*
 * Fills a grid of beauty rooms. Each cell shows the city, nickname, distance with a nearby icon,
 * vertical preview, a device icon and a corner tag. One corner-tag helper is created on first use
 * and shared by all cells. A tap opens the live room when it is showing, otherwise the owner's
 * user page, or a toast when the owner id is empty.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.lib.ui.adapter.DYBaseGridAdapter;
import tv.douyu.misc.helper.CornerTagHelperLiveRoomYanzhi;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.view.CustomImageView;

public class HomeFindBeautyAdapter extends DYBaseGridAdapter<Room> {

    /**
     * Read through getCornerTagHelper, which creates it on first use.
     */
    private CornerTagHelperLiveRoomYanzhi cornerTagHelper;

    public HomeFindBeautyAdapter(List<Room> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // A cell is inflated only when no recycled view is passed. bindView sets every view it
            // touches on each call, so reused cells are fully rewritten.
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.view_reco_mobile_room_item, parent, false);
        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, int position) {
        final View itemView = view;
        final Room room = getItem(position);
        TextView cityTxt = (TextView) itemView.findViewById(R.id.city_txt);
        cityTxt.setText(room.getAnchor_city());//城市
        TextView authorTxt = (TextView) itemView.findViewById(R.id.author);
        authorTxt.setText(room.getNickname());//昵称

        TextView online = (TextView) itemView.findViewById(com.evmeto.bridge.R.id.online);
        // The online text slot shows the distance here, and its icon is replaced with the nearby
        // icon.
        online.setText(DYNumberUtils.formatDistance(room.getDistance()));//距离
        ImageView iconImg = (ImageView) itemView.findViewById(R.id.iv_online);
        iconImg.setImageResource(R.drawable.icon_near);//附近

        CustomImageView imageView = (CustomImageView) itemView.findViewById(R.id.preview_iv);
        ImageLoader.getInstance().loadImage(imageView, room.getVertical_src());//图片

        ImageView live_type_iv = (ImageView) itemView.findViewById(R.id.live_type_iv);
        // Client "1" shows the phone icon and "2" the computer icon; any other value hides the
        // icon.
        if (TextUtils.equals(room.getClient_sys(), "1")) {
            live_type_iv.setVisibility(View.VISIBLE);
            live_type_iv.setBackgroundResource(R.drawable.icon_list_phone);
        } else if (TextUtils.equals(room.getClient_sys(), "2")) {
            live_type_iv.setVisibility(View.VISIBLE);
            live_type_iv.setBackgroundResource(R.drawable.icon_list_computer);
        } else {
            live_type_iv.setVisibility(View.GONE);
        }

        // The shared helper draws this room's corner tag into the cell.
        getCornerTagHelper().showCornerTag(itemView, true, room);//标签

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBean live = DataConvert.toLiveBean(room);
                // Only show status "1" opens the player.
                if (live.getShowStatus().equals("1")) {//直播
                    live.startPlayActivity((Activity) itemView.getContext());
                } else {
                    // Rooms that are not showing open the owner's user page, and an empty owner id
                    // gives an error toast instead.
                    if (!TextUtils.isEmpty(live.getOwnerUid())) {
                        DYSDKBridgeUtil.openUserPage(live.getOwnerUid());
                    } else {
                        ToastUtils.showToast(R.string.wrong_room_info);
                    }
                }
            }
        });
    }


    private CornerTagHelperLiveRoomYanzhi getCornerTagHelper() {
        // Built on the first call and reused for every later cell.
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoomYanzhi();
        }
        return cornerTagHelper;
    }
}
