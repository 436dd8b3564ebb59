/*
 * Shows a fixed list of ready-made Views as pager pages. Each page is the View object itself,
 * which is added to the container when created and removed when destroyed.
 */
package tv.douyu.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成 View 的 ViewPager 适配器.
 */
public class ViewPager_Adapter extends PagerAdapter {

    /**
     * Kept as given; the adapter never changes it.
     */
    private final List<View> views;

    public ViewPager_Adapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the View itself, so identity compares them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is added again after it was removed, so it must not still have
        // another parent.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; it stays in the list for the next instantiateItem.
        container.removeView((View) object);
    }
}
