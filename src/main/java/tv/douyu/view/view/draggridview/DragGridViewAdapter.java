/*
 * Backs the editable grid of SecondCategory cells. getView builds each cell in code (icon, name,
 * and a delete mark at the top right) and reuses it through view ids. move reorders the list in
 * place, one drag step at a time, and refreshes the grid. The listener hears about deletes at
 * once, but about the final order only through onDragFinished, which hands it a copy. Deleting is
 * left to the listener: the adapter does not remove the category itself.
 */
package tv.douyu.view.view.draggridview;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

/**
 * The picked categories while they are edited: a cell a category (icon item_image, name
 * item_text, delete mark). The delete mark removes the category; a drag in DragGridView moves it,
 * and the new order goes to the listener when the drag ends.
 */
public class DragGridViewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as passed, so move rotates that same list and getData returns it.
     * A null list is replaced with an empty one, so size calls never fail.
     */
    private List<SecondCategory> categories;
    private DragViewListener dragViewListener;

    public DragGridViewAdapter(List<SecondCategory> categories) {
        this.categories = categories == null ? new ArrayList<SecondCategory>() : categories;
    }

    public void setDragViewListener(DragViewListener dragViewListener) {
        this.dragViewListener = dragViewListener;
    }

    public void setData(List<SecondCategory> categories) {
        this.categories = categories == null ? new ArrayList<SecondCategory>() : categories;
        notifyDataSetChanged();
    }

    public List<SecondCategory> getData() {
        return categories;
    }

    public SecondCategory getCategory(int position) {
        return categories.get(position);
    }

    /** The position of the category with this id, or -1. */
    public int getPositionById(String id) {
        for (int i = 0; i < categories.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first category
            // whose id is null.
            if (TextUtils.equals(categories.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the cell at from to the place to (a step of a drag). */
    public void move(int from, int to) {
        // Equal or out-of-range positions are ignored, so a stray drag position cannot throw.
        if (from == to || from < 0 || to < 0 || from >= categories.size() || to >= categories.size()) {
            return;
        }
        if (from < to) {
            // Rotating by -1 takes the item at from to the end of the sublist and slides the
            // others back one place: move(0, 2) on [A, B, C, D] gives [B, C, A, D]. The +1 branch
            // goes the other way: move(2, 0) gives [C, A, B, D].
            Collections.rotate(categories.subList(from, to + 1), -1);
        } else {
            Collections.rotate(categories.subList(to, from + 1), 1);
        }
        notifyDataSetChanged();
    }

    /** A drag ended: the listener gets the order now shown. */
    public void onDragFinished() {
        if (dragViewListener != null) {
            // A copy is sent, so the listener can keep it while later drags change the adapter's
            // list.
            dragViewListener.onOrderChanged(new ArrayList<SecondCategory>(categories));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a move an id follows the slot, not the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is built only when there is none to reuse. Everything below must reset the text,
        // image and click handler, because a reused cell still shows the previous category.
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            LinearLayout column = new LinearLayout(parent.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            CustomImageView image = new CustomImageView(parent.getContext());
            image.setId(R.id.item_image);
            column.addView(image);
            TextView text = new TextView(parent.getContext());
            text.setId(R.id.item_text);
            column.addView(text);
            cell.addView(column);
            ImageView delete = new ImageView(parent.getContext());
            delete.setId(R.id.delete);
            delete.setImageResource(android.R.drawable.ic_delete);
            cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            convertView = cell;
        }
        final SecondCategory category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.item_text)).setText(category.getName());
        // An empty icon clears the image instead of leaving it alone, so a recycled cell does not
        // keep another category's icon.
        if (!TextUtils.isEmpty(category.getCateIcon())) {
            ((CustomImageView) convertView.findViewById(R.id.item_image)).setImageURI(category.getCateIcon());
        } else {
            ((CustomImageView) convertView.findViewById(R.id.item_image)).setImageURI((String) null);
        }
        // A new listener is set on each bind, so the delete mark always refers to the category now
        // in the cell.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragViewListener != null) {
                    dragViewListener.onItemDelete(category);
                }
            }
        });
        return convertView;
    }

    public interface DragViewListener {
        void onItemDelete(SecondCategory category);

        void onOrderChanged(List<SecondCategory> categories);
    }
}
