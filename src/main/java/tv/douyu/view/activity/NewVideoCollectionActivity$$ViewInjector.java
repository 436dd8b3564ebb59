/*
 * Binds NewVideoCollectionActivity's four view fields: inject looks up each required view by id in
 * source through the finder and casts it onto the target's field, while reset sets the same four
 * fields back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

public class NewVideoCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.NewVideoCollectionActivity target, Object source) {
    View view;
    // The quoted field name is what the finder reports if a required id is not found.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.mainViewPager, "field 'mMainViewPager'");
    target.mMainViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSliderTabLayout'");
    target.mSliderTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.AppBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) view;
  }

  public static void reset(tv.douyu.view.activity.NewVideoCollectionActivity target) {
    target.mToolbar = null;
    target.mMainViewPager = null;
    target.mSliderTabLayout = null;
    target.mAppBarLayout = null;
  }
}
