/*
 * Binds HotLiveActivity's toolbar, tab host and segment control fields to views found in source by
 * id. A click on the back image is wired to back through a debouncing listener. reset nulls the
 * three fields; the back image has no field, so nothing else is held.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

public class HotLiveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.HotLiveActivity target, Object source) {
    target.action_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'action_layout'");
    target.fthTabhost = (tv.douyu.view.view.CustomFragmentTabHost) finder.findRequiredView(source, R.id.fth_tabhost, "field 'fthTabhost'");
    target.segmentControl = (com.sevenheaven.segmentcontrol.SegmentControl) finder.findRequiredView(source, R.id.segment_control, "field 'segmentControl'");
    View view;
    // The back image is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(tv.douyu.view.activity.HotLiveActivity target) {
    target.action_layout = null;
    target.fthTabhost = null;
    target.segmentControl = null;
  }
}
