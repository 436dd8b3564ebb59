/*
 * Binds the live frame fragment's view fields to views in its inflated layout and wires click
 * handlers on three of them to fragment methods. inject looks up every view id through the Finder
 * as a required view, so a missing id stops binding with an error naming the field or method given
 * in the description string. reset clears the same fields afterwards so the fragment no longer
 * holds views once they are torn down.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveFrameFragment$$ViewInjector {
    /**
     * Each lookup reuses the single local view; the casts assume the layout declares a
     * RelativeLayout, RecyclerView or TextView at those ids, otherwise a ClassCastException is
     * thrown.
     */
    public static void inject(ButterKnife.Finder finder, final LiveFrameFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.second_title_container, "field 'titleContainer'");
        target.titleContainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.title_recycle_view, "field 'titleRecycleView'");
        target.titleRecycleView = (RecyclerView) view;
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
        target.loading = view;
        view = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadFailed = view;
        view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        target.errorMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView) view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so one fast double
        // tap calls errorMore only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.errorMore();
                    }
                });
        view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.retry();
                    }
                });
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.content, "field 'contentLayout'");
        target.contentLayout = view;
        view = finder.findRequiredView(source, R.id.offset_view, "field 'offsetView'");
        target.offsetView = view;
        view = finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        target.mErrorTipTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
        target.dropView = view;
        // The menu view is bound only to a method and gets no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.menu, "method 'showPopWindow'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View view) {
                        target.showPopWindow();
                    }
                });
    }

    /**
     * Nulls every field that inject assigned; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(LiveFrameFragment target) {
        target.titleContainer = null;
        target.titleRecycleView = null;
        target.loading = null;
        target.loadFailed = null;
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.contentLayout = null;
        target.offsetView = null;
        target.mErrorTipTv = null;
        target.dropView = null;
    }
}
