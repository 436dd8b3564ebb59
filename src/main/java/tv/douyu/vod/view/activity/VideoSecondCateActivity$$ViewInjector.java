/*
 * Binds the activity's view fields and click handlers through a ButterKnife finder, and clears
 * those fields in reset. inject looks up each required view by id, casts it into the matching
 * field, and attaches debouncing click listeners. Both the action text and its arrow call
 * showPopwindow, and the back button calls back. reset nulls the four field references.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoSecondCateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoSecondCateActivity target, Object source) {
        // The description string names the field or method in the error ButterKnife raises when a
        // required id is missing from the layout.
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTvTitle'");
        // tv_action and iv_arrow come from com.evmeto.bridge.R, not the app's R. Both route to
        // showPopwindow, so tapping the label or its arrow opens the same popup.
        View view = finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_action, "field 'mTvAction' and method 'showPopwindow'");
        target.mTvAction = (TextView) view;
        // The debouncing listener ignores rapid repeat taps, so showPopwindow is not fired twice
        // by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showPopwindow();
            }
        });
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_arrow, "field 'mIvArrow' and method 'showPopwindow'");
        target.mIvArrow = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showPopwindow();
            }
        });
        // The back button gets no field; only its click is bound.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    /**
     * Only fields are cleared; the listeners set in inject stay on the views.
     */
    public static void reset(VideoSecondCateActivity target) {
        target.mViewPager = null;
        target.mTvTitle = null;
        target.mTvAction = null;
        target.mIvArrow = null;
    }
}
