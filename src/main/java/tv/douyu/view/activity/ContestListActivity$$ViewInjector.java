// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class ContestListActivity$$ViewInjector {
  /**
   * Looks up the status view, the pager, the tab strip and the expand arrow, and stores each in
   * its field; the casts fix the exact class each layout view must have.
   */
  public static void inject(Finder finder, final tv.douyu.view.activity.ContestListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.dy_status_view, "field 'dyStatusView'");
    target.dyStatusView = (tv.douyu.view.base.DYStatusView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.contest_vp, "field 'contestVp'");
    target.contestVp = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout) view;
    // The arrow is both stored and wired: its debounced click calls onViewClicked with the arrow
    // itself, so the activity can tell the view apart by its id.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.arrow_expand, "field 'arrowExpand' and method 'onViewClicked'");
    target.arrowExpand = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the four fields; the arrow's listener stays on the view and goes away with it.
   */
  public static void reset(tv.douyu.view.activity.ContestListActivity target) {
    target.dyStatusView = null;
    target.contestVp = null;
    target.mSlidingTabLayout = null;
    target.arrowExpand = null;
  }
}
