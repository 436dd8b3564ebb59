/*
 * Binds a profile card showing up to four groups a user belongs to, with a manager tag per group,
 * a count title and a more indicator. onBindViewHolder fills the four slots from a
 * ZoneUserYubaBean and shows an empty-state text when the list is empty. It also attaches icon
 * clicks that log a statistics event through Yuba.onEventStatistics and then open the group with
 * Yuba.openGroup. The isMine flag picks the title wording at each bind, and onViewAttachedToWindow
 * makes the card span all columns of a staggered grid.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ZoneUserYubaBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class UserYubaItem extends MultiItemView<ZoneUserYubaBean> {
    private boolean isMine;
    /**
     * One map is shared by all four icon listeners of every holder this instance binds. Each click
     * overwrites both f_id and t_id before logging, so the event never carries an earlier click's
     * values.
     */
    private Map<String, String> params = new HashMap<>();

    public UserYubaItem(boolean isMine) {
        this.isMine = isMine;
    }

    public void setMine(boolean mine) {
        this.isMine = mine;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_yb_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ZoneUserYubaBean item, int position) {
        LinearLayout yubaView = (LinearLayout) holder.getView(R.id.yuba_view);
        LinearLayout yuba1Veiw = (LinearLayout) holder.getView(R.id.yuba_1_view);
        LinearLayout yuba2View = (LinearLayout) holder.getView(R.id.yuba_2_view);
        LinearLayout yuba3View = (LinearLayout) holder.getView(R.id.yuba_3_view);
        LinearLayout yuba4View = (LinearLayout) holder.getView(R.id.yuba_4_view);

        SimpleDraweeView yubaIcon1 = (SimpleDraweeView) holder.getView(R.id.yuba_1_icon);
        SimpleDraweeView yubaIcon2 = (SimpleDraweeView) holder.getView(R.id.yuba_2_icon);
        SimpleDraweeView yubaIcon3 = (SimpleDraweeView) holder.getView(R.id.yuba_3_icon);
        SimpleDraweeView yubaIcon4 = (SimpleDraweeView) holder.getView(R.id.yuba_4_icon);

        TextView yubaTag1 = (TextView) holder.getView(R.id.yuba_1_tag);
        TextView yubaTag2 = (TextView) holder.getView(R.id.yuba_2_tag);
        TextView yubaTag3 = (TextView) holder.getView(R.id.yuba_3_tag);
        TextView yubaTag4 = (TextView) holder.getView(R.id.yuba_4_tag);

        TextView yubaName1 = (TextView) holder.getView(R.id.yuba_1_name);
        TextView yubaName2 = (TextView) holder.getView(R.id.yuba_2_name);
        TextView yubaName3 = (TextView) holder.getView(R.id.yuba_3_name);
        TextView yubaName4 = (TextView) holder.getView(R.id.yuba_4_name);

        ImageView yubaMore = (ImageView) holder.getView(R.id.yuba_more);

        TextView noYuba = (TextView) holder.getView(R.id.no_yuba);

        // Each listener reads item.data by a fixed index when tapped, and slot N is visible only
        // once the list has N entries. groupId becomes a string by concatenation, both for the
        // t_id statistic and for the openGroup call, which gets false as its second argument here.
        yubaIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("f_id", item.data.get(0).fid);
                params.put("t_id", item.data.get(0).groupId + "");
                Yuba.onEventStatistics("click_tab_data_yuba|page_anchor", params);
                Yuba.openGroup(item.data.get(0).groupId + "", false);
            }
        });

        yubaIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("f_id", item.data.get(1).fid);
                params.put("t_id", item.data.get(1).groupId + "");
                Yuba.onEventStatistics("click_tab_data_yuba|page_anchor", params);
                Yuba.openGroup(item.data.get(1).groupId + "", false);
            }
        });

        yubaIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("f_id", item.data.get(2).fid);
                params.put("t_id", item.data.get(2).groupId + "");
                Yuba.onEventStatistics("click_tab_data_yuba|page_anchor", params);
                Yuba.openGroup(item.data.get(2).groupId + "", false);
            }
        });

        yubaIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("f_id", item.data.get(3).fid);
                params.put("t_id", item.data.get(3).groupId + "");
                Yuba.onEventStatistics("click_tab_data_yuba|page_anchor", params);
                Yuba.openGroup(item.data.get(3).groupId + "", false);
            }
        });

        // Same title rule as the radio card: the wording changes with isMine, and a positive count
        // is appended, so count 7 gives the wording followed by 7.
        String yubaCountTitle = "TA的鱼吧 ";
        if (isMine) {
            yubaCountTitle = "我的鱼吧 ";
        }
        if (item.count > 0) {
            yubaCountTitle += item.count;
        }

        holder.setText(R.id.yuba_head_count, yubaCountTitle);

        int yubaSize = item.data.size();
        // An empty list shows the empty-state text and hides the whole slot container. The four
        // slots keep the visibilities and contents from the previous bind, hidden inside the
        // container.
        if (yubaSize == 0) {
            noYuba.setVisibility(View.VISIBLE);
            yubaView.setVisibility(View.GONE);
        } else {
            noYuba.setVisibility(View.GONE);
            yubaView.setVisibility(View.VISIBLE);
            // The blocks cascade, and each later block resets all slot visibilities. Size 3 ends
            // with slots 1 to 3 visible and slot 4 and the more arrow gone. The tag of each filled
            // slot follows isManager.
            if (yubaSize >= 1) {
                yubaIcon1.setImageURI(item.data.get(0).avatar);
                yubaTag1.setVisibility(item.data.get(0).isManager ? View.VISIBLE : View.GONE);
                yubaName1.setText(item.data.get(0).groupName);

                yuba1Veiw.setVisibility(View.VISIBLE);
                yuba2View.setVisibility(View.GONE);
                yuba3View.setVisibility(View.GONE);
                yuba4View.setVisibility(View.GONE);
                yubaMore.setVisibility(View.GONE);
            }

            if (yubaSize >= 2) {
                yubaIcon2.setImageURI(item.data.get(1).avatar);
                yubaTag2.setVisibility(item.data.get(1).isManager ? View.VISIBLE : View.GONE);
                yubaName2.setText(item.data.get(1).groupName);

                yuba1Veiw.setVisibility(View.VISIBLE);
                yuba2View.setVisibility(View.VISIBLE);
                yuba3View.setVisibility(View.GONE);
                yuba4View.setVisibility(View.GONE);
                yubaMore.setVisibility(View.GONE);
            }

            if (yubaSize >= 3) {
                yubaIcon3.setImageURI(item.data.get(2).avatar);
                yubaTag3.setVisibility(item.data.get(2).isManager ? View.VISIBLE : View.GONE);
                yubaName3.setText(item.data.get(2).groupName);

                yuba1Veiw.setVisibility(View.VISIBLE);
                yuba2View.setVisibility(View.VISIBLE);
                yuba3View.setVisibility(View.VISIBLE);
                yuba4View.setVisibility(View.GONE);
                yubaMore.setVisibility(View.GONE);
            }

            if (yubaSize >= 4) {
                yubaIcon4.setImageURI(item.data.get(3).avatar);
                yubaTag4.setVisibility(item.data.get(3).isManager ? View.VISIBLE : View.GONE);
                yubaName4.setText(item.data.get(3).groupName);

                yuba1Veiw.setVisibility(View.VISIBLE);
                yuba2View.setVisibility(View.VISIBLE);
                yuba3View.setVisibility(View.VISIBLE);
                yuba4View.setVisibility(View.VISIBLE);
                yubaMore.setVisibility(View.GONE);
            }

            // The more indicator depends on item.count, not on the list size. With count 9 and
            // four entries, all four slots and the more arrow show; with count 4, the arrow stays
            // hidden.
            if (item.count > 4) {
                yuba1Veiw.setVisibility(View.VISIBLE);
                yuba2View.setVisibility(View.VISIBLE);
                yuba3View.setVisibility(View.VISIBLE);
                yuba4View.setVisibility(View.VISIBLE);
                yubaMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same full-span rule as the radio card: only StaggeredGridLayoutManager params are changed.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
