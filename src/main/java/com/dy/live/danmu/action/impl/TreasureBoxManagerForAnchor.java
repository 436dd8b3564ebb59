/*
 * Keeps the anchor's pending treasure boxes in a list and shows its size on a container that gets
 * a closed-box icon and a count label at construction. Full lists, single arrivals and disconnects
 * each change the list and then call refresh, which hides the container while the list is empty
 * and otherwise shows the count.
 */
package com.dy.live.danmu.action.impl;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.live.danmu.action.ITreasureBox;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.ArrayList;

/**
 * The treasure boxes dropped in the anchor's own room. The anchor does not open them: the box
 * container shows a closed box and the number of boxes waiting, and hides when there is none.
 */
public class TreasureBoxManagerForAnchor implements ITreasureBox {

    /**
     * Only the size of this list is read in this class.
     */
    private final ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();
    private final ViewGroup container;
    private final TextView numText;

    public TreasureBoxManagerForAnchor(Activity activity, int containerId) {
        container = (ViewGroup) activity.findViewById(containerId);
        ImageView boxImage = new ImageView(activity);
        boxImage.setImageResource(R.drawable.icon_database_close);
        numText = new TextView(activity);
        container.addView(boxImage);
        container.addView(numText);
        // Runs once here, so the container starts hidden until a box arrives.
        refresh();
    }

    @Override
    public void updateBoxList(ArrayList<GiftBroadcastBean> list) {
        // Replaces the contents rather than merging; a null list just empties it, which hides the
        // container.
        boxList.clear();
        if (list != null) {
            boxList.addAll(list);
        }
        refresh();
    }

    @Override
    public void addBoxRadio(GiftBroadcastBean bean) {
        if (bean != null) {
            boxList.add(bean);
            refresh();
        }
    }

    @Override
    public void onDanmuDisconnect() {
        boxList.clear();
        refresh();
    }

    @Override
    public void destroy() {
        boxList.clear();
        container.removeAllViews();
    }

    private void refresh() {
        container.setVisibility(boxList.isEmpty() ? View.GONE : View.VISIBLE);
        // Three boxes give the label "×3". The text is set even while hidden, so it is already
        // current when the container shows.
        numText.setText("×" + boxList.size());
    }
}
