/*
 * Binds the grid with id main onto mPullRefreshGridView and wires the view with id setting to call
 * clickSetting; reset clears only the grid field.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MobileNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MobileNearFragment target, Object source) {
    View view;
        view = finder.findRequiredView(source, R.id.main, "field 'mPullRefreshGridView'");
        target.mPullRefreshGridView = (PullToRefreshGridView) view;
        view = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            // The debouncing listener drops repeat clicks that arrive in quick succession, so a
            // burst of taps calls clickSetting once.
            @Override public void doClick(
              android.view.View p0
            ) {
              target.clickSetting();
            }
          });
  }

  public static void reset(tv.douyu.view.fragment.MobileNearFragment target) {
    target.mPullRefreshGridView = null;
  }
}
