/*
 * Binds the views of an AnchorReplayListActivity layout to that activity's fields and attaches
 * click handlers, in the ButterKnife injector pattern. inject looks up each view by resource id
 * through the given Finder, casts it to the field's type and stores it on the target. Three of the
 * views also get debouncing click listeners that call methods on the target. reset nulls every
 * field that inject set, so it belongs after inject, once the views are no longer needed.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AnchorReplayListActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the description string when an id is missing from
   * the layout, and each cast throws if the layout declares a different view type than the field
   * expects.
   */
  public static void inject(ButterKnife.Finder finder, final AnchorReplayListActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTitleTv'");
    // One local is reused for every view that needs a click listener as well as, or instead of, a
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'mFollowBtn' and method 'clickFollowBtn'");
    target.mFollowBtn = (ImageView) view;
    // The debouncing listener drops a repeat click that arrives too soon, so a quick double tap
    // does not run clickFollowBtn twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickFollowBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_record_guide_entra, "field 'mRecordGuideEntraTv' and method 'clickRecordGuide'");
    target.mRecordGuideEntraTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickRecordGuide();
        }
      });
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back button is looked up only to attach its listener; no field keeps it, which is why
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'clickBackBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickBackBtn();
        }
      });
  }

  /**
   * Only the field references are cleared here; the listeners set in inject stay on their views.
   */
  public static void reset(AnchorReplayListActivity target) {
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mFollowBtn = null;
    target.mRecordGuideEntraTv = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.mErrorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mEmptyLayout = null;
  }
}
