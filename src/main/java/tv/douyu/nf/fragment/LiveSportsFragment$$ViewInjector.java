/*
 * Binds the sports list fragment's views. inject runs the parent fragment's binder first, then
 * looks up the recycler view and the retry label by id and casts them onto the fragment's fields;
 * reset clears the parent's views and then these two fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LiveSportsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveSportsFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.live_sports_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    target.empty_retry = (TextView) view;
  }

  public static void reset(LiveSportsFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);

    target.recyclerView = null;
    target.empty_retry = null;
  }
}
