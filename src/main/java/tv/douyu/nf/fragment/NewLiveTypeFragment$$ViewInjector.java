/*
 * Binds NewLiveTypeFragment's views by first running the PullRefreshFragment binder, then adding
 * its own list and retry click; reset clears both levels in the same order.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NewLiveTypeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewLiveTypeFragment target, Object source) {
    // The parent binding runs first so the inherited refresh layout and state panels are set; the
    // retry view is bound there as a field and only gets its click handler here.
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    finder.findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.retry();
          }
        });
  }

  public static void reset(NewLiveTypeFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
  }
}
