/*
 * Binds the views of RankingInvisibilityActivity into its fields and wires their click handlers,
 * then lets go of those fields again. inject looks up each required view in the given source by
 * resource id, casts it to the field's type, and attaches debounced click listeners that call the
 * activity's edit, select-all, remove and back methods. reset nulls the same eight fields, so the
 * activity no longer holds the views. inject needs the layout already in place, because every
 * lookup is a required one.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RankingInvisibilityActivity$$ViewInjector {
    /**
     * The description string names the field or method, so a missing view gives a readable error
     * from findRequiredView. The target is final because the anonymous listeners capture it.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.RankingInvisibilityActivity target, Object source) {
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTitleTv'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view = finder.findRequiredView(source, R.id.action_edit, "field 'mEditAction' and method 'doEditAction'");
        target.mEditAction = (TextView) view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
        // do not call doEditAction several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doEditAction();
            }
        });
        // tv_count is taken from a different R class than the other ids, so it resolves against
        // that module's resources.
        target.mCountTv = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_count, "field 'mCountTv'");
        target.mListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mBottomBar = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
        view = finder.findRequiredView(source, R.id.btn_select_all, "field 'mSelectAllBtn' and method 'doSelectAllAction'");
        target.mSelectAllBtn = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doSelectAllAction();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_remove, "field 'mRemoveBtn' and method 'clickRemoveBtn'");
        target.mRemoveBtn = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRemoveBtn();
            }
        });
        // The back button is bound only for its click and has no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'clickBackBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBackBtn(view);
            }
        });
    }

    /**
     * Listeners set by inject stay attached to the views; only the field references are cleared.
     */
    public static void reset(tv.douyu.view.activity.RankingInvisibilityActivity target) {
        target.mToolbar = null;
        target.mTitleTv = null;
        target.mEditAction = null;
        target.mCountTv = null;
        target.mListView = null;
        target.mBottomBar = null;
        target.mSelectAllBtn = null;
        target.mRemoveBtn = null;
    }
}
