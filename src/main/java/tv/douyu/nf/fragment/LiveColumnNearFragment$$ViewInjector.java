/*
 * Binds the near-column fragment's views and click handlers once its layout exists, and clears
 * those references again. inject first runs the pull-refresh parent's injector, then looks up each
 * required view by id, casts and stores it, and attaches debounced click listeners that call back
 * into retry, emptyRetry and clickSetting. reset mirrors this by nulling the same fields after the
 * parent's reset.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveColumnNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveColumnNearFragment target, Object source) {
    // Parent bindings run first so the views inherited from PullRefreshFragment are set before
    // this class's own.
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'empty_retry' and method 'emptyRetry'");
    target.empty_retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.emptyRetry();
        }
      });
    // Stored without a cast because the field is a plain View; the setting button below is not
    // stored at all and only gets a listener.
    target.npPermission = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    view = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clickSetting();
        }
      });
  }

  public static void reset(LiveColumnNearFragment target) {
    // Only the four stored fields are cleared here; the click listeners stay on their views.
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_retry = null;
    target.npPermission = null;
  }
}
