/*
 * Builds the danmu setting dialog in code from a filter checkbox, two level bars and a small-gift
 * checkbox, all read from AppConfigManager when the dialog is created. Each control writes its
 * value back as it changes. The confirm button therefore only dismisses the dialog, and nothing is
 * rolled back. addLevel maps a level range onto a zero-based seek bar and converts back on every
 * move.
 */
package com.dy.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;

/**
 * Welcome and gift filter of the screen live room: with the filter on, a welcome is shown for
 * nobles from the chosen level (7: every noble) or fans from the chosen fans level; small gifts can
 * be blocked. The values go to AppConfigManager as soon as they change.
 */
public class DanmuSettingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AppConfigManager config = AppConfigManager.getInstance();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 20, 40, 20);
        CheckBox filter = new CheckBox(getActivity());
        filter.setText("过滤进场欢迎");
        // The checked state is set before the listener is attached, so opening the dialog writes
        // nothing.
        filter.setChecked(config.getDanmuSetting());
        filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setDanmuSetting(isChecked);
            }
        });
        root.addView(filter);
        addLevel(root, "贵族等级", 1, 7, config.getDanmuNobleLevel(), true);
        addLevel(root, "粉丝等级", 1, 30, config.getDanmuFansLevel(), false);
        CheckBox smallGift = new CheckBox(getActivity());
        smallGift.setText("屏蔽小礼物");
        // The block setting is stored as an int: 1 shows as checked and any other value as
        // unchecked. Unchecking writes 0.
        smallGift.setChecked(config.getDanmuBlockSmallGift() == 1);
        smallGift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setDanmuBlockSmallGift(isChecked ? 1 : 0);
            }
        });
        root.addView(smallGift);
        return new AlertDialog.Builder(getActivity()).setTitle("弹幕设置").setView(root).setPositiveButton("确定", null).create();
    }

    private void addLevel(LinearLayout root, final String name, final int min, int max, int value, final boolean noble) {
        final TextView label = new TextView(getActivity());
        label.setText(name + ": " + value);
        root.addView(label);
        SeekBar bar = new SeekBar(getActivity());
        // SeekBar progress starts at zero, so the range is shifted. For nobles, min 1 and max 7
        // give a bar maximum of 6, and a stored level 7 becomes progress 6.
        bar.setMax(max - min);
        // A stored value below min is clamped to progress 0, though the label above still shows
        // the raw value until the bar moves.
        bar.setProgress(Math.max(0, value - min));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for every step of a drag, so each level passed through is stored. For
                // example, progress 0 stores level 1.
                int level = progress + min;
                label.setText(name + ": " + level);
                if (noble) {
                    AppConfigManager.getInstance().setDanmuNobleLevel(level);
                } else {
                    AppConfigManager.getInstance().setDanmuFansLevel(level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
    }
}
