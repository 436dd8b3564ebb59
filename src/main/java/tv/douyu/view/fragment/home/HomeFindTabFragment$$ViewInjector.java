/*
 * Binds the fragment's list and action bar views and a debounced retry click handler, after the
 * parent class's bindings; reset clears those two fields again.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector;
import tv.douyu.view.view.HomeActionBarView;

public class HomeFindTabFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomeFindTabFragment target, Object source) {
        // Parent bindings run first, so the inherited views are in place before this class binds
        // its own.
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.mFindRv = (RecyclerView) finder.findRequiredView(source, R.id.find_rcv, "field 'mFindRv'");
        target.mHomeActionBarView = (HomeActionBarView) finder.findRequiredView(source, R.id.home_actionbar_view, "field 'mHomeActionBarView'");
        ((View) finder.findRequiredView(source, R.id.retry, "method 'retry'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retry();
            }
        });
    }

    /**
     * Only the two field references are nulled; the retry view's click listener is left attached.
     */
    public static void reset(HomeFindTabFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.mFindRv = null;
        target.mHomeActionBarView = null;
    }
}
