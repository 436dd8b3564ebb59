/*
 * Binds the added-people, cost, end-tip and start-again TextViews of PromotionEndDialog by id, and
 * sends clicks on start-again and close to its onViewClicked handler. The start-again view is both
 * a stored field and a click source, while close is only a click source. inject needs the content
 * view to be set first, and reset nulls just the four fields.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PromotionEndDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PromotionEndDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.added_people_count_tv, "field 'mAddedPeopleCountTv'");
    target.mAddedPeopleCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.costs_count_tv, "field 'mCostsCountTv'");
    target.mCostsCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.promotion_end_tip_tv, "field 'mPromotionEndTipTv'");
    target.mPromotionEndTipTv = (TextView) view;
    // A single lookup supplies both the field and the click listener, so the same view object is
    // used for both.
    view = finder.findRequiredView(source, R.id.start_again_tv, "field 'mStartAgainTv' and method 'onViewClicked'");
    target.mStartAgainTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.close_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
  }

  public static void reset(PromotionEndDialog target) {
    target.mAddedPeopleCountTv = null;
    target.mCostsCountTv = null;
    target.mPromotionEndTipTv = null;
    target.mStartAgainTv = null;
  }
}
