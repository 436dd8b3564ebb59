/*
 * Holds the state and helpers that the author video list fragments share: the page type and author
 * ID from arguments, a flag set once the view exists, and two item decorations. It calls
 * pauseLoading on every stop. refreshData, pauseLoading and setDisplayMode are empty hooks for
 * subclasses. getPageCode maps the page type to an analytics page name.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.douyu.base.BaseLazyFragment;

public class AuthorVideoBaseFragment extends BaseLazyFragment {

    /**
     * Comes from the "page" argument and defaults to 1; 2 selects the related-page variant of the
     * page code.
     */
    protected int pageType;

    protected String authorId;

    /**
     * Set in onViewCreated and never cleared in this class, so it records that a view was created
     * at least once.
     */
    protected boolean isViewCreated;//fragment view 已经初始化了

    /**
     * The first item gets spacing above and below and the rest only below, so items are separated
     * by one gap each.
     */
    protected class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, itemSpacing, 0, itemSpacing);
            } else {
                outRect.set(0, 0, 0, itemSpacing);
            }
        }
    }

    /**
     * Adds the same horizontal inset on both sides of every cell, so adjacent grid cells are
     * separated by twice the spacing.
     */
    protected class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(itemSpacing, 0, itemSpacing, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments().getInt("page", 1);
        authorId = getArguments().getString("author_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop pauses loading through the hook, which does nothing unless a subclass
        // overrides it.
        this.pauseLoading();
    }

    /**
     * Empty hooks; the parent pager calls refreshData and pauseLoading on the child lists when
     * tabs change.
     */
    public void refreshData() {
    }

    public void pauseLoading() {
    }

    public void setDisplayMode(int displayMode) {
    }

    @Override
    protected String getPageCode() {
        // pageType 2 gives "page_related"; 1 or any other value gives "page_author".
        return pageType == 2 ? "page_related" : "page_author";
    }

}
