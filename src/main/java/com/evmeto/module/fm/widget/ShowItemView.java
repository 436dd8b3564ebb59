/*
 * Shows one show name in a padded row. The row is marked selected when its show id matches that of
 * FmPlayerManager's current music, so the selection reflects the player at bind time rather than
 * any flag stored on the show.
 */
package com.evmeto.module.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;

import android.text.TextUtils;

/** One show of the show list dialog; the show that plays now is shown selected. */
public class ShowItemView extends LinearLayout {
    private final TextView name;

    public ShowItemView(Context context) {
        this(context, null);
    }

    public ShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        name = new TextView(context);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(FmMusic music, int position) {
        if (music == null) {
            return;
        }
        name.setText(music.getShowName());
        FmMusic current = FmPlayerManager.getInstance().getCurrentMusic();
        // TextUtils.equals is null-safe and counts two null ids as a match. A null current music
        // leaves the row unselected. The row and its name always get the same state.
        boolean playing = current != null && TextUtils.equals(current.getShowId(), music.getShowId());
        setSelected(playing);
        name.setSelected(playing);
    }
}
