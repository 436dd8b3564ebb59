/*
 * Binds and releases the three views the category live-detail fragment uses: inject looks up the
 * refresh layout, status view and recycler view by id in source and casts each onto the fragment's
 * fields, and reset sets the same fields back to null so the fragment no longer holds those views.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

import tv.douyu.view.base.DYStatusView;

public class VideoCateLiveDetailFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.vod.view.fragment.VideoCateLiveDetailFragment target, Object source) {
        target.mRefreshLayout = (DYRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    }

    public static void reset(tv.douyu.vod.view.fragment.VideoCateLiveDetailFragment target) {
        target.mRefreshLayout = null;
        target.mStatusView = null;
        target.mRecyclerView = null;
    }
}
