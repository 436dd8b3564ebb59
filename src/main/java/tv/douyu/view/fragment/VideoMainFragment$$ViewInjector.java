/*
 * Binds the fragment's view fields to views found in its inflated layout and connects the retry
 * and "more" buttons to its click handlers. reset clears the same fields again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

public class VideoMainFragment$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a missing id fails here with the quoted field
     * description instead of leaving a null field. Each cast must match the view type the layout
     * actually uses.
     */
    public static void inject(ButterKnife.Finder finder, final VideoMainFragment target, Object source) {
        target.mFrameRoot = (FrameLayout) finder.findRequiredView(source, R.id.fl_root, "field 'mFrameRoot'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRefreshLayout = (DYRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mLoadingLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
        target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.tv_empty = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        View view;
        // The buttonMore view is both an injected field and a click target, so one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.buttonMore, "field 'mErrorMoreTv' and method 'clickButtonMore'");
        target.mErrorMoreTv = (TextView) view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.clickButtonMore();
                    }
                });
        // buttonError has no field and is looked up only to attach the retry handler.
        view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.clickRetryBtn();
                    }
                });
    }

    /**
     * Only the nine injected fields are nulled; the click listeners remain attached to the views
     * themselves.
     */
    public static void reset(VideoMainFragment target) {
        target.mFrameRoot = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLoadingLayout = null;
        target.mEmptyLayout = null;
        target.tv_empty = null;
        target.mErrorLayout = null;
        target.mErrorTipTv = null;
        target.mErrorMoreTv = null;
    }
}
