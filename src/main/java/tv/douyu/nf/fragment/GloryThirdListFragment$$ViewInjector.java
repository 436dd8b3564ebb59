/*
 * Binds GloryThirdListFragment's fields and click handlers to its views. inject first runs the
 * parent PullRefreshFragment binding, then looks up the recycler view and the empty-retry text,
 * and wires the retry and more buttons through debouncing listeners. reset clears the same two
 * fields after the parent's reset.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GloryThirdListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.GloryThirdListFragment target, Object source) {
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.mRecyclerView = ((RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"));
        target.empty_retry = ((TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'"));
        // findRequiredView fails with the quoted description when the id is missing. The layout
        // must therefore contain retry and more, even though no field holds them.
        finder.findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.retry();
                    }
                }
        );
        finder.findRequiredView(source, R.id.more, "method 'more'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.more();
                    }
                }
        );
    }

    /**
     * Nulls only the fields set in inject; the click listeners stay attached to their views.
     */
    public static void reset(tv.douyu.nf.fragment.GloryThirdListFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.mRecyclerView = null;
        target.empty_retry = null;
    }
}
