/*
 * Binds HotTopicActivity's pull-to-refresh frame, recycler view, and loading, empty and error
 * layouts to views found in source by id. The error retry button is wired to clickRetryBtn through
 * a debouncing listener. reset nulls the five view fields; the retry button has no field.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

public class HotTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.HotTopicActivity target, Object source) {
    target.mPtrFrameLayout = (in.srain.cube.views.ptr.PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadingLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
    target.mEmptyLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mErrorLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    View view;
    // The retry button is looked up only for its click, which reruns the first-page load.
    view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickRetryBtn();
        }
      });
  }

  public static void reset(tv.douyu.view.activity.HotTopicActivity target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mEmptyLayout = null;
    target.mErrorLayout = null;
  }
}
