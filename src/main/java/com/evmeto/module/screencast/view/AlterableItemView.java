/*
 * Shows one image button that stands for a changing set of items. With one item it shows that
 * item's image, and a tap runs that item's own listener. With two or more items it shows a shared
 * "more" image, and a tap calls the more listener instead. addItem, removeItem and enableItem keep
 * the list, the image and the visibility in step. The button stays hidden until the first item is
 * added, and again once the last one is removed.
 */
package com.evmeto.module.screencast.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.module.screencast.R;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

public class AlterableItemView extends AppCompatImageButton {
    private static final String TAG = "AlterableItemView";
    /**
     * Items are kept unique with AlterableItem.equals, which compares names only, so an item whose
     * name is already present is not added a second time.
     */
    private ArrayList<AlterableItem> items = new ArrayList<>();

    private OnItemClickListener moreClickListener;

    /**
     * Every constructor calls this, so the view starts hidden and has its tap handler before any
     * item is added.
     */
    private void setupClickListener() {
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.size() > 0) {
                    if (items.size() == 1) {
                        // The single item's listener receives null rather than this view, so item
                        // listeners must not use their View argument.
                        items.get(0).getClickListener().onClick(null);
                    } else if(moreClickListener != null) {
                        moreClickListener.onMoreClick();
                    }
                }
            }
        });
    }

    public AlterableItemView(Context context) {
        super(context);
        setupClickListener();
    }

    public AlterableItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public AlterableItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    public void setOnMoreClickListener(OnItemClickListener listener) {
        this.moreClickListener = listener;
    }

    public void addItem(AlterableItem item) {
        if (item == null) {
            return;
        }

        if (!items.contains(item)) {
            items.add(item);
        }
        MasterLog.error(TAG, items);
        // The image is refreshed even when the item was a duplicate. Example: adding A shows A's
        // image; adding B switches to the more image; adding A again keeps two items and the more
        // image.
        if (items.size() == 1) {
            setImageResource(items.get(0).getImageResId());
        } else {
            setImageResource(R.drawable.sc_bg_screen_more);
        }

        setVisibility(VISIBLE);
    }

    /**
     * Changes the enabled state only while exactly one item is held and it equals the given item;
     * with zero or several items the call has no effect.
     */
    public void enableItem(AlterableItem item, boolean enable) {
        if (items.size() > 0) {
            if (items.size() == 1) {
                if (items.contains(item)) {
                    this.setEnabled(enable);
                }
            }
        }
    }

    public void removeItem(AlterableItem item) {
        if (items.contains(item)) {
            items.remove(item);

            // Zero remaining items hides the button, and one switches back to that item's image;
            // with two or more, the more image stays as it was.
            if (items.size() == 0) {
                setVisibility(GONE);
            } else if (items.size() == 1) {
                setImageResource(items.get(0).getImageResId());
            }
        }
    }

    public static class AlterableItem {
        public AlterableItem(String name, int imageResId, View.OnClickListener clickListener) {
            this.name = name;
            this.imageResId = imageResId;
            this.clickListener = clickListener;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getName() {
            return name;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public String toString() {
            return name;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AlterableItem that = (AlterableItem) o;

            // Equality rests on the name alone, so this item's name must not be null or the call
            // throws.
            return getName().equals(that.getName());
        }

        private String name;
        private int imageResId;
        private View.OnClickListener clickListener;
    }

    public interface OnItemClickListener {
        void onMoreClick();
    }
}
