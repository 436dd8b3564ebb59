/*
 * Shows the video results tab of a combined search screen. It fetches videos matching keyword4 in
 * pages of 20, under one of four sort orders chosen by tab buttons that the fragment handles in
 * its own onClick. lazyLoad triggers reload once per needLoad, and reload clears videos, offset
 * and adapter and cancels the pending call. Each callback checks its captured sort against
 * sortType before the outer handleResult appends the page. Reaching the last grid item requests
 * the next page, and tapping a video opens it through a router-provided provider and logs a click
 * event.
 */
package com.evmeto.module.search.view.fragment.search;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.MSearchAPIHelper;
import com.evmeto.module.search.R;
import com.evmeto.module.search.control.adapter.VideoSearchAdapter;
import com.evmeto.module.search.model.bean.SearchVideoBean;
import com.evmeto.module.search.model.bean.VideoSearchResultBean;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import com.evmeto.module.search.view.HeaderGridView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;

/**
 * @description: 综合搜索页-视频列表
 */

public class MixSearchVideoFragment extends MixSearchBaseFragment implements View.OnClickListener {

    HeaderGridView resultGrid;

    TextView errorButton; //失败按钮

    ImageView loadingImage; //缓冲图标

    TextView messageText; //空数据文案

    TextView emptyButton; //空数据入口

    ImageView emptyIcon; //空数据图标

    RelativeLayout errorLayout; //失败界面

    RelativeLayout emptyLayout; //空数据界面

    RelativeLayout loadLayout; //缓冲界面

    TextView collectionsTab; //最多收藏

    TextView latestTab; //最新发布

    TextView relevanceTab; //最相关

    TextView hotestTab; //最热

    /**
     * Start index for the next searchVideo call; it advances by 20 per page and is rewound by
     * reload and resetState.
     */
    private int offset;
    /**
     * Sort codes sent to searchVideo; the click log maps three of them to its own "sot" values.
     */
    public static final int SORT_RELEVANCE = 1;
    public static final int SORT_HOTEST = 2;
    public static final int SORT_LATEST = 3;
    public static final int SORT_COLLECTIONS = 4;

    /**
     * Kept so reload can cancel an unfinished request before starting a new one.
     */
    private RequestCall requestCall;
    /**
     * Null after reload or resetState; showResult creates it from videos on the first non-empty
     * page.
     */
    private VideoSearchAdapter adapter = null;
    /**
     * Every loaded page is appended here; the list is cleared in place, never reassigned.
     */
    private List<SearchVideoBean> videos = new ArrayList<>();
    private int sortType = SORT_RELEVANCE;
    private String keyword4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onCreateView(inflater, container, null, R.layout.fragment_video_search);
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        View mRootView = this.mRootView;
        collectionsTab = (TextView) mRootView.findViewById(R.id.tvMostCollections);
        latestTab = (TextView) mRootView.findViewById(R.id.tvLastet);
        hotestTab = (TextView) mRootView.findViewById(R.id.tvHotest);
        relevanceTab = (TextView) mRootView.findViewById(R.id.tvRelevance);
        errorButton = (TextView) mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView) mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);
        resultGrid = (HeaderGridView) mRootView.findViewById(R.id.gridview_result);
        // All four tabs share this fragment's onClick, which tells them apart by view id.
        relevanceTab.setOnClickListener(this);
        hotestTab.setOnClickListener(this);
        latestTab.setOnClickListener(this);
        collectionsTab.setOnClickListener(this);
        setupListeners();
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        // needLoad is cleared first so that becoming visible again does not refetch; resetState
        // sets it once more for a new search.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            reload();
        }
    }

    /**
     * videos exists from the start: the search page resets this tab (resetState) as soon as a
     * result arrives, which may be before the tab's view is made.
     */
    protected void setupListeners() {
        resultGrid.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Moves one page further each time (offset 0, then 20, then 40) and uses the
                // current sortType.
                offset += 20;
                requestSearch(sortType);
            }
        });

        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up through the adapter; the hash id and vertical
                // flag from that video are passed to the player screen.
                SearchVideoBean video = adapter.getItem(position);
                // 打开视频详情页
                IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (provider != null) {
                    // Passes true only when getIsVideoVertical is "1"; any other value, null
                    // included, passes false.
                    provider.startVodActivity(getActivity(), video.getHashId(), null, "1".equals(video.getIsVideoVertical()), null);
                }

                Map map = new HashMap<>();
                // pos is 1-based: position 0 is logged as "1".
                map.put("pos", String.valueOf(position + 1));
                map.put("vid", video.getHashId());
                map.put("kv", keyword4);
                map.put("tid", String.valueOf(video.getCid2()));
                map.put("s_classify", "4");
                // Logged sort codes match the request codes only for relevance: 1 stays 1, while
                // hotest 2 logs "4", latest 3 logs "5" and collections 4 logs "6".
                if (sortType == SORT_RELEVANCE) {
                    map.put("sot", String.valueOf(sortType));
                } else if (sortType == SORT_HOTEST) {
                    map.put("sot", String.valueOf("4"));
                } else if (sortType == SORT_LATEST) {
                    map.put("sot", String.valueOf("5"));
                } else if (sortType == SORT_COLLECTIONS) {
                    map.put("sot", String.valueOf("6"));
                }
                PointManager.getInstance().dot("click_result_video|page_search", SearchDotUtil.mapToJson(map));
            }
        });
    }

    /**
     * Starts again from the first page: shows the loader, empties videos, drops the adapter,
     * rewinds offset and cancels the previous call before requesting.
     */
    private void reload() {
        showLoading();
        videos.clear();
        adapter = null;
        offset = 0;

        if (requestCall != null) {
            requestCall.cancel();
        }

        requestSearch(sortType);
    }

    private void requestSearch(final int sort) {
        // sort is captured so that a late response can be compared with sortType.
        requestCall = MSearchAPIHelper.searchVideo(keyword4, sort, offset, 20, new DefaultCallback<VideoSearchResultBean>() {
            @Override
            public void onSuccess(VideoSearchResultBean o) {
                handleResult(o);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shown for every page, next-page requests included; the success handler calls
                // showList to bring the grid back.
                showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // These two codes leave the view as it is; every other failure shows the error
                // layout with its retry button.
                if (!TextUtils.equals(code, "-12345") && !TextUtils.equals(code, "-12349")) {
                    showList();
                    showError();
                }
            }

            public void handleResult(VideoSearchResultBean result) {
                // The base success handling runs before the view returns to the list state, which
                // happens even for results that are then dropped.
                super.onSuccess(result);
                showList();
                // results of a sort that is no longer selected are dropped
                if (sort == sortType) {
                    // Qualified so that it reaches the fragment's handleResult rather than this
                    // callback method of the same name.
                    MixSearchVideoFragment.this.handleResult(result);
                }
            }
        });
    }

    /**
     * load_anim must be an AnimationDrawable, since it is cast and started right away.
     */
    protected void showLoading() {
        showList();
        resultGrid.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(com.kanak.emptylayout.R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    protected void showEmpty(String message) {
        showList();
        resultGrid.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    /**
     * The retry button is bound again on each error and reloads the current sort from the first
     * page.
     */
    protected void showError() {
        showList();
        resultGrid.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Resets to the grid with all overlays hidden; the other show methods build on this state.
     */
    protected void showList() {
        resultGrid.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * A null result is ignored here, so the grid stays as showList left it.
     */
    private void handleResult(VideoSearchResultBean result) {
        if (result != null) {
            showResult(result);
        }
    }

    private void showResult(VideoSearchResultBean result) {
        // An empty page closes paging when earlier pages exist; on the first page it shows the
        // empty message.
        if (result.getSearchVideoBeenList() == null || result.getSearchVideoBeenList().size() == 0) {
            if (videos.size() > 0) {
                resultGrid.setIsLastPage(true);
            } else {
                showEmpty(getString(R.string.search_no_data_tips));
            }
        } else {
            // Fewer than the 20 requested means no more pages: 20 keeps paging on, 8 stops it.
            if (result.getSearchVideoBeenList().size() < 20) {
                resultGrid.setIsLastPage(true);
            } else {
                resultGrid.setIsLastPage(false);
            }
            DYListUtils.addAll(result.getSearchVideoBeenList(), videos);

            // The adapter is made once per reset; later pages only notify it of the appended
            // videos.
            if (adapter == null) {
                adapter = new VideoSearchAdapter(videos);
                resultGrid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // A tap on the current sort's tab does nothing. Any other tab restyles all four so only it
        // looks selected, stores the new sort and reloads.
        int viewId = view.getId();
        if (viewId == R.id.tvRelevance) {
            if (sortType != SORT_RELEVANCE) {
                relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
                relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                hotestTab.setTextColor(getResources().getColor(R.color.fc_03));
                hotestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                sortType = SORT_RELEVANCE;
                reload();
            }
        } else if (viewId == R.id.tvHotest) {
            if (sortType != SORT_HOTEST) {
                relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                hotestTab.setTextColor(getResources().getColor(R.color.fc_09));
                hotestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                sortType = SORT_HOTEST;
                reload();
            }
        } else if (viewId == R.id.tvLastet) {
            if (sortType != SORT_LATEST) {
                relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                hotestTab.setTextColor(getResources().getColor(R.color.fc_03));
                hotestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                latestTab.setTextColor(getResources().getColor(R.color.fc_09));
                latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                sortType = SORT_LATEST;
                reload();
            }
        } else if (viewId == R.id.tvMostCollections) {
            if (sortType != SORT_COLLECTIONS) {
                relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                hotestTab.setTextColor(getResources().getColor(R.color.fc_03));
                hotestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                collectionsTab.setTextColor(getResources().getColor(R.color.fc_09));
                collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                sortType = SORT_COLLECTIONS;
                reload();
            }
        }
    }

    /**
     * Stored only; the next reload sends it.
     */
    public void setKeyword4(String keyword) {
        this.keyword4 = keyword;
    }

    /**
     * Rewinds to relevance order and an empty first page without fetching, and needLoad lets the
     * next visible lazyLoad reload. Tabs are restyled only while a context is attached.
     */
    public void resetState() {
        sortType = SORT_RELEVANCE;
        needLoad = true;
        adapter = null;
        videos.clear();
        offset = 0;
        if (getContext() != null) {
            relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
            relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
            hotestTab.setTextColor(getResources().getColor(R.color.fc_03));
            hotestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            latestTab.setTextColor(getResources().getColor(R.color.fc_03));
            latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
            collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
        }
    }
}
