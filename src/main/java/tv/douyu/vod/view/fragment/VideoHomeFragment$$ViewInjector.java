/*
 * Binds the fragment's toolbar, vertical pager and loading, empty and error layouts from an
 * inflated view. Debounced taps on the reload button are routed to the fragment's retry handler,
 * and reset clears those view fields again.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.VerticalViewPager;

public class VideoHomeFragment$$ViewInjector {
    /**
     * Each lookup is required, so a layout that lacks one of these ids fails here instead of
     * leaving a null field. The quoted string only names the target in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final VideoHomeFragment target, Object source) {
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mViewPager = (VerticalViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mLoadingLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.vod_loading_layout, "field 'mLoadingLayout'");
        target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.vod_empty_layout, "field 'mEmptyLayout'");
        target.mErrorLayout = (LinearLayout) finder.findRequiredView(source, R.id.vod_error_layout, "field 'mErrorLayout'");
        finder.<View>findRequiredView(source, R.id.btn_reload, "method 'clickRetryBtn'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRetryBtn();
            }
        });
    }

    /**
     * Clears the five view fields only; the click listener set on the reload button stays attached
     * to that view.
     */
    public static void reset(VideoHomeFragment target) {
        target.mToolbar = null;
        target.mViewPager = null;
        target.mLoadingLayout = null;
        target.mEmptyLayout = null;
        target.mErrorLayout = null;
    }
}
