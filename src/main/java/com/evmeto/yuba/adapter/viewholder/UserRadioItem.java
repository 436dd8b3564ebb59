/*
 * Binds a profile card that lists up to three radio stations of a user, plus a footer that leads
 * to the full list. onBindViewHolder fills the title, the three station bars and their click
 * targets from a ZoneUserRadioBean, and hides bars that have no matching entry. Clicks go through
 * OpenUrlManage.openUrl with either a station id or the anchor id. The isMine flag comes from the
 * constructor or setMine and is read at each bind, so a change shows only after the next rebind.
 * onViewAttachedToWindow stretches the card across every column of a staggered grid.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneUserRadioBean;
import com.evmeto.yuba.util.OpenUrlManage;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedHashMap;

public class UserRadioItem extends MultiItemView<ZoneUserRadioBean> {
    private boolean isMine;
    /**
     * Anchor id sent with the footer click. It starts empty and the constructor argument replaces
     * it.
     */
    private String mUid = "";

    public UserRadioItem(boolean isMine, String uid) {
        this.isMine = isMine;
        mUid = uid;
    }

    public void setMine(boolean mine) {
        this.isMine = mine;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_radio_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ZoneUserRadioBean item, int position) {
        RelativeLayout radioBar1 = (RelativeLayout) holder.getView(R.id.radio_bar_1);
        RelativeLayout radioBar2 = (RelativeLayout) holder.getView(R.id.radio_bar_2);
        RelativeLayout radioBar3 = (RelativeLayout) holder.getView(R.id.radio_bar_3);

        SimpleDraweeView radioIcon1 = (SimpleDraweeView) holder.getView(R.id.icon_1);
        SimpleDraweeView radioIcon2 = (SimpleDraweeView) holder.getView(R.id.icon_2);
        SimpleDraweeView radioIcon3 = (SimpleDraweeView) holder.getView(R.id.icon_3);

        TextView radioName1 = (TextView) holder.getView(R.id.name_1);
        TextView radioName2 = (TextView) holder.getView(R.id.name_2);
        TextView radioName3 = (TextView) holder.getView(R.id.name_3);

        TextView radioDes1 = (TextView) holder.getView(R.id.des_1);
        TextView radioDes2 = (TextView) holder.getView(R.id.des_2);
        TextView radioDes3 = (TextView) holder.getView(R.id.des_3);

        LinearLayout radioFooter = (LinearLayout) holder.getView(R.id.radio_footer);

        // Each bar listener reads item.data by a fixed index at click time. Bar N is visible only
        // when the list has at least N entries, so a visible bar always finds its entry. Each
        // click builds a fresh ordered map with that station's albumId and a fixed proId of "0".
        radioBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("stationId", item.data.get(0).albumId);
                map.put("proId", "0");
                OpenUrlManage.openUrl("Douyu", "stationDetail", map);
            }
        });

        radioBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("stationId", item.data.get(1).albumId);
                map.put("proId", "0");
                OpenUrlManage.openUrl("Douyu", "stationDetail", map);
            }
        });

        radioBar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("stationId", item.data.get(2).albumId);
                map.put("proId", "0");
                OpenUrlManage.openUrl("Douyu", "stationDetail", map);
            }
        });

        // The footer uses mUid rather than any item field to open the anchor's full station list.
        // It is shown only when there are more than three stations.
        radioFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("anchorId", mUid);
                OpenUrlManage.openUrl("Douyu", "anchorMoreFm", map);
            }
        });

        // The title uses the other-user wording unless isMine is set. A positive count is appended
        // after the trailing space, so count 5 gives the wording followed by 5, while a count of 0
        // or less leaves just the wording.
        String radioCountTitle = "TA的电台 ";
        if (isMine) {
            radioCountTitle = "我的电台 ";
        }
        if (item.count > 0) {
            radioCountTitle += item.count;
        }

        holder.setText(R.id.radio_count, radioCountTitle);

        // These blocks cascade, and each later one overrides the visibilities set before it. Size
        // 2 ends with bars 1 and 2 visible and bar 3 and the footer gone. With an empty list all
        // bars and the footer are hidden.
        int radioSize = item.data.size();
        if (radioSize == 0) {
            radioBar1.setVisibility(View.GONE);
            radioBar2.setVisibility(View.GONE);
            radioBar3.setVisibility(View.GONE);
            radioFooter.setVisibility(View.GONE);
        }
        // Each filled slot sets its icon, name and description. desc must be non-null because its
        // length decides whether the description line shows, and an empty desc hides that line.
        if (radioSize >= 1) {
            radioIcon1.setImageURI(item.data.get(0).pic240x240Url);
            radioName1.setText(item.data.get(0).albumName);
            radioDes1.setText(item.data.get(0).desc);
            radioDes1.setVisibility(item.data.get(0).desc.length() > 0 ? View.VISIBLE : View.GONE);

            radioBar1.setVisibility(View.VISIBLE);
            radioBar2.setVisibility(View.GONE);
            radioBar3.setVisibility(View.GONE);
            radioFooter.setVisibility(View.GONE);
        }

        if (radioSize >= 2) {
            radioIcon2.setImageURI(item.data.get(1).pic240x240Url);
            radioName2.setText(item.data.get(1).albumName);
            radioDes2.setText(item.data.get(1).desc);
            radioDes2.setVisibility(item.data.get(1).desc.length() > 0 ? View.VISIBLE : View.GONE);

            radioBar1.setVisibility(View.VISIBLE);
            radioBar2.setVisibility(View.VISIBLE);
            radioBar3.setVisibility(View.GONE);
            radioFooter.setVisibility(View.GONE);
        }

        if (radioSize >= 3) {
            radioIcon3.setImageURI(item.data.get(2).pic240x240Url);
            radioName3.setText(item.data.get(2).albumName);
            radioDes3.setText(item.data.get(2).desc);
            radioDes3.setVisibility(item.data.get(2).desc.length() > 0 ? View.VISIBLE : View.GONE);

            radioBar1.setVisibility(View.VISIBLE);
            radioBar2.setVisibility(View.VISIBLE);
            radioBar3.setVisibility(View.VISIBLE);
            radioFooter.setVisibility(View.GONE);
        }

        // Only more than three entries reveals the footer. Exactly three leaves it gone, as set by
        // the block above.
        if (radioSize > 3) {
            radioBar1.setVisibility(View.VISIBLE);
            radioBar2.setVisibility(View.VISIBLE);
            radioBar3.setVisibility(View.VISIBLE);
            radioFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The params are of this type only under a StaggeredGridLayoutManager, and then full span
     * makes the card take a whole row. Under any other layout manager nothing changes.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

}
