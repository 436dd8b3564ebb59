/*
 * Binds the subtitle, confirm button and icon fields of PromotionNotifyDialog by id, and routes
 * clicks on the confirm and close views to its onViewClicked. The subtitle and confirm fields
 * reuse the end dialog's view ids, so both notify layouts must define those ids. reset nulls the
 * three fields.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PromotionNotifyDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PromotionNotifyDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.added_people_count_tv, "field 'sub_title'");
    target.sub_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.start_again_tv, "field 'confirm_btn' and method 'onViewClicked'");
    target.confirm_btn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.promotion_tips_icon, "field 'tip_icon'");
    target.tip_icon = (ImageView) view;
    // Close gets a listener whatever the status; setupStatus makes it visible only for STATUS_GET.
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

  public static void reset(PromotionNotifyDialog target) {
    target.sub_title = null;
    target.confirm_btn = null;
    target.tip_icon = null;
  }
}
