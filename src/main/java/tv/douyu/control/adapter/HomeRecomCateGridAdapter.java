/*
 * Fills grid cells from category_choose_item with SecondCategory data from BaseGridAdapter's
 * getItem. getView inflates a cell only when there is none to reuse, then bindView fills it. A
 * cell with a category shows its name and icon; a null cell clears the text and makes the image
 * INVISIBLE. Each bind sets a new click listener bound to that cell's position and category.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.search.control.adapter.ViewHolder;

import java.util.List;

import air.tv.douyu.comics.R;
import douyu.domain.extension.ImageLoader;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.view.CustomImageView;

/**
 * Recommended category grid; a click on a cell reports its position and category (null for an empty cell).
 */
public class HomeRecomCateGridAdapter extends BaseGridAdapter<SecondCategory> {
    private OnItemClickListener onItemClickListener;

    public HomeRecomCateGridAdapter() {
        super(null);
    }

    public HomeRecomCateGridAdapter(List<SecondCategory> list) {
        super(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell is inflated against the parent with attachToRoot false; the grid attaches
            // the returned view itself, so attaching here would add it twice.
            convertView = getInflater(parent.getContext()).inflate(R.layout.category_choose_item, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void bindView(View view, final int position) {
        final SecondCategory category = getItem(position);
        if (category != null) {
            ((TextView) ViewHolder.get(view, R.id.item_text)).setText(category.getName());
            // The image is made visible again on every bind, because a recycled view may have been
            // hidden for an empty cell.
            ViewHolder.get(view, R.id.item_image).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage((CustomImageView) ViewHolder.get(view, R.id.item_image), category.getCateIconNew());
        } else {
            ((TextView) ViewHolder.get(view, R.id.item_text)).setText("");
            // INVISIBLE rather than GONE keeps the empty cell the same size as the filled ones.
            ViewHolder.get(view, R.id.item_image).setVisibility(View.INVISIBLE);
        }
        // The listener captures this bind's position and category, so a reused view reports what
        // it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; a null category is passed through as is.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, category);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SecondCategory secondCategory);
    }
}
