/*
 * Binds FeaturedVideoFragment's six view fields from a source through ButterKnife's Finder and
 * wires two buttons to its methods. Each view is found by id and cast to the field's type, and the
 * description string names the field or method for ButterKnife's missing-view error. The
 * buttonError and buttonMore views get DebouncingOnClickListener instances that forward to
 * clickRetryBtn and clickButtonMore and ignore a click that follows another too quickly. reset
 * nulls only the six fields and leaves the click listeners on the views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FeaturedVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.FeaturedVideoFragment target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mLoadingLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.tv_empty = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    // One local is reused for both button lookups, since only the listener attached to each view
    // matters afterwards.
    View view;
    view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.clickRetryBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonMore, "method 'clickButtonMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.clickButtonMore();
        }
      });
  }

  public static void reset(tv.douyu.view.fragment.FeaturedVideoFragment target) {
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
    target.mLoadingLayout = null;
    target.mEmptyLayout = null;
    target.tv_empty = null;
    target.mErrorLayout = null;
  }
}
