/*
 * Binds and clears the three view fields of HomeFollowFragment for ButterKnife: inject looks each
 * one up by id in source through the finder and casts it to the field's type, while reset sets the
 * same fields back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFollowFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final HomeFollowFragment target, Object source)
    {
        // findRequiredView fails when the id is absent, using the quoted field name in its
        // message.
        target.flTitleBar = (FrameLayout) finder.findRequiredView(source, R.id.fl_title_bar, "field 'flTitleBar'");
        target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.follow_vp, "field 'mViewPager'");
    }
    
    public static void reset(HomeFollowFragment target)
    {
        target.flTitleBar = null;
        target.viewpagerStrip = null;
        target.mViewPager = null;
    }
}
