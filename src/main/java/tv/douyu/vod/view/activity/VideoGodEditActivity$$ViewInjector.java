/*
 * Attaches the four views of VideoGodEditActivity's layout to its package-visible fields and
 * detaches them again. inject looks each view up by resource id through the Finder and casts it to
 * the field's type, and reset nulls the same four fields.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.widget.DyVodToolbar;

public class VideoGodEditActivity$$ViewInjector {
  /**
   * findRequiredView fails, quoting the given field description, when the id is absent from
   * source, so a layout lacking any of these ids breaks injection instead of leaving a null field.
   */
  public static void inject(final ButterKnife.Finder finder, final VideoGodEditActivity target, Object source) {
    target.mTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
    target.mToolbar = (DyVodToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * After reset the activity must not touch these fields; they are null until inject runs again.
   */
  public static void reset(VideoGodEditActivity target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mStatusView = null;
    target.mToolbar = null;
  }
}
