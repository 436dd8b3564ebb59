/*
 * Binds the views of a promotion dialog's layout to fields of StartPromotionDialog and sends
 * clicks on ten of those views to the dialog's single onViewClicked method. inject must run before
 * the dialog reads any of the nine view fields. reset clears those fields again but leaves the
 * click listeners on the views. The class keeps no state of its own: every step writes into the
 * target passed in.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StartPromotionDialog$$ViewInjector
{
  public StartPromotionDialog$$ViewInjector() {}
  
  /**
   * The finder looks up each id inside source. Every lookup is required, so a missing id throws an
   * exception whose message carries the quoted field or method description. Fields assigned before
   * that failure keep their values.
   */
  public static void inject(ButterKnife.Finder finder, final StartPromotionDialog target, Object source)
  {
    target.mPeopleCountTv = ((TextView)finder.findRequiredView(source, R.id.people_count_tv, "field 'mPeopleCountTv'"));
    target.mCostsCountTv = ((TextView)finder.findRequiredView(source, R.id.costs_count_tv, "field 'mCostsCountTv'"));
    target.mTotalCostsTv = ((TextView)finder.findRequiredView(source, R.id.total_costs_tv, "field 'mTotalCostsTv'"));
    target.mPromotionCornBalanceTv = ((TextView)finder.findRequiredView(source, R.id.promotion_corn_balance_tv, "field 'mPromotionCornBalanceTv'"));
    // These two lookups have no cast, so a view of any type with these ids is accepted.
    target.mContentLayout = finder.findRequiredView(source, R.id.content_rl, "field 'mContentLayout'");
    target.mIntroLayout = finder.findRequiredView(source, R.id.intro_layout, "field 'mIntroLayout'");
    // The viewpager and close_btn ids come from com.evmeto.game.R, matching the ids used in the
    // dialog's annotations.
    target.mViewpager = ((ViewPager)finder.findRequiredView(source, com.evmeto.game.R.id.viewpager, "field 'mViewpager'"));
    // Both dot views are cast to TextView, so the layout must declare these ids as a TextView or a
    // subclass, or the cast throws ClassCastException.
    target.mDotLeftIv = ((TextView)finder.findRequiredView(source, R.id.dot_left_iv, "field 'mDotLeftIv'"));
    target.mDotRightIv = ((TextView)finder.findRequiredView(source, R.id.dot_right_iv, "field 'mDotRightIv'"));
    // All ten click bindings call the same target.onViewClicked with the clicked view, so that
    // method has to tell the buttons apart by the view's id. DebouncingOnClickListener drops rapid
    // repeated clicks before they reach doClick.
    finder.findRequiredView(source, R.id.people_count_sub_tv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.people_count_add_tv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.costs_count_sub, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.costs_count_add, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.start_promotion_tv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.recharge_tv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.question_iv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, com.evmeto.game.R.id.close_btn, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    finder.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
  }
  
  /**
   * Only the nine view fields are nulled. The listeners stay attached to their views and still
   * hold the target. Calling inject again assigns the fields afresh and adds new listeners.
   */
  public static void reset(StartPromotionDialog target)
  {
    target.mPeopleCountTv = null;
    target.mCostsCountTv = null;
    target.mTotalCostsTv = null;
    target.mPromotionCornBalanceTv = null;
    target.mContentLayout = null;
    target.mIntroLayout = null;
    target.mViewpager = null;
    target.mDotLeftIv = null;
    target.mDotRightIv = null;
  }
}
