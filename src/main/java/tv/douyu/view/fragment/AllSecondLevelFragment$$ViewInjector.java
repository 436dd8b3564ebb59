/*
 * Binds the fragment's widget fields to views in `source` by id, and routes debounced clicks on
 * `more` and `retry` to the fragment's `errorMore()` and `retry()`. `reset` sets all seven fields
 * back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.LineGridView;

public class AllSecondLevelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.AllSecondLevelFragment target, Object source) {
    View view;
    // `findRequiredView` throws rather than returning null when the id is absent, so every field
    // set here is non-null after `inject` returns.
    view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    target.errorMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    target.more = (TextView) view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks runs `errorMore()`
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.errorMore();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.retry();
        }
      });
    // These ids come from other modules' R classes, so the layout must contain views carrying
    // those exact ids.
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    target.loadFailed = view;
    view = finder.findRequiredView(source, com.evmeto.game.R.id.gridview, "field 'gridView'");
    target.gridView = (LineGridView) view;
  }

  /**
   * After this, the fragment's `showLoading`/`hideLoadFailed`-style helpers find null fields and
   * do nothing instead of touching detached views.
   */
  public static void reset(tv.douyu.view.fragment.AllSecondLevelFragment target) {
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loading = null;
    target.emptyView = null;
    target.loadFailed = null;
    target.gridView = null;
  }
}
