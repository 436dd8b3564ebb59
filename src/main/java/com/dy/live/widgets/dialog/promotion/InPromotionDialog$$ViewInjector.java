/*
 * Binds the four summary and balance TextViews of InPromotionDialog to views found by id in its
 * content, and sends clicks on the stop, recharge and close views to the dialog's one
 * onViewClicked handler. inject must run after the content view is set, because every lookup is a
 * required find. reset clears only the four field references; the click listeners stay on the
 * views.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InPromotionDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InPromotionDialog target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent. Both the
    // portrait and the landscape layout must therefore contain every id used here.
    view = finder.findRequiredView(source, R.id.promoted_count_tv, "field 'mPromotedCountTv'");
    target.mPromotedCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_tv, "field 'mTotalTv'");
    target.mTotalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'");
    target.mPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.promotion_corn_balance_tv, "field 'mPromotionCornBalanceTv'");
    target.mPromotionCornBalanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.stop_promotion_tv, "method 'onViewClicked'");
    // Each click view gets its own debouncing listener, and all three forward to the same method,
    // which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.recharge_tv, "method 'onViewClicked'");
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

  public static void reset(InPromotionDialog target) {
    target.mPromotedCountTv = null;
    target.mTotalTv = null;
    target.mPriceTv = null;
    target.mPromotionCornBalanceTv = null;
  }
}
