/*
 * Binds CoverUploadActivity's views with ButterKnife. inject fills the cover image and status text
 * fields and routes clicks on four views (back, upload, cover rules and cover layout) to the
 * single target.onClick, each through a debouncing listener. findRequiredView fails if a view is
 * absent from the layout. reset nulls only the two fields.
 */
package com.dy.live.activity.prelive;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class CoverUploadActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final CoverUploadActivity target, Object source) {
        target.mIvCover = (CustomImageView) finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
        target.mTvStatus = (TextView) finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        // The back button's id comes from the bridge module's R class, not the app's own R.
        finder.<View>findRequiredView(source, com.evmeto.bridge.R.id.iv_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        finder.<View>findRequiredView(source, R.id.tv_upload, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        finder.<View>findRequiredView(source, R.id.txt_cover_rules, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
        finder.<View>findRequiredView(source, R.id.cover_layout, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners set in inject stay on their views.
     */
    public static void reset(CoverUploadActivity target) {
        target.mIvCover = null;
        target.mTvStatus = null;
    }
}
