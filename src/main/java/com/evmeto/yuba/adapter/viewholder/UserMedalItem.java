/*
 * Binds a profile row of fan medals: a header with the medal count, up to four medal images that
 * open the related live room when tapped, and a more indicator when the list is longer. With an
 * empty list, a no-medal message replaces the medal row. Each medal image is loaded by rid, name
 * and level through Yuba.getFansMetal, with a default icon when none comes back. Slots are made
 * visible in a cascade that ends with exactly the first min(size, 4) slots showing. Taps first
 * send a statistics event with the slot index and rid, then request the live room. The row takes
 * the full width of a staggered grid when it attaches.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.graphics.drawable.Drawable;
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
import com.evmeto.yuba.bean.ZoneUserMedalBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class UserMedalItem extends MultiItemView<ZoneUserMedalBean> {

    /**
     * One map is shared by every bound row and every tap; each tap overwrites pos and rid before
     * sending, so only the latest pair is ever passed.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_medal_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull final ZoneUserMedalBean item, int position) {

        LinearLayout medals = viewHolder.getView(R.id.medals);
        ImageView medal01 = viewHolder.getView(R.id.medal_1);
        ImageView medal02 = viewHolder.getView(R.id.medal_2);
        ImageView medal03 = viewHolder.getView(R.id.medal_3);
        ImageView medal04 = viewHolder.getView(R.id.medal_4);
        ImageView medalMore = viewHolder.getView(R.id.medal_more);
        TextView noMedal = viewHolder.getView(R.id.no_medal);

        // The four handlers differ only in their slot index 0 to 3; each reads item.data at tap
        // time and passes the medal's rid, vertical and audio flags with an empty string to
        // requestLiveVideoRoom.
        medal01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("pos", "0");
                params.put("rid", item.data.get(0).rid);
                Yuba.onEventStatistics("click_tab_data_medal|page_anchor", params);
                Yuba.requestLiveVideoRoom(item.data.get(0).rid, item.data.get(0).isVertical, "", item.data.get(0)
                        .isAudio);
            }
        });
        medal02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("pos", "1");
                params.put("rid", item.data.get(1).rid);
                Yuba.onEventStatistics("click_tab_data_medal|page_anchor", params);
                Yuba.requestLiveVideoRoom(item.data.get(1).rid, item.data.get(1).isVertical, "", item.data.get(1)
                        .isAudio);
            }
        });
        medal03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("pos", "2");
                params.put("rid", item.data.get(2).rid);
                Yuba.onEventStatistics("click_tab_data_medal|page_anchor", params);
                Yuba.requestLiveVideoRoom(item.data.get(2).rid, item.data.get(2).isVertical, "", item.data.get(2)
                        .isAudio);
            }
        });
        medal04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.put("pos", "3");
                params.put("rid", item.data.get(3).rid);
                Yuba.onEventStatistics("click_tab_data_medal|page_anchor", params);
                Yuba.requestLiveVideoRoom(item.data.get(3).rid, item.data.get(3).isVertical, "", item.data.get(3)
                        .isAudio);
            }
        });

        // The count is appended after a space only when it is positive; zero or less shows the
        // bare label.
        viewHolder.setText(R.id.medal_head_count, item.count > 0 ? "粉丝勋章 " + item.count : "粉丝勋章");

        // Medals beyond the first four are never drawn; they only cause the more indicator to
        // show.
        final int size = item.data.size();
        if (size == 0) {
            noMedal.setVisibility(View.VISIBLE);
            medals.setVisibility(View.GONE);
        } else {
            noMedal.setVisibility(View.GONE);
            medals.setVisibility(View.VISIBLE);
            // The blocks are cumulative: each one whose threshold is met draws its slot and
            // rewrites every visibility, so the last matching block wins. With size 2 the first
            // two blocks run and leave slots 1 and 2 visible, slots 3 and 4 and the more indicator
            // gone.
            if (size >= 1) {
                Drawable drawable = Yuba.getFansMetal(item.data.get(0).rid, item.data.get(0).bn, item.data.get(0)
                        .bl, true);
                // The rid is stored as the view tag only when a drawable is found; the
                // default-icon path leaves the tag untouched.
                if (drawable != null) {
                    medal01.setImageDrawable(drawable);
                    medal01.setTag(item.data.get(0).rid);
                } else {
                    medal01.setImageResource(R.drawable.yb_sdk_hot_group_default_icon);
                }
                medal01.setVisibility(View.VISIBLE);
                medal02.setVisibility(View.GONE);
                medal03.setVisibility(View.GONE);
                medal04.setVisibility(View.GONE);
                medalMore.setVisibility(View.GONE);

            }
            if (size >= 2) {
                Drawable drawable = Yuba.getFansMetal(item.data.get(1).rid, item.data.get(1).bn, item.data.get(1)
                        .bl, true);
                if (drawable != null) {
                    medal02.setImageDrawable(drawable);
                    medal02.setTag(item.data.get(1).rid);
                } else {
                    medal02.setImageResource(R.drawable.yb_sdk_hot_group_default_icon);
                }
                medal01.setVisibility(View.VISIBLE);
                medal02.setVisibility(View.VISIBLE);
                medal03.setVisibility(View.GONE);
                medal04.setVisibility(View.GONE);
                medalMore.setVisibility(View.GONE);
            }
            if (size >= 3) {
                Drawable drawable = Yuba.getFansMetal(item.data.get(2).rid, item.data.get(2).bn, item.data.get(2)
                        .bl, true);
                if (drawable != null) {
                    medal03.setImageDrawable(drawable);
                    medal03.setTag(item.data.get(2).rid);
                } else {
                    medal03.setImageResource(R.drawable.yb_sdk_hot_group_default_icon);
                }
                medal01.setVisibility(View.VISIBLE);
                medal02.setVisibility(View.VISIBLE);
                medal03.setVisibility(View.VISIBLE);
                medal04.setVisibility(View.GONE);
                medalMore.setVisibility(View.GONE);
            }
            if (size >= 4) {
                Drawable drawable = Yuba.getFansMetal(item.data.get(3).rid, item.data.get(3).bn, item.data.get(3)
                        .bl, true);
                if (drawable != null) {
                    medal04.setImageDrawable(drawable);
                    medal04.setTag(item.data.get(3).rid);
                } else {
                    medal04.setImageResource(R.drawable.yb_sdk_hot_group_default_icon);
                }
                medal01.setVisibility(View.VISIBLE);
                medal02.setVisibility(View.VISIBLE);
                medal03.setVisibility(View.VISIBLE);
                medal04.setVisibility(View.VISIBLE);
                medalMore.setVisibility(View.GONE);
            }
            // Only the more indicator changes here; the four slots were already made visible by
            // the size-4 block. With size 6, four medals plus the indicator show.
            if (size > 4) {
                medal01.setVisibility(View.VISIBLE);
                medal02.setVisibility(View.VISIBLE);
                medal03.setVisibility(View.VISIBLE);
                medal04.setVisibility(View.VISIBLE);
                medalMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called as the row attaches; within a staggered grid it spans all columns, and in other
     * layouts nothing changes.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

}
