/*
 * Binds the activity's annotated views and click handlers. inject looks up each required view by
 * id in source and casts it into the matching field on target. It then attaches debounced click
 * listeners: the reload button forwards to clickRetryBtn, and both close buttons forward to
 * onClick. reset clears the five view fields but leaves the listeners on the views.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoPortraitListActivity$$ViewInjector {
    /**
     * Each findRequiredView call throws if its id is missing from source; the quoted text names
     * the field or method for that error message.
     */
    public static void inject(ButterKnife.Finder finder, final VideoPortraitListActivity target, Object source) {
        target.mConstraintLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.constraint_layout, "field 'mConstraintLayout'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mLoadingLayout = (FrameLayout) finder.findRequiredView(source, R.id.vod_loading_layout, "field 'mLoadingLayout'");
        target.mEmptyLayout = (FrameLayout) finder.findRequiredView(source, R.id.vod_empty_layout, "field 'mEmptyLayout'");
        target.mErrorLayout = (FrameLayout) finder.findRequiredView(source, R.id.vod_error_layout, "field 'mErrorLayout'");
        // The debouncing listener ignores clicks that come right after another one, so a quick
        // double tap retries only once.
        finder.<View>findRequiredView(source, R.id.btn_reload, "method 'clickRetryBtn'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.clickRetryBtn();
                    }
                });
        finder.<View>findRequiredView(source, R.id.ib_close_error, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        finder.<View>findRequiredView(source, R.id.ib_close_empty, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Drops the activity's references to the views; it does not detach the click listeners set in
     * inject.
     */
    public static void reset(VideoPortraitListActivity target) {
        target.mConstraintLayout = null;
        target.mViewPager = null;
        target.mLoadingLayout = null;
        target.mEmptyLayout = null;
        target.mErrorLayout = null;
    }
}
