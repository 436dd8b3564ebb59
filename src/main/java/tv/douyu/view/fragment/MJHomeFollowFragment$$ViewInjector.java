/*
 * Binds the follow page's title bar, tab strip and pager from the inflated layout onto the
 * fragment's fields, and reset clears the same three fields again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class MJHomeFollowFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MJHomeFollowFragment target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, naming the quoted field in its error; the
        // cast that follows must match the view class the layout declares.
        view = finder.findRequiredView(source, R.id.fl_title_bar, "field 'flTitleBar'");
        target.flTitleBar = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
        target.viewpagerStrip = (PagerSlidingTabStrip) view;
        view = finder.findRequiredView(source, R.id.follow_vp, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
    }

    public static void reset(tv.douyu.view.fragment.MJHomeFollowFragment target) {
        target.flTitleBar = null;
        target.viewpagerStrip = null;
        target.mViewPager = null;
    }
}
