/*
 * Binds the fragment's list, retry views and permission view from the source, wires three click
 * handlers to fragment methods, and clears the bound fields again on reset.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveFaceScoreNearFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveFaceScoreNearFragment target, Object source) {
        // The parent fragment's bindings run first, then this fragment's own.
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        // One lookup serves both the field and the click handler; ButterKnife puts the description
        // string into its error if the view is absent.
        View emptyRetryView = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'empty_retry' and method 'emptyRetry'");
        target.empty_retry = (TextView) emptyRetryView;
        // DebouncingOnClickListener drops rapid repeated clicks before calling the fragment
        // method.
        emptyRetryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emptyRetry();
            }
        });
        View retryView = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) retryView;
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        target.npPermission = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
        // This view is bound only for its click, so no field holds it.
        finder.findRequiredView(source, R.id.setting, "method 'clickSetting'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSetting();
            }
        });
    }

    /**
     * Nulls each view field this class set, after the parent's reset.
     */
    public static void reset(LiveFaceScoreNearFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.recyclerView = null;
        target.empty_retry = null;
        target.retry = null;
        target.npPermission = null;
    }
}
