/*
 * Binds LiveAllFragment's views after its parent PullRefreshFragment's views are bound: it looks
 * up the recycler view and routes retry button clicks to retry(). reset() clears the same fields
 * in the same parent-first order.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveAllFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveAllFragment target, Object source) {
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);

        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_all_recycler_view, "field 'recyclerView'");
        // The retry view is looked up only so it can get a click listener, which uses
        // DebouncingOnClickListener to ignore rapid repeat taps; it is not kept in a field.
        View view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    public static void reset(LiveAllFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);

        target.recyclerView = null;
    }
}
