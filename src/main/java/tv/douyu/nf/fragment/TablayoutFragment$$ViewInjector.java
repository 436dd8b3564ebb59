/*
 * Binds TablayoutFragment's tab strip, pager, error texts, and loading and failure panels into its
 * fields, and wires a debounced click on the more view to errorMore; reset nulls each of them.
 * Unlike the PullRefreshFragment binder, it binds no empty panel and no refresh layout. Each
 * lookup fails when its view is missing, naming the field in the message.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

public class TablayoutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TablayoutFragment target, Object source) {
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    // The pager id, like the loading id below, comes from another module's R class, so the layout
    // must contain that module's view.
    target.viewPager = (ViewPager) finder.findRequiredView(source, com.evmeto.game.R.id.viewpager, "field 'viewPager'");
    target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    View view;
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    target.more = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener filters rapid repeat clicks before it calls errorMore.
        @Override public void doClick(
          View v
        ) {
          target.errorMore();
        }
      });
    target.retry = (TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.loading = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
    target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
  }

  /**
   * Nulling every bound field lets the old views be released; it must cover each field that inject
   * sets.
   */
  public static void reset(TablayoutFragment target) {
    target.mSlidingTabLayout = null;
    target.viewPager = null;
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loading = null;
    target.loadFailed = null;
    target.mErrorTipTv = null;
  }
}
