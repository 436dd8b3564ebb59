/*
 * Generated ButterKnife binder for GloryCategoryActivity. inject fills the four state views and
 * binds the retry and more views to the activity's retry() and more() methods. reset nulls only
 * the four view fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GloryCategoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GloryCategoryActivity target, Object source) {
    target.categoryRv = (RecyclerView) finder.findRequiredView(source, R.id.category_recycler_view, "field 'categoryRv'");
    // The loading id comes from com.evmeto.bridge.R, not the app's R, matching the @InjectView
    // declaration.
    target.loading = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
    target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
    View view;
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    // DebouncingOnClickListener forwards the click to doClick and ignores rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.more, "method 'more'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.more();
                    }
                });
  }

  /**
   * Click listeners stay on their views; only fields are cleared. The activity's areViewsBound
   * checks these fields for null before using them.
   */
  public static void reset(GloryCategoryActivity target) {
    target.categoryRv = null;
    target.loading = null;
    target.loadFailed = null;
    target.loadEmpty = null;
  }
}
