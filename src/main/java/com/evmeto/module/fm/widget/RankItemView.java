/*
 * Builds a rank row in code: a place number column, a square cover, and a column with the album
 * name above the anchor and heat. The place shown is 1-based, taken from the list position, so
 * position 0 reads 1.
 */
package com.evmeto.module.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.fm.bean.RankAlbumItem;
import com.facebook.drawee.view.SimpleDraweeView;

/** One rank row: place (position + 1), cover, album name, anchor and heat. */
public class RankItemView extends LinearLayout {
    private final TextView place;
    private final SimpleDraweeView cover;
    private final TextView name;
    private final TextView info;

    public RankItemView(Context context) {
        this(context, null);
    }

    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This is 55dp in pixels. The place column is half this wide, and the cover is this size
        // square.
        int size = (int) (55 * getResources().getDisplayMetrics().density);
        place = new TextView(context);
        addView(place, new LayoutParams(size / 2, LayoutParams.WRAP_CONTENT));
        cover = new SimpleDraweeView(context);
        addView(cover, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new TextView(context);
        info = new TextView(context);
        texts.addView(name);
        texts.addView(info);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(RankAlbumItem item, int position, int rankType) {
        if (item == null) {
            return;
        }
        place.setText(String.valueOf(position + 1));
        cover.setImageURI(item.pic240x240Url);
        name.setText(item.albumName);
        // A null anchor or heat drops out as empty text, and the heat follows two spaces after the
        // anchor. For example, anchor A with heat 300 gives "A  300", while heat alone gives "
        // 300".
        info.setText((item.anchorName == null ? "" : item.anchorName) + (item.heat == null ? "" : "  " + item.heat));
    }
}
