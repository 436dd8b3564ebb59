/*
 * Fills a grid of audio rooms for the discovery page. getView reuses a recycled cell when one is
 * passed, and bindView writes the room's hot count, title, nickname, city and preview into it.
 * Tapping the room container converts the room to a live bean and opens its player from the cell's
 * Activity.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.lib.ui.adapter.DYBaseGridAdapter;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.DataConvert;

public class HomeFindAudioAdapter extends DYBaseGridAdapter<Room> {

    public HomeFindAudioAdapter(List<Room> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        // A cell is inflated only when no recycled view is passed, and it is always rebound for
        // the current position.
        if (view == null) {
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.nf_view_item_room, parent, false);

        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, int position) {
        final View itemView = view;
        final Room room = getItem(position);

        TextView online = itemView.findViewById(com.evmeto.bridge.R.id.online);
        // The raw hot number is formatted for display before it is shown.
        online.setText(DYNumberUtils.formatHot(room.getHn()));


        //Title
        TextView roomName = itemView.findViewById(R.id.room_name);
        roomName.setText(room.getRoom_name());
        //昵称
        TextView author = itemView.findViewById(R.id.author);
        author.setText(room.getNickname());
        //城市
        TextView cityTxt = itemView.findViewById(R.id.city);
        // An empty city hides the field, so a recycled cell does not keep the previous room's
        // city.
        if (!TextUtils.isEmpty(room.getAnchor_city())) {
            cityTxt.setText(room.getAnchor_city());
            cityTxt.setVisibility(View.VISIBLE);
        } else {
            cityTxt.setVisibility(View.GONE);
        }
        //图片
        ImageView imageView = itemView.findViewById(R.id.preview);

        // The preview address goes through formatUrl before loading.
        ImageLoader.getInstance().loadImage(imageView, NetUtil.formatUrl(room.getRoom_src()));

        RelativeLayout root = itemView.findViewById(R.id.room_container);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBean live = DataConvert.toLiveBean(room);
                // The cast requires the cell's context to be an Activity.
                live.startPlayActivity((Activity) itemView.getContext());
            }
        });

    }
}
