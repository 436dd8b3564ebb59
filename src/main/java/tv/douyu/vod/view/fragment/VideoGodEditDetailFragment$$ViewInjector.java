/*
 * Binds the three views of VideoGodEditDetailFragment's layout to its fields by resource id, and
 * clears them again. inject must run after the layout has been inflated from source:
 * findRequiredView fails on a missing id, and the quoted field name is used in that error.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

import tv.douyu.view.base.DYStatusView;

public class VideoGodEditDetailFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoGodEditDetailFragment target, Object source) {
        target.mRefreshLayout = (DYRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    }

    /**
     * Nulls the same three fields so the fragment stops holding views once its layout is torn
     * down.
     */
    public static void reset(VideoGodEditDetailFragment target) {
        target.mRefreshLayout = null;
        target.mStatusView = null;
        target.mRecyclerView = null;
    }
}
