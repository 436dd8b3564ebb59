/*
 * Binds the fragment's pull-to-refresh list view from the inflated layout and nulls it on reset;
 * inject must run before the fragment uses that field.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HotLiveChildFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HotLiveChildFragment target, Object source) {
    // The required lookup fails immediately if the layout lacks this id, rather than leaving the
    // field null.
    target.mPullRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_hot_live, "field 'mPullRefreshListView'");
  }

  public static void reset(HotLiveChildFragment target) {
    target.mPullRefreshListView = null;
  }
}
