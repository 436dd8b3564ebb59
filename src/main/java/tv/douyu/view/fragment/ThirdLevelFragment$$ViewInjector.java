// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class ThirdLevelFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.view.fragment.ThirdLevelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.lv_hot_live, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.ThirdLevelFragment target) {
    target.mPullRefreshListView = null;
  }
}
