/*
 * Shows video search results for a keyword in a paged grid with four sort tabs. requestPage asks
 * for 20 videos at pageOffset for the current sort, and showResults appends them to the results
 * list that the adapter wraps. Scrolling to the last cell adds 20 to pageOffset and fetches again.
 * resetSearch clears results and the adapter, cancels the running call and starts from offset 0;
 * tab clicks, the retry button and a pending needsReload all go through it. Here onBecameVisible
 * installs the list and grid listeners, onBecameInvisible shows loading, getSafePageName shows the
 * error panel and showResultGrid is the base state.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import air.tv.douyu.comics.R;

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
import com.evmeto.lib.utils.DYListUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import tv.douyu.view.fragment.newsearch.adapter.VideoSearchAdapter;
import com.evmeto.module.search.model.bean.SearchVideoBean;
import com.evmeto.module.search.model.bean.VideoSearchResultBean;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import com.evmeto.module.search.view.HeaderGridView;
import tv.douyu.vod.DYVodActivity;

/**
 * The fragment itself is the click listener for all four sort tabs, handled in onClick.
 */
public class MixSearchVideoFragment extends MixSearchBaseFragment implements View.OnClickListener{
    /**
     * Offset of the next page to fetch. It starts at 0 and grows by 20 per page, so the second
     * page uses offset 20.
     */
    private int pageOffset;

    HeaderGridView resultGrid;
    TextView relevanceTab;
    TextView hottestTab;
    TextView latestTab;
    TextView collectionsTab;
    /**
     * Local sort codes, sent to the server as the sort argument. The click report maps codes 2, 3
     * and 4 to other values.
     */
    public static final int SORT_RELEVANCE = 1;
    public static final int SORT_HOTTEST = 2;
    public static final int SORT_LATEST = 3;
    public static final int SORT_COLLECTIONS = 4;
    private VideoSearchAdapter adapter = null;
    /**
     * Every video loaded for the current keyword and sort. The adapter wraps this list, which
     * onBecameVisible creates.
     */
    private List<SearchVideoBean> results = null;
    RelativeLayout errorLayout;
    RelativeLayout emptyLayout;
    RelativeLayout loadLayout;
    TextView errorButton;
    ImageView loadingImage;
    TextView messageText;
    TextView emptyButton;
    ImageView emptyIcon;
    /**
     * Keyword sent with each request and reported as kv on clicks.
     */
    private String keyword3;
    /**
     * Latest request handle, cancelled by resetSearch before a new one starts.
     */
    private RequestCall requestCall;
    private int sortType = SORT_RELEVANCE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle  savedInstanceState) {
        createView(inflater,container,null,R.layout.fragment_video_search);
        return mRootView;
    }
    @Override
    protected void initView() {
        super.initView();
        collectionsTab = (TextView) mRootView.findViewById(R.id.tvMostCollections);
        latestTab = (TextView) mRootView.findViewById(R.id.tvLastet);
        hottestTab = (TextView) mRootView.findViewById(R.id.tvHotest);
        relevanceTab = (TextView) mRootView.findViewById(R.id.tvRelevance);
        errorButton = (TextView)mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView)mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView)mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView)mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView)mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout)mRootView.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout)mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout)mRootView.findViewById(R.id.load_layout);
        resultGrid = (HeaderGridView)mRootView.findViewById(R.id.gridview_result);
        relevanceTab.setOnClickListener(this);
        hottestTab.setOnClickListener(this);
        latestTab.setOnClickListener(this);
        collectionsTab.setOnClickListener(this);
        // Creates the results list and sets the grid listeners; no request starts here. The first
        // request comes from resetSearch, through a tab change or onUserVisibilityChanged with
        // needsReload set.
        onBecameVisible();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onUserVisibilityChanged(boolean newVisible) {
        // The search restarts only on becoming visible with needsReload set, which resetFilters
        // does. The flag is cleared first, so each reset triggers only one reload.
        if (newVisible && needsReload) {
            needsReload = false;
            resetSearch();
        }
    }

    /**
     * Must run, as initView does, before resetSearch or resetFilters, because both of them clear
     * results.
     */
    protected void onBecameVisible() {
        results = new ArrayList<>();
        resultGrid.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last cell moves the window one page of 20 forward and fetches it.
                // showResults marks the final page through setIsLastPage.
                pageOffset += 20;
                requestPage(sortType);
            }
        });

        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the player with the item's hash id, in vertical mode when the item's flag
                // equals "1", and then reports the click.
                SearchVideoBean data = adapter.getItem(position);
                DYVodActivity.show(getActivity(),data.getHashId(),null, TextUtils.equals("1", data.getIsVideoVertical()),null);
                Map<String,String> map = new HashMap<String, String>();
                // pos is one-based, so the first cell reports 1.
                map.put("pos", String.valueOf(position + 1));
                map.put("vid",data.getHashId());
                map.put("kv", keyword3);
                map.put("tid", String.valueOf(data.getCid2()));
                map.put("s_classify", "4");
                // the reported sort code differs from the local sort type
                if(sortType == SORT_RELEVANCE)
                    map.put("sot", String.valueOf(sortType));
                else if(sortType == SORT_HOTTEST)
                    map.put("sot", String.valueOf("4"));
                else if(sortType == SORT_LATEST)
                    map.put("sot", String.valueOf("5"));
                else if(sortType == SORT_COLLECTIONS)
                    map.put("sot", String.valueOf("6"));
                // With SORT_LATEST (3) the report carries sot 5, while relevance reports its own
                // code, 1.
                PointManager.getInstance().sendPoint("click_result_video|page_search",SearchDotUtil.mapToJson(map));
            }
        });
    }

    /**
     * Restarts from the first page for the current sort. It shows loading, empties results, drops
     * the adapter so showResults builds a new one, and cancels the old call before sending the
     * next.
     */
    private void resetSearch(){
        onBecameInvisible();
        results.clear();
        adapter = null;
        pageOffset = 0;
        if (requestCall != null) {
            requestCall.cancel();
        }
        requestPage(sortType);
    }


    /**
     * page receives the sort type captured at request time, not a page number. Paging comes from
     * pageOffset, with a fixed size of 20.
     */
    private void requestPage(final int page) {
        requestCall = MSearchAPIHelper.getVideoSearch(keyword3, page, pageOffset ,
                20,  new DefaultCallback<VideoSearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the loading panel while the request runs.
                        onBecameInvisible();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        // Failures with these two codes leave the panels unchanged. Any other code
                        // runs getSafePageName, which also attaches the retry listener, and then
                        // showResultGrid.
                        if (!TextUtils.equals(code, "-12345")
                                && !TextUtils.equals(code, "-12349")) {
                            getSafePageName();
                            showResultGrid();
                        }
                    }

                    @Override
                    public void onSuccess(VideoSearchResultBean bean) {
                        super.onSuccess(bean);
                        // The grid panel is restored before the sort check, so a stale response
                        // still ends the loading state.
                        showResultGrid();
                        // responses for a sort that is no longer selected are ignored
                        if(page == sortType)
                            onSearchResult(bean);
                    }
                });
    }


    /**
     * Loading state: resets the panels, hides the grid, shows the loading panel and starts its
     * frame animation. The cast only works if load_anim is an animation drawable.
     */
    protected void onBecameInvisible() {
        showResultGrid();
        resultGrid.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.load_anim);
        AnimationDrawable anim = (AnimationDrawable)loadingImage.getDrawable();
        anim.start();
    }
    /**
     * Empty state showing the given message; the empty button stays hidden.
     */
    protected void showEmpty(String message){
        showResultGrid();
        resultGrid.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }
    /**
     * Error state whose button restarts the search from offset 0.
     */
    protected void getSafePageName() {
        showResultGrid();
        resultGrid.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });
    }

    /**
     * Base panel state that each other helper starts from: the grid is visible and the loading,
     * empty and error panels are hidden.
     */
    protected void showResultGrid(){
        resultGrid.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
    /**
     * A null bean is skipped, leaving the grid as it was and showing no empty panel.
     */
    private void onSearchResult(VideoSearchResultBean bean) {
        if (bean != null) {
           showResults(bean);
        }
    }

    /**
     * Appends one page and sets the last-page flag. A page shorter than 20, say 7 videos, is the
     * last one. An empty page after earlier pages also ends paging, and an empty first page shows
     * the empty panel.
     */
    private void showResults(VideoSearchResultBean bean) {
        if(bean.getSearchVideoBeenList() != null && bean.getSearchVideoBeenList().size() != 0) {
            if (bean.getSearchVideoBeenList().size() < 20) {
                resultGrid.setIsLastPage(true);
            } else {
                resultGrid.setIsLastPage(false);
            }
            DYListUtils.addAll(bean.getSearchVideoBeenList(), results);
            if(adapter == null) {
                adapter = new VideoSearchAdapter(results);
                resultGrid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if(results.size() > 0) {
            resultGrid.setIsLastPage(true);
        } else{
            //搜索无结果
            showEmpty(getString(R.string.search_no_data_tips));
        }
    }


    /**
     * Picks the tab by view id, and tapping the current sort does nothing. Otherwise the chosen
     * tab gets the selected style and the other three the normal style, then the search restarts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvRelevance) {
                if (sortType != SORT_RELEVANCE) {
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    hottestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    hottestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                    collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    // sortType is set before resetSearch so the new request and the stale-response
                    // check in onSuccess both use the new sort.
                    sortType = SORT_RELEVANCE;
                    resetSearch();
                }
        } else if (id == R.id.tvHotest) {
                if (sortType != SORT_HOTTEST){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    hottestTab.setTextColor(getResources().getColor(R.color.fc_09));
                    hottestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                    collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    sortType = SORT_HOTTEST;
                    resetSearch();
                }
        } else if (id == R.id.tvLastet) {
                if (sortType != SORT_LATEST){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    hottestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    hottestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    latestTab.setTextColor(getResources().getColor(R.color.fc_09));
                    latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
                    collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    sortType = SORT_LATEST;
                    resetSearch();
                }
        } else if (id == R.id.tvMostCollections) {
                if (sortType != SORT_COLLECTIONS){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    hottestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    hottestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    latestTab.setTextColor(getResources().getColor(R.color.fc_03));
                    latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    collectionsTab.setTextColor(getResources().getColor(R.color.fc_09));
                    collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    sortType = SORT_COLLECTIONS;
                    resetSearch();
                }
        }
    }

    /**
     * Keyword for the next request; it takes effect when resetSearch runs.
     */
    public void setKeyword3(String keyword) {
        keyword3 = keyword;
    }

    /**
     * Prepares a new search without sending it. It sets needsReload so resetSearch runs the next
     * time the fragment becomes visible, and it restores relevance sorting. Tabs are restyled only
     * while a context exists, because getResources needs one; results must already have been
     * created.
     */
    public void resetFilters() {
        sortType = SORT_RELEVANCE;
        needsReload = true;
        adapter = null;
        results.clear();
        pageOffset = 0;
        if(getContext() != null) {
            relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
            relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
            hottestTab.setTextColor(getResources().getColor(R.color.fc_03));
            hottestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            latestTab.setTextColor(getResources().getColor(R.color.fc_03));
            latestTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            collectionsTab.setTextColor(getResources().getColor(R.color.fc_03));
            collectionsTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
        }
    }
}
