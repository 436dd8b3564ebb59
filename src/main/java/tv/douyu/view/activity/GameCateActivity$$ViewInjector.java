/*
 * Generated ButterKnife binder for GameCateActivity: inject finds R.id.main in source and stores
 * it in pullToRefreshGridView, and reset clears that field again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class GameCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameCateActivity target, Object source) {
    target.pullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'");
  }

  public static void reset(GameCateActivity target) {
    target.pullToRefreshGridView = null;
  }
}
