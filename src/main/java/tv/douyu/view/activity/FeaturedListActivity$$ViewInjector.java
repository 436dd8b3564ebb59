// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class FeaturedListActivity$$ViewInjector {
  /**
   * Fills FeaturedListActivity's fields in layout order: the pager, three recommendation tabs, two
   * line images, the horizontal scroller, the top row, the status view and the all-categories
   * label.
   */
  public static void inject(Finder finder, final tv.douyu.view.activity.FeaturedListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    // Each of the three recommendation tabs gets its own debounced listener that passes the tapped
    // view to click. One handler serves all three, so it has to branch on the view it receives.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_reco1, "field 'mTvReco1' and method 'click'");
    target.mTvReco1 = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // Same wiring as the first tab; renaming the handler in the activity means changing all three
    // listeners here to match.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_reco2, "field 'mTvReco2' and method 'click'");
    target.mTvReco2 = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_reco3, "field 'mTvReco3' and method 'click'");
    target.mTvReco3 = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The two line images are only looked up and stored; they get no listener.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_line_1, "field 'mIvLine1'");
    target.mIvLine1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_line_2, "field 'mIvLine2'");
    target.mIvLine2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.horizontalScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = (android.widget.HorizontalScrollView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.ll_top, "field 'll_top'");
    target.ll_top = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.dy_status_view, "field 'mStatusView'");
    target.mStatusView = (tv.douyu.view.base.DYStatusView) view;
    // Unlike the tabs, this listener calls selectCategory with no argument, so that handler cannot
    // see which view was tapped.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_all, "field 'mTvAll' and method 'selectCategory'");
    target.mTvAll = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectCategory();
        }
      });
  }

  /**
   * Nulls all ten fields that inject assigned; the listeners stay attached to the views
   * themselves.
   */
  public static void reset(tv.douyu.view.activity.FeaturedListActivity target) {
    target.mViewPager = null;
    target.mTvReco1 = null;
    target.mTvReco2 = null;
    target.mTvReco3 = null;
    target.mIvLine1 = null;
    target.mIvLine2 = null;
    target.horizontalScrollView = null;
    target.ll_top = null;
    target.mStatusView = null;
    target.mTvAll = null;
  }
}
