/*
 * Binds the god-edit category fragment's status view, sliding tab layout, view pager and divider
 * line, and routes taps on the filter button to the fragment's onClick with the tapped view. reset
 * nulls the four view fields but leaves the filter button's listener in place, since that listener
 * is set on the button view and not held in a fragment field.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import tv.douyu.view.base.DYStatusView;

public class VideoGodEditCateFragment$$ViewInjector {
    /**
     * Binds the four view fields and the filter button's click. Any missing id throws rather than
     * leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.vod.view.fragment.VideoGodEditCateFragment target, Object source) {
        target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
        target.mTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mTabLayout'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        View view;
        // The debouncing listener drops rapid repeat clicks.
        view = finder.findRequiredView(source, R.id.btn_cate_filter, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                });
    }

    /**
     * Meant for after the fragment's views are torn down; inject must run again before any of
     * these fields is read, or they will be null.
     */
    public static void reset(tv.douyu.vod.view.fragment.VideoGodEditCateFragment target) {
        target.mStatusView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mLine = null;
    }
}
