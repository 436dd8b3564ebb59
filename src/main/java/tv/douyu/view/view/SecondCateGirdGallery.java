/*
 * Keeps its own category and id lists. The adapter reads the category list object directly, and
 * each cell's selected state is looked up in the id list when the cell is drawn. setData and
 * setSelectedIds replace the contents of their list in place and then notify the adapter, so the
 * grid redraws. Taps arrive through the grid's AdapterView listener and are passed on as the
 * category at that position.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.SecondCategory;

/**
 * Second categories in a grid of four columns; the picked ones (by id) are shown selected. A tap
 * goes to the OnItemClickListener.
 */
public class SecondCateGirdGallery extends GridView {
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private final List<SecondCategory> categories = new ArrayList<SecondCategory>();
    private final List<String> selectedIds = new ArrayList<String>();
    private final ArrayAdapter<SecondCategory> adapter;
    private OnItemClickListener itemClickListener;

    public SecondCateGirdGallery(Context context) {
        this(context, null);
    }

    public SecondCateGirdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        adapter = new ArrayAdapter<SecondCategory>(context, android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                SecondCategory category = getItem(position);
                view.setText(category.getName());
                // Selection is by id: a category whose id appears in selectedIds is drawn
                // selected, and ids with no matching category change nothing.
                view.setSelected(selectedIds.contains(category.getId()));
                return view;
            }
        };
        setAdapter(adapter);
        // Written out in full because the nested OnItemClickListener interface hides AdapterView's
        // one by name; this sets the grid's own listener, not the public setter below.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The position indexes categories directly, since that list is the adapter's
                    // backing list.
                    itemClickListener.onClick(categories.get(position));
                }
            }
        });
    }

    public void setData(List<SecondCategory> list) {
        categories.clear();
        // A null list leaves the grid empty.
        if (list != null) {
            categories.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(ids);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(SecondCategory category);
    }
}
