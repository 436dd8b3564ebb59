/*
 * Holds the level values pushed by the host in fields and draws them into the inflated card. Each
 * setter stores its value and calls showLevel, which does nothing until onCreateView has found the
 * views. Values set before the card is shown are therefore kept, then drawn by the refreshInfo
 * call at the end of onCreateView.
 */
package com.dy.live.fragment.anchorinfo;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;

/**
 * The anchor's own card on the broadcasting screen: name, room and the progress to the next
 * anchor level. The screen feeds the experience values whenever they change.
 */
public class AnchorInfoCardFragment extends DialogFragment {
    private long currentExp;
    private long requireExp;
    private int level;
    /**
     * The share of the way to the next level; 0 leaves the bar empty and 1 fills it.
     */
    private float expRatio;

    private TextView levelInfoText;
    private TextView currentValueText;
    private TextView beforeLevelText;
    private TextView nextLevelText;
    private ProgressBar levelBar;
    private TextView nameText;
    private TextView roomText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_anchor_info, container, false);
        nameText = (TextView) view.findViewById(R.id.anchor_name);
        roomText = (TextView) view.findViewById(R.id.anchor_room);
        levelInfoText = (TextView) view.findViewById(R.id.tv_level_info);
        currentValueText = (TextView) view.findViewById(R.id.anchor_currntValue);
        beforeLevelText = (TextView) view.findViewById(R.id.tv_before_level);
        nextLevelText = (TextView) view.findViewById(R.id.tv_next_level);
        levelBar = (ProgressBar) view.findViewById(R.id.anchor_level_prb);
        refreshInfo();
        return view;
    }

    /** Shows the room's current name and id and the last level values again (after a level-up). */
    public void refreshInfo() {
        // nameText and roomText are found together, so one null check covers both. Before the view
        // exists, only the level part is attempted, and showLevel returns early as well.
        if (nameText != null) {
            UserRoomInfoManager room = UserRoomInfoManager.getInstance();
            nameText.setText(room.getNickName());
            roomText.setText(room.getRoomId());
        }
        showLevel();
    }

    public void setCurrentExp(long currentExp) {
        this.currentExp = currentExp;
        showLevel();
    }

    public void setLevel(int level) {
        this.level = level;
        showLevel();
    }

    public void setRequireExp(long requireExp) {
        this.requireExp = requireExp;
        showLevel();
    }

    public void setExpRatio(float expRatio) {
        this.expRatio = expRatio;
        showLevel();
    }

    private void showLevel() {
        if (levelBar == null) {
            return;
        }
        levelInfoText.setText("LV" + level);
        beforeLevelText.setText("LV" + level);
        // Both ends of the bar come from the single level value; for example, level 5 shows LV5
        // and LV6.
        nextLevelText.setText("LV" + (level + 1));
        currentValueText.setText(currentExp + "/" + requireExp);
        // The ratio scales the bar's own maximum, and the cast drops the fraction: max 100 and
        // ratio 0.375 give progress 37.
        levelBar.setProgress((int) (levelBar.getMax() * expRatio));
    }
}
