/*
 * Binds the second-level fragment's view fields by id and wires its two click handlers; reset
 * clears the same twelve fields, so inject must run again before the fields are used.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.CommonTabLayout;

public class LiveSecondLevelFragment$$ViewInjector {
    /**
     * Each lookup goes through finder.findRequiredView on source, and the quoted text names the
     * field, and the method where there is one, in the error raised when that id has no view.
     */
    public static void inject(ButterKnife.Finder finder, final LiveSecondLevelFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'contentView'");
        target.contentView = view;
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
        target.headerView = (LinearLayout)view;
        // The banner, loading and container ids come from a different R class than the others, so
        // they must exist in the layout that module's resources describe.
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.banner_view, "field 'bannerView'");
        target.bannerView = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.common_tab_layout, "field 'mCommonTabLayout'");
        target.mCommonTabLayout = (CommonTabLayout)view;
        view = finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
        target.appBar = (AppBarLayout)view;
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.loading, "field 'loading'");
        target.loading = view;
        view = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadFailed = view;
        view = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        target.loadEmpty = view;
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView)view;
        // DebouncingOnClickListener drops further clicks that arrive right after one is handled,
        // so a quick double tap on more or retry calls the fragment only once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.errorMore();
            }
          });
        view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView)view;
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.retry();
            }
          });
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.container, "field 'llContainer'");
        target.llContainer = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        target.mErrorTipTv = (TextView)view;
    }

    /**
     * Nulls each bound reference so the fragment stops holding views that belong to a layout that
     * is no longer in use.
     */
    public static void reset(LiveSecondLevelFragment target) {
        target.contentView = null;
        target.headerView = null;
        target.bannerView = null;
        target.mCommonTabLayout = null;
        target.appBar = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
        target.more = null;
        target.retry = null;
        target.llContainer = null;
        target.mErrorTipTv = null;
    }
}
