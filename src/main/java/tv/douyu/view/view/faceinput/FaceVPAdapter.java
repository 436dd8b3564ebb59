/*
 * Shows a fixed list of prebuilt face pages in a ViewPager. Each page object is the View itself:
 * it is added to the container when the pager asks for it and removed when the pager lets it go.
 */
package tv.douyu.view.view.faceinput;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over the face (emoticon) pages, one view a page.
 */
public class FaceVPAdapter extends PagerAdapter {
    private final List<View> views;

    public FaceVPAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list means zero pages, so the pager never asks instantiateItem for one.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can be in only one parent, so each page relies on destroyItem having removed it
        // before it is added again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
