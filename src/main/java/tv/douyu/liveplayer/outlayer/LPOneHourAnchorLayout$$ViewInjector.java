/*
 * Binds one image field and two click targets of the one-hour anchor layout; inject must run once
 * the layout's views exist, and reset drops the image reference afterwards.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class LPOneHourAnchorLayout$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LPOneHourAnchorLayout target, Object source) {
        target.mImgOneHourAnchor = (CustomImageView) finder.findRequiredView(source, R.id.img_one_hour_anchor, "field 'mImgOneHourAnchor'");
        View view;
        // The anchor head and the close view share one debounced handler, and onViewClicked tells
        // them apart by view id; findRequiredView throws if either view is absent from the layout.
        view = finder.findRequiredView(source, R.id.anchor_head_layout, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.mg_one_hour_close, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Only the image field is cleared; the click listeners stay attached to their views.
     */
    public static void reset(LPOneHourAnchorLayout target) {
        target.mImgOneHourAnchor = null;
    }
}
