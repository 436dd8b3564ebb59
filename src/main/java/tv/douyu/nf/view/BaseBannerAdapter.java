/*
 * Supplies a banner with a list of items and, through subclasses, a row view to create and fill
 * per item; VerticalBannerView registers itself as the change listener and rebuilds its rows when
 * notified.
 */
package tv.douyu.nf.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseBannerAdapter<T> {

    protected List<T> items;
    protected OnDataChangedListener listener;

    public BaseBannerAdapter(List<T> items) {
        this.items = items;
        if (items == null || items.isEmpty())
            throw new RuntimeException("nothing to show");
    }

    public BaseBannerAdapter(T[] items) {
        // The array is copied into a resizable ArrayList.
        this.items = new ArrayList<T>(Arrays.asList(items));
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a listener to be set already, as VerticalBannerView.setAdapter does.
     */
    public void notifyDataChanged(){
        listener.onChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int pos) {
        return items.get(pos);
    }

    public abstract View createView(VerticalBannerView parent);

    public abstract void bindView(View view, T item);

    public interface OnDataChangedListener {
        void onChanged();
    }
}
