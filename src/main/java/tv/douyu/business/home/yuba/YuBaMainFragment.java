/*
 * Hosts a home-screen tab that embeds a FindMainFragment child below a collapsing AppBarLayout and
 * fades the home action bar as that bar collapses. Once the view is built, the action bar, tab bar
 * and app bar are bound and the child is attached, with the tab bar as its header and both it and
 * this fragment listening for scroll offsets. Calls from the home screen go to the action bar or
 * the child only when they exist. Game-center icon state is cached so that a call made before the
 * view exists is still applied.
 */
package tv.douyu.business.home.yuba;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.yuba.views.fragments.FindMainFragment;
import com.evmeto.yuba.widget.YbTabBar;

import tv.douyu.business.home.IHomeTab;
import tv.douyu.view.view.HomeActionBarView;

public class YuBaMainFragment
        extends SoraFragment
        implements AppBarLayout.OnOffsetChangedListener, IHomeTab {

    private HomeActionBarView actionBarView;

    private AppBarLayout appBarLayout;

    private CoordinatorLayout contentLayout;

    private FindMainFragment findMainFragment;

    private YbTabBar tabBar;

    /**
     * Holds the last setTabState values so a call made before the view exists is still applied
     * once onRootViewCreated binds the action bar.
     */
    private boolean gameCenterShown = true;

    private boolean gameCenterLive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_yuba_main);
    }

    @Override
    protected void onRootViewCreated(Fragment fragment, View view) {
        super.onRootViewCreated(fragment, view);
        actionBarView = (HomeActionBarView) view.findViewById(R.id.home_actionbar_view);
        tabBar = (YbTabBar) view.findViewById(R.id.yuba_tabbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        contentLayout = (CoordinatorLayout) view.findViewById(R.id.content_cl);
        // From KitKat on, the top is padded by the status-bar height so the content starts below
        // the status bar. Older releases get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // Must come after the lookups above, because it uses tabBar and appBarLayout.
        addFindMainFragment(getChildFragmentManager());
        // Reapplies whatever setTabState stored, including its defaults when no call has come yet.
        actionBarView.updateGameCenterIcon(gameCenterShown, gameCenterLive);
    }

    /**
     * The child fragment is added only once, and a restored child is reused. The header view and
     * both offset listeners are bound to each newly created view.
     */
    private void addFindMainFragment(FragmentManager fragmentManager) {
        if (findMainFragment == null) {
            // After the host is recreated, the manager may already hold a restored child in the
            // container. Reusing it avoids adding a second copy.
            Fragment existing = fragmentManager.findFragmentById(R.id.yuba_layout);
            if (existing instanceof FindMainFragment) {
                findMainFragment = (FindMainFragment) existing;
            }
        }
        if (findMainFragment == null) {
            findMainFragment = new FindMainFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the add may be missing if the host is later restored from that state.
            fragmentManager.beginTransaction().add(R.id.yuba_layout, findMainFragment)
                    .commitAllowingStateLoss();
        }
        findMainFragment.setHeaderView(tabBar);
        appBarLayout.addOnOffsetChangedListener(findMainFragment);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected String getPageClsName() {
        return YuBaMainFragment.class.getSimpleName();
    }


    /**
     * This and the two setters below are no-ops until the child fragment has been created in
     * onRootViewCreated.
     */
    public void refresh() {
        if (findMainFragment != null) {
            findMainFragment.onDouyuReload();
        }
    }

    public void setGameBarVisible(boolean bVisible) {
        if (findMainFragment != null) {
            findMainFragment.setGameBar(bVisible);
        }
    }

    public void setOnTabClickListener(FindMainFragment.OnTabClickListener onTabClickListener) {
        if (findMainFragment != null) {
            findMainFragment.setOnTabClickListener(onTabClickListener);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint so the child tracks the same visibility as its host.
        if (findMainFragment != null) {
            findMainFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            // Records a page-view dot each time the tab becomes visible, not only the first time.
            PointManager.getInstance().addDot("show_page_yuba|page_yuba");
        }
    }


    @Override
    public void setTabName(String word) {
        if (actionBarView != null) {
            actionBarView.updateSearchHotWord(word);
        }
    }

    @Override
    public void setTabState(boolean shown, boolean live) {
        // Cached before the null check so that onRootViewCreated can apply it later.
        gameCenterShown = shown;
        gameCenterLive = live;
        if (actionBarView != null) {
            actionBarView.updateGameCenterIcon(shown, live);
        }
    }

    @Override
    public View getTabView() {
        // Null until the view exists.
        return actionBarView == null ? null : actionBarView.getGameEnterView();
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (actionBarView != null) {
            // The 1.0f forces float division. verticalOffset runs from 0 when expanded to minus
            // the scroll range when collapsed. For example, -60 of a range of 120 gives a ratio of
            // -0.5 and an alpha of 0.5.
            float ratio = 1.0f * verticalOffset / appBarLayout.getTotalScrollRange();
            actionBarView.setAlpha(1 - Math.abs(ratio));
        }
    }

}
