/*
 * Binds the pull-to-refresh grid with id main onto mPullRefreshGridView and clears it on reset;
 * findRequiredView throws if that id is missing, and the view there must be a
 * PullToRefreshGridView.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MobileHotFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MobileHotFragment target, Object source) {
    View view;
        view = finder.findRequiredView(source, R.id.main, "field 'mPullRefreshGridView'");
        target.mPullRefreshGridView = (PullToRefreshGridView) view;
  }

  public static void reset(tv.douyu.view.fragment.MobileHotFragment target) {
    target.mPullRefreshGridView = null;
  }
}
