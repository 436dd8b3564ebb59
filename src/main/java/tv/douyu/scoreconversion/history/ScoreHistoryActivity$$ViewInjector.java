/*
 * Binds the history screen's views to fields on the activity and wires one click handler, then
 * clears those fields again. inject looks up each view by id in the given source, casts it into
 * the matching field, and routes clicks on the top background layout to onViewClicked. reset nulls
 * the same five fields, so it belongs after inject once the views are released.
 */
package tv.douyu.scoreconversion.history;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import tv.douyu.view.base.DYStatusView;

public class ScoreHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.scoreconversion.history.ScoreHistoryActivity target, Object source) {
    // Each lookup is required: a missing id fails with the quoted field description rather than
    // leaving the field null.
    target.mMonethTv = (TextView) finder.findRequiredView(source, R.id.moneth_tv, "field 'mMonethTv'");
    target.mHistoryRecycleview = (RecyclerView) finder.findRequiredView(source, R.id.history_recycleview, "field 'mHistoryRecycleview'");
    target.mDyStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mDyStatusView'");
    target.mPtrFrame = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    View view;
    // One lookup feeds both the field and the listener, so the description names both uses.
    view = finder.findRequiredView(source, R.id.top_bg_layout, "field 'mTopBgLayout' and method 'onViewClicked'");
    target.mTopBgLayout = (FrameLayout) view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(ScoreHistoryActivity target) {
    target.mMonethTv = null;
    target.mHistoryRecycleview = null;
    target.mDyStatusView = null;
    target.mPtrFrame = null;
    target.mTopBgLayout = null;
  }
}
