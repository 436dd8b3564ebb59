/*
 * List adapter for the live rooms shown in landscape. Each row shows the room name, a compactly
 * formatted hot number and a cover image loaded through ImageLoader. Rows reuse convertView and
 * look up their child views with ViewHolder.get.
 */
package tv.douyu.liveplayer.innerlayer.landscape.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.search.control.adapter.ViewHolder;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 横屏直播间里显示推荐直播列表的适配器
 */

public class LPLandLiveListAdapter extends BaseAdapter {

    private Context context;
    private List<LiveBean> liveList;

    public LPLandLiveListAdapter(List<LiveBean> liveList, Context context) {
        this.liveList = liveList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly, so they
        // are reached only when the count is positive.
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    public Object getItem(int i) {
        return liveList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the root element in the XML are
            // not applied.
            convertView = View.inflate(context, R.layout.lp_view_live_list_item, null);
        }
        TextView onlineTxt = ViewHolder.get(convertView, R.id.online_txt);
        TextView roomNameTxt = ViewHolder.get(convertView, R.id.room_name_txt);
        CustomImageView roomIv = ViewHolder.get(convertView, R.id.room_iv);

        LiveBean liveBean = liveList.get(position);
        roomNameTxt.setText(liveBean.getName());
        onlineTxt.setText(DYNumberUtils.formatLargeNum(liveBean.getHotNum()));
        ImageLoader.getInstance().load(roomIv, liveBean.getSrc());

        return convertView;
    }
    
}
