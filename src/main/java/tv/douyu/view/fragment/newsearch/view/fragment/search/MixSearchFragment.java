/*
 * Hosts the search screen: a keyword search fills a pager of result tabs, or a grid of recommended
 * rooms when the response carries recommendations. performSearch checks the network and shows the
 * loading overlay, requestSearch fetches the mixed result, and on success setupTabs rebuilds the
 * adapter's pages and titles from the non-empty sections before applyResultsToTabs binds the
 * result and keyword to each child and resets it. Static tab indices record where each tab landed,
 * or -1 for an absent tab. One shared switcher lets child tabs move the pager.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import air.tv.douyu.comics.R;

import android.content.Context;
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

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraFragment;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import tv.douyu.view.fragment.newsearch.adapter.MixSearchPagerAdapter;
import tv.douyu.view.fragment.newsearch.adapter.SearchAdapter;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import com.evmeto.module.search.view.HeaderGridView;

public class MixSearchFragment extends SoraFragment implements View.OnClickListener {

    /**
     * Static and not final: setupTabs rewrites the live, video and author indices on each result,
     * and the values are shared by every instance of this class.
     */
    public static int TAB_ALL = 0;
    public static int liveTabIndex = 1;  // 直播间Tab
    public static int videoTabIndex = 2;  // 视频Tab
    public static int authorTabIndex = 3; // 作者Tab
    public static int teamTabIndex = 4; // 战队Tab

    ViewPager mViewPager;
    SlidingTabLayout mSlidingTabLayout;
    private MixSearchPagerAdapter mPagerAdapter;
    RelativeLayout mLoadLayout;
    RelativeLayout mEmptyLayout;
    RelativeLayout mErrorLayout;
    TextView mBtnError;
    ImageView mImageViewLoading;
    TextView mTextViewMessage;
    TextView mBtnEmpty;
    ImageView mEmptyIcon;
    private TextView mTvEmptyViewErrorTip;
    private TextView mBtnMore;

    private MixSearchAllFragment allFragment;  // 综合TAB
    private MixSearchLiveFragment liveFragment;  // 直播间TAB
    private MixSearchVideoFragment videoFragment;  //  视频TAB
    private MixSearchAuthorFragment authorFragment;  //  作者TAB
    HeaderGridView mRecoGrid;
    LinearLayout mContentLayout;
    /**
     * Index of the first tab after the all tab; setupTabs counts up from it.
     */
    public static final int DEFAULT_TAB = 1;
    private boolean mIsNetworkAvailable = true;
    private String keyword;
    private SearchAdapter mRecoAdapter;
    private View mRecoHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView(inflater, container, null, R.layout.fragment_live_search);
        setupViewPager();
        initRecoGrid();
        return mRootView;
    }

    private void setupViewPager() {
        // Tab fragments are made once per view creation and reused for every later search;
        // setupTabs decides which ones the adapter holds.
        allFragment = new MixSearchAllFragment();
        liveFragment = new MixSearchLiveFragment();
        authorFragment = new MixSearchAuthorFragment();
        videoFragment = new MixSearchVideoFragment();
        mPagerAdapter = new MixSearchPagerAdapter(getChildFragmentManager());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception while reporting is dropped, so the page change itself goes ahead.
                try {
                    reportTabClick(position);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 4 keeps every page added here (all, live, video, author) alive instead of
        // recreating it on swipe.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void reportTabClick(int tabIndex) {
        // The classify code comes from the tab title, not its position, since the tab set changes
        // per result: all 1, live 2, author 3, video 4, team 5, and 0 for any other title.
        String tabName = (String) mPagerAdapter.getPageTitle(tabIndex);
        int s_classify = 0;
        if (getString(R.string.search_all).equals(tabName)) {
            s_classify = 1;
        } else if (getString(R.string.search_live).equals(tabName)) {
            s_classify = 2;
        } else if (getString(R.string.search_video).equals(tabName)) {
            s_classify = 4;
        } else if (getString(R.string.search_author).equals(tabName)) {
            s_classify = 3;
        } else if (getString(R.string.search_racing_team).equals(tabName)) {
            s_classify = 5;
        }
        PointManager.getInstance().reportEvent("click_result_classify|page_search", SearchDotUtil.buildJsonFromPairs(
                "s_classify", String.valueOf(s_classify),
                "kv", keyword
                ));
    }

    /**
     * 刷新tab
     */
    private void applyResultsToTabs(SearchResultBean searchResultBean) {
        // setupTabs must have run first, since it decides which children the adapter holds; this
        // then rebinds and resets the children for the current keyword.
        bindChildFragment(allFragment, searchResultBean, keyword);
        allFragment.getSafePageName();

        if (null != searchResultBean.getSearchRoomList() && searchResultBean.getSearchRoomList().size() > 0) {
            bindChildFragment(liveFragment, searchResultBean, keyword);
            liveFragment.setKeyword2(keyword);
            liveFragment.resetFilters();
        }

        if (null != searchResultBean.getSearchVideoList() && searchResultBean.getSearchVideoList().size() > 0) {
            bindChildFragment(videoFragment, searchResultBean, keyword);
            videoFragment.setKeyword3(keyword);
            videoFragment.resetFilters();
        }

        if (null != searchResultBean.getSearchAuthorList() && searchResultBean.getSearchAuthorList().size() > 0) {
            bindChildFragment(authorFragment, searchResultBean, keyword);
            // The author tab only stores the keyword and flags a reload here; its request waits
            // until the tab becomes visible.
            authorFragment.setQuery(keyword);
            authorFragment.reset();
        }
        // After the children are updated, the pager and tab strip refresh and the view returns to
        // the all tab.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(TAB_ALL);
        mSlidingTabLayout.notifyDataSetChanged();

    }

    /**
     * 根据结果初始化tab
     */
    private void setupTabs(SearchResultBean searchResultBean) {
        // The all tab is always first; the others follow in live, video, author order, each only
        // when its list is non-empty, and the title list grows in the same order.
        List<String> tabNameList = new ArrayList<String>(4);
        mPagerAdapter.clearFragments();
        mPagerAdapter.addFragment(allFragment);
        tabNameList.add(getString(R.string.search_all));


        if (null != searchResultBean.getSearchRoomList() && searchResultBean.getSearchRoomList().size() != 0) {
            bindChildFragment(liveFragment, searchResultBean, keyword);
            mPagerAdapter.addFragment(liveFragment);
            tabNameList.add(getString(R.string.search_live));
            // Indices count only present tabs: with no live results but video and author results,
            // video becomes 1 and author 2; with all three, they are 1, 2 and 3.
            liveTabIndex = DEFAULT_TAB;
        } else {
            mPagerAdapter.removeFragment(liveFragment);
            liveTabIndex = -1;
        }

        if (null != searchResultBean.getSearchVideoList() && searchResultBean.getSearchVideoList().size() != 0) {
            bindChildFragment(videoFragment, searchResultBean, keyword);
            mPagerAdapter.addFragment(videoFragment);
            tabNameList.add(getString(R.string.search_video));
            if (liveTabIndex == -1) {
                videoTabIndex = DEFAULT_TAB;
            } else {
                videoTabIndex = DEFAULT_TAB + 1;
            }
        } else {
            mPagerAdapter.removeFragment(videoFragment);
            videoTabIndex = -1;
        }

        if (null != searchResultBean.getSearchAuthorList() && searchResultBean.getSearchAuthorList().size() != 0) {
            bindChildFragment(authorFragment, searchResultBean, keyword);
            mPagerAdapter.addFragment(authorFragment);
            tabNameList.add(getString(R.string.search_author));
            // The author index is 1 plus the number of present live and video tabs, spelled out
            // case by case.
            if (liveTabIndex == -1 && videoTabIndex == -1) {
                authorTabIndex = DEFAULT_TAB;
            } else if(liveTabIndex == -1 && videoTabIndex != -1) {
                authorTabIndex = DEFAULT_TAB + 1;
            } else if (liveTabIndex != -1 && videoTabIndex == -1) {
                authorTabIndex = DEFAULT_TAB + 1;
            } else {
                authorTabIndex = DEFAULT_TAB + 2;
            }
        } else {
            mPagerAdapter.removeFragment(authorFragment);
            authorTabIndex = -1;
        }
        MasterLog.info("INDEX_LIVE="+liveTabIndex);
        MasterLog.info("INDEX_VIDEO="+videoTabIndex);
        MasterLog.info("INDEX_AUTHOR="+authorTabIndex);

        // Titles must match the adapter's fragments one to one; both lists are built in the same
        // order.
        mPagerAdapter.setTitles(tabNameList);
        mSlidingTabLayout.notifyDataSetChanged();
    }

    private boolean isResultEmpty(SearchResultBean result) {
        // A result counts as empty only when the author, room, video and category lists are all
        // null or empty and there is no match bean; a match bean alone is enough to build tabs.
        return !(null != result.getSearchAuthorList() && result.getSearchAuthorList().size() > 0
                || null != result.getSearchRoomList() && result.getSearchRoomList().size() > 0
                || null != result.getSearchVideoList() && result.getSearchVideoList().size() > 0
                || null != result.getSearchCateList() && result.getSearchCateList().size() > 0
                || null != result.getSearchMatchBean());
    }

    @Override
    protected void initView() {
        super.initView();
        mRecoGrid = (HeaderGridView) mRootView.findViewById(R.id.gv_search_reco);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.ll_search_content);
        mBtnError = (TextView) mRootView.findViewById(R.id.buttonError);
        mImageViewLoading = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        mTextViewMessage = (TextView) mRootView.findViewById(R.id.textViewMessage);
        mBtnEmpty = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        mEmptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        mErrorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        mTvEmptyViewErrorTip = (TextView) mRootView.findViewById(R.id.empty_view_error_tip_tv);
        mBtnMore = (TextView) mRootView.findViewById(R.id.buttonMore);
        mBtnMore.setOnClickListener(this);
        mEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        mLoadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);
        mSlidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.sliding_tab_layout);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager_search_live);
        mLoadLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        mEmptyLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        mErrorLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * Loading overlay: clear the others, then show it and start its frame animation.
     */
    protected void onBecameVisible() {
        getSafePageName();
        mLoadLayout.setVisibility(View.VISIBLE);
        mImageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animation = (AnimationDrawable) mImageViewLoading.getDrawable();
        animation.start();
    }

    /**
     * Empty overlay with the message and no button.
     */
    protected void showEmpty(final String msg) {
        getSafePageName();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyIcon.setImageResource(R.drawable.search_no_data);
        mBtnEmpty.setVisibility(View.GONE);
        mTextViewMessage.setText(msg);
    }

    /**
     * Error overlay; its tip and more-button texts depend on whether the device is connected at
     * this moment, and retry reruns the stored keyword without replacing it.
     */
    protected void onBecameInvisible() {
        getSafePageName();
        mErrorLayout.setVisibility(View.VISIBLE);
        mIsNetworkAvailable = NetUtil.isConnected(mErrorLayout.getContext());
        if (mTvEmptyViewErrorTip != null) {
            mTvEmptyViewErrorTip.setText(mIsNetworkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
        }
        if (mBtnMore != null) {
            mBtnMore.setText(mIsNetworkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
        }
        mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(keyword, false);
            }
        });
    }

    /**
     * Hides all three overlays; every other overlay method calls it first, so only one overlay
     * shows at a time.
     */
    protected void getSafePageName() {
        mLoadLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    public void startSearch(final String keyword) {
        // A new search shows the content area, hides the recommendation grid, drops its adapter so
        // the next recommendations get a new one, and returns the pager to the all tab.
        mContentLayout.setVisibility(View.VISIBLE);
        mRecoGrid.setVisibility(View.GONE);
        mRecoAdapter = null;
        mViewPager.setCurrentItem(TAB_ALL);
        performSearch(keyword, true);
    }

    private void initRecoGrid() {
        mRecoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }
                // The position is checked against the adapter before opening; a click with no
                // adapter or no item does nothing.
                if (mRecoAdapter != null && position > -1 && mRecoAdapter.getItem(position) != null) {
                    openRoom(getContext(), mRecoAdapter.getItem(position));
                }
            }
        });
        // mRecoHeader outlives a rebuilt view, so the old header is detached from its previous
        // parent before a new one is inflated and added.
        if (mRecoHeader != null) {
            if (mRecoHeader.getParent() != null) {
                ((ViewGroup) mRecoHeader.getParent()).removeView(mRecoHeader);
            }
        }
        mRecoHeader = LayoutInflater.from(getActivity()).inflate(R.layout.include_search_reco_header, null);
        mRecoGrid.addHeaderView(mRecoHeader);
    }

    private void openRoom(Context context, SearchRoomBean room) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            return;
        }
        // A non-empty jump URL opens the event room page; otherwise the room opens in the vertical
        // player when getIsVertical is 1 and in the regular player for any other value.
        if (!TextUtils.isEmpty(room.getJumpUrl())) {
            // 跳转到赛事间
            ShareRoomInfo shareRoomInfo = new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
            SportRoomWebActivity.start(context, shareRoomInfo);
        } else {
            if (room.getIsVertical() == 1) {
                MobilePlayerActivity.show(context, room.getRoomId(), room.getVerticalSrc());
            } else {
                PlayerActivity.show(context, room.getRoomId());
            }
        }

    }

    /**
     * Offline means no request is made and only the error overlay shows. The keyword is stored
     * only for new searches, offline too so that the retry searches it, but the request always
     * uses the argument.
     */
    public void performSearch(final String keyword, boolean isStartNew) {
        if (isStartNew) {
            this.keyword = keyword;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            onBecameInvisible();
            return;
        }
        onBecameVisible();
        requestSearch(keyword);
    }

    public void requestSearch(final String keyword) {
        MSearchAPIHelper.getMixSearch(keyword, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Callbacks may arrive after the fragment has left its host; a null context skips
                // all view work.
                if (getContext() == null) return;
                getSafePageName();
            }

            @Override
            public void onSuccess(SearchResultBean result) {
                super.onSuccess(result);
                if (getContext() == null) return;
                if(result == null) return;
                // Recommendations take over the screen, and no tabs are built.
                if (bindRecommendations(result)) return;

                mContentLayout.setVisibility(View.VISIBLE);
                mRecoGrid.setVisibility(View.GONE);
                if (isResultEmpty(result)) {
                    showEmpty(getString(R.string.search_no_data_tips));
                } else {
                    // setupTabs rebuilds the tab list before applyResultsToTabs binds and resets
                    // the children.
                    setupTabs(result);
                    applyResultsToTabs(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (getContext() == null) return;
                // The server message is shown as a toast, then the error overlay.
                ToastUtils.show((CharSequence) msg);
                onBecameInvisible();
            }
        });
    }

    /**
     * @return 是否存在推荐数据
     */
    private boolean bindRecommendations(SearchResultBean result) {
        // Returns false and leaves the screen alone when the list is null or empty.
        if (result.getSearchRecoList() == null || result.getSearchRecoList().size() == 0) return false;
        mContentLayout.setVisibility(View.GONE);
        mRecoGrid.setVisibility(View.VISIBLE);

        final List<SearchRoomBean> searchRecoList = result.getSearchRecoList();
        // The first recommendations after startSearch build an adapter over this list; if one
        // still exists it is only notified.
        if (mRecoAdapter == null) {
            mRecoAdapter = new SearchAdapter(searchRecoList);
            mRecoGrid.setAdapter(mRecoAdapter);
        } else {
            mRecoAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Passed to every child in bindChildFragment so a tab can move the pager by position.
     */
    MixSearchTabSwitchHelper tabSwitchHelper = new MixSearchTabSwitchHelper() {
        @Override
        public void switchTab(int position) {
            mViewPager.setCurrentItem(position);
        }
    };

    interface MixSearchTabSwitchHelper {
        void switchTab(int position);
    }

    /**
     * 绑定数据给子Fragment
     */
    private void bindChildFragment(MixSearchBaseFragment childFrag,SearchResultBean searchResultBean,String keyword) {
        // Each bound child gets the whole result, not only its own section, plus the keyword and
        // the switcher.
        childFrag.setSearchResult(searchResultBean);
        childFrag.setKeyword(keyword);
        childFrag.setTabSwitchHelper(tabSwitchHelper);
    }

    @Override
    public void onClick(View v) {
        // The more button opens the DNS helper web page.
        if(v.getId() == R.id.buttonMore) H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }
}
