/*
 * Hosts an author's latest and hottest video lists in a ViewPager with two custom tab labels and a
 * list/grid switch button. The pager and both child lists are built in onLazyLoad, and
 * isPagerReady keeps onStart and onStop from reaching the children before that. Selecting a page
 * pauses the other list, refreshes the selected one, updates the tab highlight and posts a click
 * event whose name and fields depend on the page type. The switch button changes both children's
 * layouts together.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.DotUtil;

public class AuthorVideoFragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener {

    /**
     * Passed to the child lists' switchLayout; listMode starts in list mode.
     */
    public static final int LIST_MODE = 1;
    public static final int GRID_MODE = 2;

    /**
     * These indices match the order of fragmentList in setupViewPager, latest first.
     */
    private static final int TAB_LATEST = 0;
    private static final int TAB_HOTTEST = 1;

    @InjectView(R.id.tab_layout)
    RelativeLayout mTabLayout;
    @InjectView(R.id.btn_switch_list)
    ImageView mSwitchListBtn;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.tab_latest)
    TextView mLatestTab;
    @InjectView(R.id.tab_hottest)
    TextView mHottestTab;

    /**
     * False until setupViewPager has created the children; startCurrentList and stopCurrentList
     * check it because onStart and onStop can run before the lazy load.
     */
    private boolean isPagerReady;
    /**
     * Starts at 0, so the latest tab counts as current until a page is selected.
     */
    private int currentTab;

    private int listMode = LIST_MODE;
    private int pageType;
    private String authorId;

    /**
     * Both children are null until setupViewPager runs.
     */
    private AuthorNewVideoListFragment latestFragment;
    private AuthorHotVideoListFragment hotFragment;

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static AuthorVideoFragment newInstance(String authorId, int pageType) {
        AuthorVideoFragment fragment = new AuthorVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author_id", authorId);
        bundle.putInt("page", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorId = getArguments().getString("author_id");
        // Defaults to 1 when the "page" argument is absent.
        pageType = getArguments().getInt("page", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_author_video);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }




    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts only the visible tab's list each time the fragment starts.
        startCurrentList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the current tab's list when the fragment stops.
        stopCurrentList();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to page 1, for example, posts the hottest click event, pauses the latest list,
        // refreshes the hottest one and moves the selected state to the hottest label; on the
        // related page (type 2) the event also carries the author ID.
        currentTab = position;
        if (currentTab == TAB_LATEST) {
            if (pageType == 2) {
                Map<String, String> dotParams = new HashMap<>();
                dotParams.put("aid", authorId);
                PointManager.getInstance().postDotWithExt("click_author_new|page_related", DotUtil.mapToJson(dotParams));
            } else {
                PointManager.getInstance().postDot("click_author_new|page_author");
            }
            hotFragment.pauseLoading();
            latestFragment.refreshData();
            mLatestTab.setSelected(true);
            mHottestTab.setSelected(false);
        } else if (currentTab == TAB_HOTTEST) {
            if (pageType == 2) {
                Map<String, String> dotParams = new HashMap<>();
                dotParams.put("aid", authorId);
                PointManager.getInstance().postDotWithExt("click_author_hot|page_related", DotUtil.mapToJson(dotParams));
            } else {
                PointManager.getInstance().postDot("click_author_hot|page_author");
            }
            latestFragment.pauseLoading();
            hotFragment.refreshData();
            mLatestTab.setSelected(false);
            mHottestTab.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initView() {
        // Resets the view to list mode with the latest label selected, which matches currentTab's
        // initial value of 0.
        listMode = LIST_MODE;
        mSwitchListBtn.setImageResource(R.drawable.icon_list_type_list);
        mLatestTab.setSelected(true);
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles = {
                getString(R.string.latest),
                getString(R.string.hottest)
        };
        // The hottest list is created first but added second, so page indices still follow
        // TAB_LATEST and TAB_HOTTEST.
        hotFragment = AuthorHotVideoListFragment.newInstance(authorId, pageType);
        latestFragment = AuthorNewVideoListFragment.newInstance(authorId, pageType);
        fragmentList.add(latestFragment);
        fragmentList.add(hotFragment);

        // The child fragment manager is used because both lists are nested inside this fragment.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragmentList);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        isPagerReady = true;
    }

    @OnClick(R.id.btn_switch_list)
    public void clickSwitchBtn() {
        // Going to grid pauses both lists before switching their layouts; going back to list
        // switches both and then restarts only the current tab.
        if (listMode == AuthorVideoFragment.LIST_MODE) {
            listMode = AuthorVideoFragment.GRID_MODE;
            mSwitchListBtn.setImageResource(R.drawable.icon_list_type_grid);
            hotFragment.pauseLoading();
            latestFragment.pauseLoading();
            hotFragment.switchLayout(listMode);
            latestFragment.switchLayout(listMode);
        } else {
            listMode = AuthorVideoFragment.LIST_MODE;
            mSwitchListBtn.setImageResource(R.drawable.icon_list_type_list);
            hotFragment.switchLayout(listMode);
            latestFragment.switchLayout(listMode);
            startCurrentList();
        }
        Map<String, String> dotParams = new HashMap<>();
        // "1" is sent after switching to list mode and "0" after switching to grid.
        dotParams.put("stat",  listMode==LIST_MODE ? "1" : "0");
        if (pageType == 2) {
            dotParams.put("aid", authorId);
            PointManager.getInstance().postDotWithExt("click_change|page_related", DotUtil.mapToJson(dotParams));
        } else {
            PointManager.getInstance().postDotWithExt("click_change|page_author", DotUtil.mapToJson(dotParams));
        }
    }

    @OnClick(R.id.tab_hottest)
    public void clickHottestTab() {
        // Only the pager page is changed here; onPageSelected then handles loading, the highlight
        // and the click event.
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.tab_latest)
    public void clickLatestTab() {
        mViewPager.setCurrentItem(0);
    }

    public void stopCurrentList() {
        if (isPagerReady) {
            if (currentTab == TAB_HOTTEST) {
                hotFragment.pauseLoading();
            } else if (currentTab == TAB_LATEST) {
                latestFragment.pauseLoading();
            }
        }
    }

    public void startCurrentList() {
        if (isPagerReady) {
            // Refreshes only while this fragment is marked visible to the user, so a fragment on a
            // hidden parent page does not start loading on onStart.
            if (getUserVisibleHint()) {
                if (currentTab == TAB_HOTTEST) {
                    hotFragment.refreshData();
                } else if (currentTab == TAB_LATEST) {
                    latestFragment.refreshData();
                }
            }
        }
    }

}
