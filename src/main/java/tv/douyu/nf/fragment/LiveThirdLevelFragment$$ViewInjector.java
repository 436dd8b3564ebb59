/*
 * Binds the fragment's views and click handlers from a layout root by resource id, after first
 * letting the parent fragment's injector bind its own views. inject looks up each required view
 * through the finder, casts it into the target's field and attaches debounced click listeners that
 * call the target's retry and clickSetting. reset runs the parent's reset and then nulls the same
 * view fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveThirdLevelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveThirdLevelFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.retry();
        }
      });
    target.empty_message = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_retry = (TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    // The setting view only gets a click handler and no field holds it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickSetting();
        }
      });
  }

  public static void reset(LiveThirdLevelFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_message = null;
    target.empty_retry = null;
  }
}
