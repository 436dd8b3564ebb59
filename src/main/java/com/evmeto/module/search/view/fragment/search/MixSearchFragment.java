/*
 * Hosts a search results screen: a keyword search fills a pager of result tabs, a recommendation
 * grid, or a loading, empty or error panel. search checks the network, then starts the mix search
 * request and a lookup of a stored interact route at the same time. A successful result first goes
 * to the recommendation grid if it carries recommended rooms; otherwise setupTabs chooses the tabs
 * and updateFragments pushes the result and keyword into each child fragment. The static INDEX_
 * fields, keyword and networkAvailable are shared state that later calls such as reportTabClick,
 * the error retry and the more button read back.
 */
package com.evmeto.module.search.view.fragment.search;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.MSearchAPIHelper;
import com.evmeto.module.search.R;
import com.evmeto.module.search.club.MixSearchClubFragment;
import com.evmeto.module.search.control.adapter.MixSearchPagerAdapter;
import com.evmeto.module.search.control.adapter.SearchAdapter;
import com.evmeto.module.search.model.bean.SearchInteractBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import com.evmeto.module.search.utils.SearchJumper;
import com.evmeto.module.search.view.HeaderGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.helper.SpHelper;

/**
 * Acts as its own click listener, but only for the more button on the error panel; every other
 * listener is an anonymous object.
 */
public class MixSearchFragment extends SoraFragment implements View.OnClickListener {
    //Tab index
    public static int INDEX_AUTHOR = 3;
    /**
     * All INDEX_ fields except INDEX_ALL are static and mutable, so every instance of this
     * fragment shares them. setupTabs rewrites INDEX_LIVE, INDEX_VIDEO and INDEX_AUTHOR on each
     * result, and sets a field to -1 when its tab is absent.
     */
    public static int INDEX_CLUB = 4;
    /**
     * This is the pager position selected after each result and on reset. It is the all tab,
     * because setupTabs always adds that fragment first.
     */
    public static int INDEX_DEFAULT = 0;
    /**
     * Also used as the analytics index for the all tab in reportTabClick.
     */
    public static final int INDEX_ALL = 1;
    public static int INDEX_LIVE = 1;
    public static int INDEX_VIDEO = 2;

    //UI
    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;
    RelativeLayout loadLayout;
    RelativeLayout emptyLayout;
    RelativeLayout errorLayout;
    ImageView emptyIcon;
    TextView emptyButton;
    TextView messageText;
    ImageView loadingImage;
    TextView errorButton;
    private TextView errorTipText;
    private TextView moreButton;
    LinearLayout contentLayout;
    HeaderGridView recoGridView;
    private View recoHeaderView;

    //数据/逻辑
    private String keyword;
    IModuleAppProvider appProvider;
    private MixSearchPagerAdapter pagerAdapter;
    private MixSearchAllFragment allFragment;
    private MixSearchLiveFragment liveFragment;
    private MixSearchAuthorFragment authorFragment;
    private MixSearchVideoFragment videoFragment;
    private MixSearchClubFragment clubFragment;
    private SearchAdapter searchAdapter;
    /**
     * Set by showError from the live connection state. onClick reads it to choose between the
     * diagnosis page and the help page. It stays true until the first error.
     */
    private boolean networkAvailable = true;

    interface MixSearchTabSwitchHelper {
        void setCurrentTab(int index);
    }

    /**
     * Passed to each child fragment through bindFragment, so a child can move the outer pager to a
     * given page index.
     */
    MixSearchTabSwitchHelper tabSwitchHelper = new MixSearchTabSwitchHelper() {
        @Override
        public void setCurrentTab(int index) {
            viewPager.setCurrentItem(index);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initFragments and initRecoList use viewPager, slidingTabLayout and recoGridView, so they
        // run only after the layout call above.
        onCreateView(inflater, container, null, R.layout.fragment_live_search);
        initFragments();
        initRecoList();
        return mRootView;
    }

    private void initFragments() {
        allFragment = new MixSearchAllFragment();
        liveFragment = new MixSearchLiveFragment();
        authorFragment = new MixSearchAuthorFragment();
        videoFragment = new MixSearchVideoFragment();
        clubFragment = new MixSearchClubFragment();

        pagerAdapter = new MixSearchPagerAdapter(getChildFragmentManager());
        // setupTabs adds at most four pages, and a limit of four keeps every one of them attached
        // while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A failure while reporting the analytics event is swallowed, so it can never
                // break page selection.
                try {
                    reportTabClick(position);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip is bound to the pager only after the adapter is attached.
        viewPager.setAdapter(pagerAdapter);

        slidingTabLayout.setViewPager(viewPager);
    }

    private void reportTabClick(int position) {
        // The analytics index is chosen by page title, not by pager position. For example, with
        // tabs [all, video], position 1 has the video title and is reported as 4, while live is 2
        // and author is 3. An unmatched title is reported as 0.
        String title = (String) pagerAdapter.getPageTitle(position);
        int index = 0;
        if(getString(R.string.search_all).equals(title)) {
            index = INDEX_ALL;
        } else if(getString(R.string.search_live).equals(title)) {
            index  = 2;
        } else if(getString(R.string.search_video).equals(title)) {
            index = 4;
        } else if(getString(R.string.search_author).equals(title)) {
            index = 3;
        }
        // Sends the chosen index together with the keyword that was current when the page was
        // selected.
        PointManager.getInstance().dot("click_result_classify|page_search", SearchDotUtil.buildJsonFromPairs("s_classify", String.valueOf(index), "kv", keyword));
    }

    /**
     * 逐一调用各个每个fragment的更新方法
     */
    private void updateFragments(SearchResultBean result) {
        // The all fragment is always rebound and refreshed. Live, video and author fragments are
        // bound and reset only when their list is non-empty, which matches the tabs setupTabs
        // added. This must run after setupTabs, because the adapter is only notified here.
        bindFragment(allFragment, result, keyword);
        allFragment.refresh();
        if (result.getSearchRoomList() != null && result.getSearchRoomList().size() > 0) {
            bindFragment(liveFragment, result, keyword);
            liveFragment.setKeyword3(keyword);
            liveFragment.resetState();
        }
        if (result.getSearchVideoList() != null && result.getSearchVideoList().size() > 0) {
            bindFragment(videoFragment, result, keyword);
            videoFragment.setKeyword4(keyword);
            videoFragment.resetState();
        }

        if (result.getSearchAuthorList() != null && result.getSearchAuthorList().size() > 0) {
            bindFragment(authorFragment, result, keyword);
            authorFragment.setKeyword2(keyword);
            authorFragment.reset();
        }
        // The adapter is notified before the page is moved to INDEX_DEFAULT, and the tab strip is
        // redrawn last so it reads the new titles.
        pagerAdapter.notifyDataSetChanged();

        //默认显示Tab设置
        viewPager.setCurrentItem(INDEX_DEFAULT);
        slidingTabLayout.notifyDataSetChanged();
    }


    /**
     * 管理tab的逻辑：按结果决定显示哪些tab，并记录各tab的位置
     */
    private void setupTabs(SearchResultBean result) {
        //tab title
        List<String> title = new ArrayList<>();
        // The page list is rebuilt from scratch on each result. Titles are appended in the same
        // order as fragments, so title i names page i.
        pagerAdapter.clearFragments();
        pagerAdapter.addFragment(allFragment);
        title.add(getString(R.string.search_all));
        if (result.getSearchRoomList() != null && result.getSearchRoomList().size() != 0) {
            bindFragment(liveFragment, result, keyword);
            pagerAdapter.addFragment(liveFragment);
            title.add(getString(R.string.search_live));
            // Live can only come right after all, so it is position 1 whenever it is shown.
            INDEX_LIVE = 1;
        } else {
            pagerAdapter.removeFragment(liveFragment);
            INDEX_LIVE = -1;
        }
        if (result.getSearchVideoList() != null && result.getSearchVideoList().size() != 0) {
            bindFragment(videoFragment, result, keyword);
            pagerAdapter.addFragment(videoFragment);
            title.add(getString(R.string.search_video));
            // Worked example: with no rooms, but with videos and authors, this gives INDEX_LIVE
            // -1, INDEX_VIDEO 1 and INDEX_AUTHOR 2, with titles [all, video, author].
            if(INDEX_LIVE == -1) {
                INDEX_VIDEO = 1;
            } else {
                INDEX_VIDEO = 2;
            }
        } else {
            pagerAdapter.removeFragment(videoFragment);
            INDEX_VIDEO = -1;
        }
        if (result.getSearchAuthorList() != null && result.getSearchAuthorList().size() != 0) {
            bindFragment(authorFragment, result, keyword);
            pagerAdapter.addFragment(authorFragment);
            title.add(getString(R.string.search_author));
            // The author position is 1 plus the number of tabs shown before it. That gives 1 with
            // neither live nor video, 2 with one of them, and 3 with both.
            if(INDEX_LIVE == -1 && INDEX_VIDEO == -1) {
                INDEX_AUTHOR = 1;
            } else if(INDEX_LIVE == -1 && INDEX_VIDEO != -1) {
                INDEX_AUTHOR = 2;
            } else if(INDEX_LIVE != -1 && INDEX_VIDEO == -1) {
                INDEX_AUTHOR = 2;
            } else {
                INDEX_AUTHOR = 3;
            }
        } else {
            pagerAdapter.removeFragment(authorFragment);
            INDEX_AUTHOR = -1;
        }
        MasterLog.info("INDEX_LIVE="+INDEX_LIVE);
        MasterLog.info("INDEX_VIDEO="+INDEX_VIDEO);
        MasterLog.info("INDEX_AUTHOR="+INDEX_AUTHOR);
        // The adapter receives titles and fragments in matching order.
        pagerAdapter.setTitles(title);

    }

    /**
     * Category and match data also count as results. A result with only those is not empty, so it
     * gets just the all tab instead of the empty panel.
     */
    private boolean isResultEmpty(SearchResultBean data) {
        return (data.getSearchAuthorList() == null || data.getSearchAuthorList().size() <= 0) &&
                (data.getSearchRoomList() == null || data.getSearchRoomList().size() <= 0) &&
                (data.getSearchVideoList() == null || data.getSearchVideoList().size() <= 0) &&
                (data.getSearchCateList() == null || data.getSearchCateList().size() <= 0) &&
                (data.getSearchMatchBean() == null);
    }

    @Override
    protected void initView() {
        super.initView();
        // These lookups fill the fields that onCreateView, initFragments and the status methods
        // rely on. The more button listener is set once here, but the error button listener is set
        // on each showError.
        recoGridView = (HeaderGridView) mRootView.findViewById(R.id.gv_search_reco);
        contentLayout = (LinearLayout) mRootView.findViewById(R.id.ll_search_content);
        errorButton = (TextView) mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView) mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        errorTipText = (TextView) mRootView.findViewById(R.id.empty_view_error_tip_tv);
        moreButton = (TextView) mRootView.findViewById(R.id.buttonMore);
        moreButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);
        slidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.sliding_tab_layout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager_search_live);

        // The loading, empty and error panels all get the same background colour.
        loadLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        errorLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    protected void showLoading() {
        hideStatusViews();
        loadLayout.setVisibility(View.VISIBLE);
        // The animation resource comes from another module's R class. The cast below holds only
        // while that resource is an animation list.
        loadingImage.setImageResource(com.kanak.emptylayout.R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    protected void showEmpty(String msg) {
        hideStatusViews();
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        messageText.setText(msg);
    }

    protected void showError() {
        hideStatusViews();
        errorLayout.setVisibility(View.VISIBLE);
        // The connection is read again at the moment the panel is shown. The tip text, the more
        // button label and the later onClick target all follow this value.
        networkAvailable = NetUtil.isConnected(errorLayout.getContext());
        if (null != errorTipText) {
            errorTipText.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
        }
        if (null != moreButton) {
            moreButton.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
        }

        //errorButton 重新搜索, moreButton 通过 router 打开网络诊断/帮助页
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false keeps the stored keyword, so the retry repeats the last keyword
                // set by a refresh.
                search(keyword, false);
            }
        });
    }

    protected void hideStatusViews() {
        // Each show method calls this first, so only one of the three panels is visible at a time.
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 重置tab，回到初识状态，-tab位置为最左边，展示所有数据，即点击搜索第一次进入的状态
     */
    public void resetAndSearch(String keyword) {
        contentLayout.setVisibility(View.VISIBLE);
        recoGridView.setVisibility(View.GONE);
        // Dropping the adapter makes showRecommend build a new one from the next result's list,
        // instead of notifying the old one.
        searchAdapter = null;
        viewPager.setCurrentItem(INDEX_DEFAULT);
        search(keyword, true);
    }

    /**
     * 初始化搜索无结果的推荐列表
     */
    private void initRecoList() {
        recoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid tap is ignored when offline. It also needs an adapter and a non-null item
                // at the tapped position before it opens the room.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }
                if (searchAdapter != null && (position > -1)
                        && searchAdapter.getItem(position) != null) {
                    SearchJumper.jumpRoom(getContext(), searchAdapter.getItem(position));
                }
            }
        });
        // The header is detached from any earlier parent before a new one is inflated, so the view
        // previously added is not left inside another parent.
        if (recoHeaderView != null && recoHeaderView.getParent() != null) {
            ((ViewGroup) recoHeaderView.getParent()).removeView(recoHeaderView);
        }
        recoHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.include_search_reco_header, null);
        recoGridView.addHeaderView(recoHeaderView);
    }


    /**
     * Only a call with isFromRefreshKeyword set updates the stored keyword, offline too so that the
     * retry searches it. The search request and the interact lookup then run in parallel.
     */
    public void search(String key, boolean isFromRefreshKeyword) {
        if (isFromRefreshKeyword) {
            keyword = key;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            showError();
        } else {
            showLoading();
            // Both calls are only started here. The search callback and the interact subscription
            // finish in whatever order their results arrive.
            requestSearch(key);
            loadInteract(key);
        }
    }

    private void loadInteract(String keyword) {
        // The stored data is read and parsed on the io scheduler, and the route is opened on the
        // main thread. Any exception thrown while mapping goes to handleError.
        buildInteractObservable(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gotoRoute -> openInteractRoute(gotoRoute), this::handleError);

    }

    private Observable<String> buildInteractObservable(String keyword) {
        return Observable.just(true).map(any -> mapInteractIndex(any, keyword));
    }

    private String mapInteractIndex(Boolean any, String keyword) {
        SpHelper spHelper = new SpHelper("search_interact");
        String data = spHelper.getString("data", "");
        // No stored data means no route. The null return reaches openInteractRoute, which ignores
        // empty routes.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        List<SearchInteractBean> survivalList = JSON.parseArray(data, SearchInteractBean.class);
        if (survivalList == null) {
            return null;
        }
        for (SearchInteractBean bean : survivalList) {
            // The first entry whose kw equals the keyword and that passes isInteractValid wins.
            // For example, with entries [(kw "a", unfinished), (kw "a", finished, status "1")],
            // searching "a" returns the second entry's indexPath.
            if (bean.kw.equals(keyword) && isInteractValid(bean)) {
                return bean.indexPath;
            }
        }

        return null;
    }

    private boolean isInteractValid(SearchInteractBean bean) {
        // An entry counts only when it is finished and its status is exactly "1".
        if (!bean.finished) {
            return false;
        }
        return "1".equals(bean.status);
    }

    private void openInteractRoute(String route) {
        if (!TextUtils.isEmpty(route)) {
            DYRouter.getInstance().navigation(IModuleAppProvider.class).navigateRoute(getContext(), route);
        }
    }

    private void handleError(Throwable throwable) {
        // Errors are printed only in debug builds; otherwise the interact lookup fails silently.
        if (DYEnvConfig.isDebug) {
            throwable.printStackTrace();
        }
    }

    /**
     * API requests
     * 发送search请求 更新tab状态
     */
    public void requestSearch(String key) {
        // The key passed in is what is searched. The stored keyword, which may differ when
        // isFromRefreshKeyword was false, is what the tabs and fragments receive.
        MSearchAPIHelper.searchMix(key, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onSuccess(SearchResultBean var) {
                handleSearchResult(var);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // A getContext check guards each callback, so a response that arrives after the
                // fragment is detached touches no views.
                if (getContext() != null) {
                    hideStatusViews();
                }

            }

            protected void handleSearchResult(SearchResultBean var) {
                super.onSuccess(var);
                if (getContext() != null) {
                    if (var == null) {
                        return;
                    }
                    // 是否有推荐数据
                    boolean showRecommend = showRecommend(var);
                    // Recommendations take priority. When the recommended list is non-empty, the
                    // tabs, the empty panel and the fragments are all left unchanged.
                    if (showRecommend) {
                        return;
                    }
                    // 有数据的情况
                    contentLayout.setVisibility(View.VISIBLE);
                    recoGridView.setVisibility(View.GONE);
                    //无数据的情况
                    if (isResultEmpty(var)) {
                        showEmpty(getString(R.string.search_no_data_tips));
                    } else {
                        // tab统一设置
                        setupTabs(var);
                        // 各个fragment数据加载
                        updateFragments(var);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (getContext() != null) {
                    // The server message is shown as a toast, and the error panel offers a retry.
                    ToastUtils.show((CharSequence) msg);
                    showError();
                }
            }
        });
    }

    private boolean showRecommend(SearchResultBean var) {
        boolean isReco = false;
        if (var.getSearchRecoList() != null && var.getSearchRecoList().size() != 0) {
            contentLayout.setVisibility(View.GONE);
            recoGridView.setVisibility(View.VISIBLE);
            isReco = true;
            List<SearchRoomBean> list = var.getSearchRecoList();
            // A new adapter is created and set on the grid only when none exists; otherwise the
            // existing adapter is just notified.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(list);
                recoGridView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }
        }
        return isReco;
    }

    /**
     * Every child fragment gets the whole result, the current keyword and the shared tab switch
     * helper. Each one picks out its own part of the result.
     */
    private void bindFragment(MixSearchBaseFragment fragment, SearchResultBean result, String keyword) {
        fragment.setResult(result);
        fragment.setKeyword(keyword);
        fragment.setTabSwitchHelper(tabSwitchHelper);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonMore) {
            // The provider is looked up lazily on the first click and cached in the field for
            // later clicks.
            if (appProvider == null)
                appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (appProvider != null) {
                boolean supportState = appProvider.isSupported();
                Bundle bundle = new Bundle();
                // pluginState is "1" when the provider reports itself supported, otherwise "0".
                // The page path depends on networkAvailable from the last showError.
                bundle.putString("pluginState", supportState ? "1" : "0");
                appProvider.openH5Page(getContext(), networkAvailable ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help", bundle);
            } else {
                MasterLog.debug("test", "appProvider = null");
            }
        }
    }


}
