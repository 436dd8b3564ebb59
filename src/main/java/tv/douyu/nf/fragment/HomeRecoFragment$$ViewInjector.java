/*
 * Connects HomeRecoFragment's fields and click handlers to its inflated views. After the parent
 * PullRefreshFragment binding, inject fills root, logo, toolbar, search-word text and recycler
 * view. It then routes taps on the search bar, scanner icon and retry button to goSearch,
 * goScanner and retry through debouncing listeners. reset undoes the parent binding and nulls the
 * same five fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeRecoFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.HomeRecoFragment target, Object source) {
        // The parent binding runs first, so inherited fields are set before this fragment's own.
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.root = ((LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'"));
        target.mIvLogo = ((ImageView) finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'"));
        target.mToolbar = ((LinearLayout) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
        target.tvSearchWord = ((TextView) finder.findRequiredView(source, R.id.tv_search_word, "field 'tvSearchWord'")
        );
        target.recyclerView = ((RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field " +
                "'recyclerView'"));
        // Each required lookup throws with its quoted description when the id is missing, so every
        // id here must exist in the layout. The debouncing listener suppresses rapid repeated taps
        // on the search bar.
        finder.findRequiredView(source, R.id.ll_search, "method 'goSearch'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        // The tapped view is passed on because goSearch starts the search activity
                        // from that view's context.
                        target.goSearch(view);
                    }
                }
        );
        finder.findRequiredView(source, R.id.iv_scanner, "method 'goScanner'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.goScanner(view);
                    }
                }
        );
        finder.findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.retry();
                    }
                }
        );
    }

    /**
     * Only the field references are cleared, after the parent's reset; the listeners stay on their
     * views.
     */
    public static void reset(tv.douyu.nf.fragment.HomeRecoFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.root = null;
        target.mIvLogo = null;
        target.mToolbar = null;
        target.tvSearchWord = null;
        target.recyclerView = null;
    }
}
