/*
 * Builds the head of the live-room list: an optional view supplied by the host on top, and a row
 * of four equal-width text tabs below it. The selected tab index lives in this item rather than in
 * the bound bean, so it survives rebinding; the bean supplies only the count on the fourth tab.
 * Taps recolor the tabs directly and are reported through the multi-click listener with the tab
 * index and the row's position.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.bean.LivingRoomHeaderBean;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * The top of the live room's feed list: the host's header view, if any, then the tabs feeds (0),
 * videos (1), group posts (2) and fan groups (3, with their count). A tab tap is reported as
 * "living_room_item_tab" with the tab's index.
 */
public class LivingRoomHeaderItem extends MultiItemView<LivingRoomHeaderBean> {
    /**
     * Labels in tab order; each label's index is what a tap reports.
     */
    static final String[] TABS = {"动态", "视频", "鱼吧", "群聊"};
    private final Context mContext;
    private final View mHeader;
    private BaseItemMultiClickListener mListener;
    /**
     * Index of the highlighted tab, starting at 0.
     */
    private int mSelected;

    public LivingRoomHeaderItem(Context context, View header) {
        mContext = context;
        mHeader = header;
    }

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mHeader != null) {
            // A view can have only one parent, so the header is detached from any earlier parent
            // first; otherwise addView would throw.
            if (mHeader.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeader.getParent()).removeView(mHeader);
            }
            root.addView(mHeader);
        }
        LinearLayout tabs = new LinearLayout(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(parent.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTag(i);
            // A width of 0 with weight 1 splits the row equally among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);
        return root;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LivingRoomHeaderBean item, final int position) {
        LinearLayout root = (LinearLayout) holder.itemView;
        // The tab row is always the last child, whether or not the header view was added above it.
        final LinearLayout tabs = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final TextView tab = (TextView) tabs.getChildAt(i);
            final int index = i;
            // Only the fourth tab shows a count, and only when it is positive; a count of 5
            // appends "(5)".
            tab.setText(i == 3 && item.groupCount > 0 ? TABS[i] + "(" + item.groupCount + ")" : TABS[i]);
            tab.setTextColor(i == mSelected ? 0xffff5f2e : 0xff333333);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fourth tab is reported but never becomes the selected tab, so the
                    // highlight stays where it was.
                    if (index != 3) {
                        mSelected = index;
                        // Recolors every tab at once, so the old highlight clears without waiting
                        // for a rebind.
                        for (int j = 0; j < tabs.getChildCount(); j++) {
                            ((TextView) tabs.getChildAt(j)).setTextColor(j == mSelected ? 0xffff5f2e : 0xff333333);
                        }
                    }
                    if (mListener != null) {
                        // position is the one captured at bind time.
                        mListener.onBaseItemMultiClick("", "living_room_item_tab", index, position, null);
                    }
                }
            });
        }
    }
}
