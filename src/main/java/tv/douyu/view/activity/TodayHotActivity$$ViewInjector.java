/*
 * Binds views found in source to five fields of a TodayHotActivity and wires three views to its
 * click methods; reset clears the same five fields. findRequiredView looks up each view, and its
 * string names the field or method the view feeds, which ButterKnife uses in its error when the id
 * is missing.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import tv.douyu.view.base.DYStatusView;

public class TodayHotActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final TodayHotActivity target, Object source){
    target.mToolbar = (Toolbar) finder.findRequiredView(source,R.id.toolbar,"field 'mToolbar'");
    target.mLinearLayouttop = (LinearLayout) finder.findRequiredView(source, com.evmeto.yuba.R.id.ll_top, "field 'mLinearLayouttop'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.vp_video_rank, "field 'mViewPager'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");

    View view;
    view = finder.findRequiredView(source,R.id.btn_back,"method 'clickBackBtn'");
    // DebouncingOnClickListener passes clicks to doClick but drops clicks that arrive in quick
    // succession, so a burst of taps runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick(View p0) {
        target.clickBackBtn();
      }
    });
    view = finder.findRequiredView(source,R.id.txt_title,"method 'clickToolbar'");
    view.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick(View p0) {
        target.clickToolbar();
      }
    });
    view = finder.findRequiredView(source,R.id.tv_right_btn,"method 'clickRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay on their views.
   */
  public static void reset(TodayHotActivity target){
    target.mToolbar = null;
    target.mLinearLayouttop = null;
    target.mViewPager = null;
    target.mStatusView = null;
    target.mSlidingTabLayout = null;
  }
}
