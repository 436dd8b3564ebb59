/*
 * Binds the views of MZBaseFragment's inflated layout to its fields and click handlers, looking
 * each id up in source through ButterKnife's Finder. inject must run after the layout exists and
 * before any bound field is read, and the fragment calls ButterKnife.inject right after inflating.
 * reset only sets the twelve view fields back to null and leaves the click listeners on the views.
 */
package tv.douyu.nf.fragment.mz.base;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;

public class MZBaseFragment$$ViewInjector {
    /**
     * Each findRequiredView throws when the id is absent from source, naming the field or method
     * from its description string, so every id here must exist in the fragment's layout. Each cast
     * throws ClassCastException if the view has another type.
     */
    public static void inject(ButterKnife.Finder finder, final MZBaseFragment target, Object source) {
        target.mRefreshLayout = (DYRefreshLayout) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        View view;
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView) view;
        // ButterKnife's debouncing listener ignores clicks until it re-enables itself, so a fast
        // double tap calls errorMore once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errorMore();
            }
        });
        view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        // This id comes from a separate module's R class rather than the app's own.
        target.loadingView = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loadingView'");
        target.loadFailedView = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailedView'");
        target.loadEmptyView = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmptyView'");
        target.noPermissionView = finder.findRequiredView(source, R.id.np_permission, "field 'noPermissionView'");
        target.loadNearEmptyView = finder.findRequiredView(source, R.id.load_near_empty, "field 'loadNearEmptyView'");
        target.mEmptyMessage = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'mEmptyMessage'");
        target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        // These two buttons bind only a click handler and no field, which is why reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.hot_reco_btn, "method 'onClickNearRecoBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNearRecoBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });
    }

    /**
     * Nulls only the fields. The views keep their listeners, and those listeners still hold target
     * until the views themselves are dropped.
     */
    public static void reset(MZBaseFragment target) {
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.loadingView = null;
        target.loadFailedView = null;
        target.loadEmptyView = null;
        target.noPermissionView = null;
        target.loadNearEmptyView = null;
        target.mEmptyMessage = null;
        target.mErrorTipTv = null;
    }
}
