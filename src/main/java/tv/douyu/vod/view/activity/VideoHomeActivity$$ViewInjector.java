/*
 * Attaches VideoHomeActivity's tab layout, pager, status view and publish button to its fields. It
 * also routes clicks on the publish, search and back buttons to the single target.onClick, which
 * has to tell them apart by the clicked view.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.base.DYStatusView;

public class VideoHomeActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final VideoHomeActivity target, Object source) {
    target.mTabLayout = (TabLayout) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
    // One local view variable is reused for each button that needs a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_publish_video, "field 'mIvPublishVideo' and method 'onClick'");
    target.mIvPublishVideo = (ImageView) view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The search and back buttons get a listener but no field, so the activity reaches them only
    // through onClick.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the four fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(VideoHomeActivity target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mStatusView = null;
    target.mIvPublishVideo = null;
  }
}
