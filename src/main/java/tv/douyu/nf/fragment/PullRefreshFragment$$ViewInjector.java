/*
 * Binds PullRefreshFragment's refresh layout, error texts, and loading, failure and empty panels
 * into its fields, and wires a debounced click on the more view to errorMore; reset nulls every
 * field that inject set. Each lookup fails when its view is missing, naming the field in the
 * message.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

public class PullRefreshFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PullRefreshFragment target, Object source) {
    target.mRefreshLayout = (DYRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    View view;
    // This view is looked up once and used both as the field and as the click source.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    target.more = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.errorMore();
        }
      });
    target.retry = (TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'");
    // The loading id comes from another module's R class, so the layout must include that module's
    // view.
    target.loading = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
    target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
    target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
  }

  /**
   * NewLiveTypeFragment's binder calls this before clearing its own field.
   */
  public static void reset(PullRefreshFragment target) {
    target.mRefreshLayout = null;
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loading = null;
    target.loadFailed = null;
    target.loadEmpty = null;
    target.mErrorTipTv = null;
  }
}
