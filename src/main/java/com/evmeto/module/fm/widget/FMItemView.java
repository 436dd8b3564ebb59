/*
 * Builds an album row in code: a square cover on the left and, to its right, a vertical column
 * with the album name above the anchor name. setData fills these from an Album and marks the row
 * selected while that album is playing.
 */
package com.evmeto.module.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.fm.bean.Album;
import com.facebook.drawee.view.SimpleDraweeView;

/** One album row: cover, name, anchor and the counts. */
public class FMItemView extends LinearLayout {
    private final SimpleDraweeView cover;
    private final TextView name;
    private final TextView info;

    public FMItemView(Context context) {
        this(context, null);
    }

    public FMItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This is 55dp converted to pixels. The cover is this size square, and the text column's
        // left margin is a fifth of it, i.e. 11dp.
        int size = (int) (55 * getResources().getDisplayMetrics().density);
        cover = new SimpleDraweeView(context);
        addView(cover, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new TextView(context);
        info = new TextView(context);
        texts.addView(name);
        texts.addView(info);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = size / 5;
        addView(texts, lp);
    }

    public void setData(Album album, int position) {
        if (album == null) {
            // A null album leaves the row exactly as it was last bound.
            return;
        }
        cover.setImageURI(album.pic240x240Url);
        name.setText(album.albumName);
        info.setText(album.anchorName == null ? "" : album.anchorName);
        // A ViewGroup passes its selected state down to its children, so this also reaches the
        // cover and both text views.
        setSelected(album.isPlaying);
    }
}
