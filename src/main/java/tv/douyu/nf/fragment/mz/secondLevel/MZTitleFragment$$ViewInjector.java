/*
 * Binds the fragment's layout views to MZTitleFragment's fields and wires its click handlers, and
 * reset clears those fields again. inject looks up each view by id in the given source through the
 * finder, casts it to the field's type and stores it. Where the fragment has a handler, inject
 * also attaches a DebouncingOnClickListener that calls the matching fragment method. inject must
 * run against an inflated layout, as onCreateView does through ButterKnife.inject, and reset nulls
 * the fields that inject assigned.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZTitleFragment$$ViewInjector {
    /**
     * findRequiredView fails when the id is absent from source; the string argument names the
     * field or method that needed the view, for that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment target, Object source) {
        target.contentContainer = (FrameLayout) finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
        target.titleContainer = (RelativeLayout) finder.findRequiredView(source, R.id.third_title_container, "field 'titleContainer'");
        target.titleRecycleView = (RecyclerView) finder.findRequiredView(source, R.id.title_recycle_view, "field 'titleRecycleView'");
        target.rlHotNearContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_title_hot_near_container, "field 'rlHotNearContainer'");
        // One local holds each view that needs both a field and a listener, so the listener is
        // attached to the same instance the field stores.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_hot, "field 'tvTitleHot' and method 'onClickHotTitle'");
        target.tvTitleHot = (TextView) view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // burst of taps reaches onClickHotTitle once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHotTitle();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_near, "field 'tvTitleNear' and method 'onClickNearTitle'");
        target.tvTitleNear = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNearTitle();
            }
        });
        target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorMore();
            }
        });
        view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        // This id comes from a different R class than the others, so this view is resolved through
        // that module's resources.
        target.loadingView = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loadingView'");
        target.loadFailedView = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailedView'");
        target.loadEmptyView = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmptyView'");
        target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
        // The menu view is looked up only to attach showPopWindow; no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.menu, "method 'showPopWindow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPopWindow();
            }
        });
    }

    /**
     * Nulls the same fourteen fields inject assigned; the listeners stay on the views themselves
     * and are released with them.
     */
    public static void reset(tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment target) {
        target.contentContainer = null;
        target.titleContainer = null;
        target.titleRecycleView = null;
        target.rlHotNearContainer = null;
        target.tvTitleHot = null;
        target.tvTitleNear = null;
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.loadingView = null;
        target.loadFailedView = null;
        target.loadEmptyView = null;
        target.mErrorTipTv = null;
        target.dropView = null;
    }
}
