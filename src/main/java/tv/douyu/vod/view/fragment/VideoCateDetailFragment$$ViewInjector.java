// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.vod.view.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Binds VideoCateDetailFragment's views from a layout and wires its banner click; reset undoes the
 * field bindings.
 */
public class VideoCateDetailFragment$$ViewInjector {
  /**
   * Each lookup goes through finder on source and throws when the id is missing, with the quoted
   * text naming the field in the message; each cast throws ClassCastException if the layout holds
   * a different view type, so the layout and these field types must change together.
   */
  public static void inject(Finder finder, final tv.douyu.vod.view.fragment.VideoCateDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (in.srain.cube.views.ptr.PtrFrameLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.appbar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = (android.support.design.widget.AppBarLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_banner, "field 'mBannerIv' and method 'clickBanner'");
    target.mBannerIv = (com.facebook.drawee.view.SimpleDraweeView) view;
    // Banner taps reach clickBanner through Butter Knife's debouncing listener, which drops clicks
    // that arrive in quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBanner();
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.rv_top, "field 'mTopRecyclerView'");
    target.mTopRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.line_ups, "field 'mLineUps'");
    // Kept as a plain View, so any view type under this id is accepted.
    target.mLineUps = view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.dy_status_view, "field 'mStatusView'");
    target.mStatusView = (tv.douyu.view.base.DYStatusView) view;
  }

  /**
   * Nulls the eight fields inject set; the click listener set on the banner view is not removed
   * here and stays on that view object.
   */
  public static void reset(tv.douyu.vod.view.fragment.VideoCateDetailFragment target) {
    target.coordinatorLayout = null;
    target.mPtrFrameLayout = null;
    target.mAppbarLayout = null;
    target.mBannerIv = null;
    target.mTopRecyclerView = null;
    target.mRecyclerView = null;
    target.mLineUps = null;
    target.mStatusView = null;
  }
}
