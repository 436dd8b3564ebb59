/*
 * Grid adapter that shows second-level categories with an icon and a name. In edit mode each tile
 * shows a selection marker, and the icons of selected categories are drawn in grayscale. Selection
 * means membership in selectedCategories, a list the adapter reads but never changes.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

public class AllSecondLevelAdapter extends BaseGridAdapter<SecondCategory> {
    /**
     * The constructor replaces this initial empty list, so the field can become null; isSelected
     * treats null as nothing selected.
     */
    private List<SecondCategory> selectedCategories = new ArrayList<>();
    private boolean editMode;

    public AllSecondLevelAdapter(List<SecondCategory> categories, boolean editMode, List<SecondCategory> selectedCategories) {
        super(categories);
        this.selectedCategories = selectedCategories;
        this.editMode = editMode;
    }

    /**
     * Does not refresh the grid; setEditMode is the only method here that calls
     * notifyDataSetChanged.
     */
    public void setSelectedCategories(List<SecondCategory> categories) {
        this.selectedCategories = categories;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public int indexOfCategory(SecondCategory category) {
        // Returns -1 for a null or empty list as well as for a category that is not found;
        // matching relies on SecondCategory's equals.
        if (dataList == null || dataList.isEmpty())
            return -1;

        return dataList.indexOf(category);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when no recycled view is offered; every call binds it again.
            convertView = getInflater(parent.getContext()).inflate(R.layout.category_choose_item, parent, false);
        }

        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void bindView(View view, int position) {
        SecondCategory category = getItem(position);
        View itemView = ViewHolder.get(view, R.id.item_view);
        if (category != null) {
            TextView titleText = (TextView) ViewHolder.get(view, R.id.item_text);
            CustomImageView img = (CustomImageView) ViewHolder.get(view, R.id.item_image);
            titleText.setText(category.getName());
            ImageLoader.getInstance().loadImage(img, category.getCateIconNew());

            boolean isSelect = isSelected(category);
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 draws the icon in gray and 1 in normal color; a filter is set on every
            // bind, so a recycled gray icon is restored.
            cm.setSaturation(editMode && isSelect ? 0 : 1);
            img.setColorFilter(new ColorMatrixColorFilter(cm));

            View selectView = ViewHolder.get(view, R.id.select_view);
            if (editMode) {
                selectView.setSelected(isSelect);
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSelected(SecondCategory category) {
        return selectedCategories != null && selectedCategories.contains(category);
    }
}
