/*
 * Shows one recommended category as a title above a vertical stack of album rows. Each setData
 * call rebuilds the stack from scratch, creating one FMItemView per album and passing the same
 * position to every one. A null category blanks the title and leaves the stack empty.
 */
package com.evmeto.module.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.RecommendCategory;

/** A recommended category of the FM home: its name and the names of its albums. */
public class CategoryRecommendView extends LinearLayout {
    private final TextView title;
    private final LinearLayout albums;

    public CategoryRecommendView(Context context) {
        this(context, null);
    }

    public CategoryRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        albums = new LinearLayout(context);
        albums.setOrientation(VERTICAL);
        addView(albums);
    }

    public void setData(RecommendCategory category, int position) {
        // Old rows go first, so a second setData call never leaves albums from the previous
        // category behind.
        albums.removeAllViews();
        if (category == null) {
            title.setText("");
            return;
        }
        title.setText(category.cateName);
        if (category.albums != null) {
            for (Album album : category.albums) {
                FMItemView item = new FMItemView(getContext());
                item.setData(album, position);
                albums.addView(item);
            }
        }
    }
}
