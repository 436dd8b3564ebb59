/*
 * Serves a fixed list of prebuilt views as pager pages; each position always shows the same view
 * object, which also serves as the page key.
 */
package tv.douyu.business.fansdays3.model;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the fans-march pendant's pager, given as views.
 */
public class FansMarchMainAdapter extends PagerAdapter {

    private final List<View> pages;

    public FansMarchMainAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page may still sit in another parent. Adding a view that has a parent throws
        // IllegalStateException, so it is detached first.
        View page = pages.get(position);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
