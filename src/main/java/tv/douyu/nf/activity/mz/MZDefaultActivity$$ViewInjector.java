/*
 * Binds the hot/near category screen's views and click handlers. inject looks up each required
 * view in source and stores it in the matching field of target. It wraps click callbacks in
 * debouncing listeners that call the activity's handler methods, and reset later clears the stored
 * view fields. inject must run after the layout is set, because each lookup requires its view to
 * exist.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZDefaultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.mz.MZDefaultActivity target, Object source) {
    // The quoted description names the field, so a failed required lookup can report which binding
    // was missing.
    target.actionLayout = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'actionLayout'");
    target.llHotNearContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_hot_near_container, "field 'llHotNearContainer'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'hotClick'");
    target.tvHot = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.hotClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_near, "field 'tvNear' and method 'nearClick'");
    target.tvNear = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.nearClick();
        }
      });
    // This id comes from a different R class than the other ids, so the title view is expected to
    // come from the shared library's resources.
    target.tvTitle = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.back();
        }
      });
  }

  /**
   * Only fields are cleared. The back button was bound only for its click and has no field, and
   * listeners already set on views stay in place.
   */
  public static void reset(tv.douyu.nf.activity.mz.MZDefaultActivity target) {
    target.actionLayout = null;
    target.llHotNearContainer = null;
    target.viewPager = null;
    target.tvHot = null;
    target.tvNear = null;
    target.tvTitle = null;
  }
}
