/*
 * Binds the video index fragment's coordinator, app bar, tabs, pager, status view, action bar and
 * publish button by resource ID. It routes the publish button's clicks to the fragment's onClick.
 * In reset it nulls every bound field, so the fragment no longer refers to those views.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.view.HomeActionBarView;

public class VideoIndexFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoIndexFragment target, Object source) {
    target.contentCl = (CoordinatorLayout) finder.findRequiredView(source, R.id.content_cl, "field 'contentCl'");
    target.mAppBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    // The pager ID is read from a different module's R class. The lookup still searches the same
    // source, so that ID must exist in this fragment's layout or findRequiredView fails.
    target.mViewPager = (ViewPager) finder.findRequiredView(source, com.evmeto.game.R.id.viewpager, "field 'mViewPager'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
    target.mHomeActionBarView = (HomeActionBarView) finder.findRequiredView(source, R.id.home_actionbar_view, "field 'mHomeActionBarView'");
    // One lookup serves both the image field and the click binding. That is why the error label
    // names the field and the method.
    View view = finder.findRequiredView(source, R.id.btn_publish_video, "field 'mIvPublishVideo' and method 'onClick'");
    target.mIvPublishVideo = (ImageView) view;
    // ButterKnife's debouncing listener forwards the click to target.onClick and drops repeat
    // clicks that arrive before the first has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here. The click listener set in inject stays on the
   * button view.
   */
  public static void reset(VideoIndexFragment target) {
    target.contentCl = null;
    target.mAppBarLayout = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mStatusView = null;
    target.mHomeActionBarView = null;
    target.mIvPublishVideo = null;
  }
}
