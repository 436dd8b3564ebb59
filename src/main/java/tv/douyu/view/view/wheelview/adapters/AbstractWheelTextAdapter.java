/*
 * Builds the wheel's row views on demand and keeps the text views it has filled, so a caller can
 * restyle the rows now on screen. WheelView asks for each index around its current item. Indexes
 * outside 0..getItemsCount()-1 give null, which tells it to skip that row. Subclasses supply only
 * the count and the text.
 */
package tv.douyu.view.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Makes the wheel's rows from a layout (or a plain TextView when itemResource is 0). The text of
 * the current row is shown at maxsize, the others at minsize; getItemViews gives the row texts.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Fixed at construction: the row drawn at maxsize stays this index even after the wheel's
     * current item moves.
     */
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * Each text view filled by getItem, with no repeats. WheelView clears it before every rebuild,
     * so it holds only the rows shown now.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public Object getItemObject(int index) {
        return getItemText(index);
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // attachToRoot is false because WheelView adds the row itself.
            convertView = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        View found = itemTextResourceId == 0 ? null : convertView.findViewById(itemTextResourceId);
        // Uses the child with itemTextResourceId when it is a TextView, else the row itself. A row
        // of neither kind is returned with no text set and is not listed.
        TextView textView = found instanceof TextView ? (TextView) found : (convertView instanceof TextView ? (TextView) convertView : null);
        if (textView != null) {
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return convertView;
    }
}
