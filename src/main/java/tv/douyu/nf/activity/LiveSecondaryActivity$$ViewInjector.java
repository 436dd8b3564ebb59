/*
 * Binds the activity's views and click handlers after the base activity's own binding has run, and
 * clears the two bound fields again on reset. Each required lookup fails with the given
 * description if the id is missing from the inflated layout. Every click goes through a debouncing
 * listener that forwards to a method on the target activity.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveSecondaryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveSecondaryActivity target, Object source) {
        // The parent binding runs first, so fields inherited from the base activity are filled
        // before this class's views are looked up.
        LiveBaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // One view both fills mIvPublishVideo and gets the click handler that forwards to onClick.
        view = finder.findRequiredView(source, R.id.btn_publish_video, "field 'mIvPublishVideo' and method 'onClick'");
        target.mIvPublishVideo = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        target.mErrorTipTv = (TextView) finder.findRequiredView(source, R.id.empty_view_error_tip_tv, "field 'mErrorTipTv'");
        // From here on, views are looked up only to attach click handlers, and no field keeps
        // them.
        view = finder.findRequiredView(source, R.id.back_bt, "method 'goBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.goBack();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_bt, "method 'goSearch'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.goSearch();
                    }
                });
        view = finder.findRequiredView(source, R.id.title_text, "method 'onClickTitle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClickTitle(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.icon_start_live, "method 'onClickStartLive'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClickStartLive();
                    }
                });
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.retry();
                    }
                });
    }

    public static void reset(LiveSecondaryActivity target) {
        // Mirrors inject: the parent's fields are cleared first, then the two fields this class
        // owns.
        LiveBaseActivity$$ViewInjector.reset(target);
        target.mIvPublishVideo = null;
        target.mErrorTipTv = null;
    }
}
