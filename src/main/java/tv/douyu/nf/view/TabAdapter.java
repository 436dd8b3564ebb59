package tv.douyu.nf.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose tabs FragmentTabLayout draws with the adapter's own views: the tab of page
 * i gets createTabView's view, getPageIcon's icon (when not null) and getPageTitle's text.
 */
public interface TabAdapter {

    CharSequence getPageTitle(int position);

    Drawable getPageIcon(int position);

    View createTabView(ViewGroup parent, int position);
}
