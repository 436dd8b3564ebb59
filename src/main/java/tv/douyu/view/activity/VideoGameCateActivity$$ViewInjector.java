/*
 * Binds the activity's pull-to-refresh grid to layout id main through ButterKnife's finder, which
 * fails if the view is absent, and reset clears that reference again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class VideoGameCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.VideoGameCateActivity target, Object source) {
    target.pullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'");
  }

  public static void reset(tv.douyu.view.activity.VideoGameCateActivity target) {
    target.pullToRefreshGridView = null;
  }
}
