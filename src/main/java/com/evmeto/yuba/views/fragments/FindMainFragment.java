package com.evmeto.yuba.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.views.EditorRecommendActivity;
import com.evmeto.yuba.views.HotTopicActivity;
import com.evmeto.yuba.widget.YbTabBar;

/**
 * The community tab of the home page: the followed feeds (FollowFragment) under the host's tab
 * bar. The bar's recommend tab opens the editors' picks, its square tab the hot topics, and the
 * community icon is handed to the host's OnTabClickListener.
 */
public class FindMainFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, YbTabBar.OnYbTabClickListener {
    private YbTabBar mTabBar;
    private FollowFragment mFollowFragment;
    private OnTabClickListener mOnTabClickListener;
    private boolean mGameBarVisible;

    public void setHeaderView(YbTabBar tabBar) {
        mTabBar = tabBar;
        if (tabBar != null) {
            tabBar.setOnYbTabClickListener(this);
            tabBar.setTabStyle(1);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setGameBar(boolean visible) {
        mGameBarVisible = visible;
    }

    public boolean isGameBarVisible() {
        return mGameBarVisible;
    }

    /**
     * The host asks for fresh content (e.g. after signing in or out).
     */
    public void onDouyuReload() {
        if (mFollowFragment != null && mFollowFragment.isAdded()) {
            mFollowFragment.reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setId(R.id.yuba_layout);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFollowFragment = new FollowFragment();
        getChildFragmentManager().beginTransaction().replace(view.getId(), mFollowFragment).commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mFollowFragment != null) {
            mFollowFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mFollowFragment != null && mFollowFragment.isAdded()) {
            mFollowFragment.onOffsetChanged(appBarLayout, verticalOffset);
        }
    }

    @Override
    public void onItemClick(int viewId) {
        if (viewId == R.id.tab1) {
            EditorRecommendActivity.start(getContext());
        } else if (viewId == R.id.tab2) {
            if (mTabBar != null) {
                mTabBar.setTabStyle(1);
            }
        } else if (viewId == R.id.tab3) {
            HotTopicActivity.start(getContext());
        } else if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(viewId);
        }
    }

    /**
     * Taps on the tab bar that the host handles (the community icon), by view id.
     */
    public interface OnTabClickListener {
        void onTabClick(int viewId);
    }
}
