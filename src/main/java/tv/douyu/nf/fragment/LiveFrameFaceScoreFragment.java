/*
 * The column arrives as a serialized argument and is read back in onAttach. The first visible pass
 * with an empty pager gives the adapter two page fragments built from that column, then shows the
 * tab frame, hides loading and redraws the tab strip. A page listener keeps currentPage in step
 * with the pager, so app bar offsets reach the page on screen.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.core.bean.Column;

/**
 * The face-score column when it has a nearby list: two tabs, hot (LiveFaceScoreFragment) at 0
 * and nearby (LiveFaceScoreNearFragment) at 1. The pages are made once the fragment is visible.
 */
public class LiveFrameFaceScoreFragment extends TablayoutFragment implements AppBarLayout.OnOffsetChangedListener {

    private static final String KEY_COLUMN = "column";

    @InjectView(R.id.tabframe)
    View tabFrame;

    private Column column;
    /**
     * Index of the selected page. It starts at the hot tab (0) and only the page listener set up
     * in initViews changes it.
     */
    private int currentPage = 0;

    public static LiveFrameFaceScoreFragment newInstance(Column column) {
        LiveFrameFaceScoreFragment fragment = new LiveFrameFaceScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COLUMN, column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Without arguments the column stays null, and onVisibleChanged then never builds the
            // pages.
            column = (Column) getArguments().getSerializable(KEY_COLUMN);
        }
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new FaceScorePagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // This runs only while visible, with a column, and while hasPagerData is false, so a later
        // visible pass does not replace pages already built.
        if (isVisibleToUser && !hasPagerData() && column != null) {
            ((FaceScorePagerAdapter) getPagerAdapter()).setColumn(column);
            tabFrame.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            if (mSlidingTabLayout != null) {
                // The tab strip takes its titles from the adapter, so it is told to redraw after
                // the two pages are added.
                mSlidingTabLayout.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int i) {
        // Hands the app bar offset to the page on screen, so it can turn its refresh on or off.
        BasePagerAdapter adapter = hasPagerData() ? getPagerAdapter() : null;
        if (adapter != null) {
            // getFragment gives null for an index outside the list, and forwarding is then
            // skipped.
            Fragment current = adapter.getFragment(currentPage);
            if (current instanceof AppBarLayout.OnOffsetChangedListener) {
                ((AppBarLayout.OnOffsetChangedListener) current).onOffsetChanged(layout, i);
            }
        }
    }

    static class FaceScorePagerAdapter extends BasePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        FaceScorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setColumn(Column column) {
            // Clearing first makes a repeat call replace the two pages instead of adding two more.
            // Afterwards the list holds exactly two.
            fragments.clear();
            fragments.add(LiveFaceScoreFragment.newInstance(column));
            fragments.add(LiveFaceScoreNearFragment.newInstance(column));
            notifyDataSetChanged();
        }

        @Override
        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public Fragment getFragment(int position) {
            return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
        }

        @Override
        public boolean hasData() {
            return !fragments.isEmpty();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the nearby title, which with two pages is position 1.
            return position == 0 ? "看热门" : "看附近";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate its pages on notifyDataSetChanged,
            // so fragments from a new setColumn call replace the old ones on screen.
            return POSITION_NONE;
        }
    }
}
