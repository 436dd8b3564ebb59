/*
 * Shows live-room search results for a keyword in a paged grid, with three sort tabs that each
 * restart the search. requestPage fetches 20 rooms at pageOffset for the current sort, and
 * showResults appends them to the results list that the adapter wraps. Scrolling to the last cell
 * adds 20 to pageOffset and fetches the next page. resetSearch clears results, drops the adapter,
 * cancels the running call and starts again from offset 0; selectSort, the retry button and a
 * pending needsReload all go through it. The panel helpers switch between grid, loading, empty and
 * error views, and each first calls getSafePageName to reset to the grid-only state.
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

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import tv.douyu.view.fragment.newsearch.adapter.SearchAdapter;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import tv.douyu.view.fragment.newsearch.utils.SearchJumper;
import com.evmeto.module.search.view.HeaderGridView;

public class MixSearchLiveFragment extends MixSearchBaseFragment {
    HeaderGridView resultGrid;
    TextView errorButton;
    ImageView loadingImage;
    TextView messageText;
    TextView emptyButton;
    ImageView emptyIcon;
    private SearchAdapter adapter = null;
    /**
     * Holds every room loaded for the current keyword and sort, and the adapter is built on this
     * same list. It is created only in initListeners and afterwards only cleared, so resetSearch
     * and resetFilters need initListeners to have run.
     */
    private List<SearchRoomBean> results = null;
    RelativeLayout errorLayout;
    RelativeLayout emptyLayout;
    RelativeLayout loadLayout;
    /**
     * Offset of the next page to fetch. It starts at 0 and grows by 20 each time the end is
     * reached, so the third page is requested with offset 40.
     */
    protected int pageOffset;
    /**
     * These codes go to the server as the sort argument of requestPage and into the click report
     * as sot.
     */
    private static final int SORT_RELEVANCE = 1;
    private static final int SORT_POPULARITY = 2;
    private static final int SORT_ATTENTION = 3;
    private int sortType = SORT_RELEVANCE;
    TextView relevanceTab;
    TextView attentionTab;
    TextView popularityTab;
    /**
     * Latest request handle, kept so resetSearch can cancel it before starting over.
     */
    private RequestCall requestCall;
    /**
     * Keyword sent with every live search request; the click report takes getKeyword() instead.
     */
    private String keyword2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle  savedInstanceState) {
        // The layout is inflated into mRootView, which is what this method returns.
        createView(inflater,container,null,R.layout.fragment_live_search_live);
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        attentionTab = (TextView) mRootView.findViewById(R.id.tvMostAttention);
        popularityTab = (TextView) mRootView.findViewById(R.id.tvMostPopular);
        relevanceTab = (TextView) mRootView.findViewById(R.id.tvRelevance);
        resultGrid = (HeaderGridView)mRootView.findViewById(R.id.gridview_result);
        errorButton = (TextView)mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView)mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView)mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView)mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView)mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout)mRootView.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout)mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout)mRootView.findViewById(R.id.load_layout);
        // Each tab calls selectSort, which ignores a tap on the sort that is already selected.
        relevanceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_RELEVANCE);
            }
        });

        popularityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_POPULARITY);
            }
        });
        attentionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_ATTENTION);
            }
        });
        // Must run before anything calls resetSearch or resetFilters, because it creates the
        // results list those methods clear.
        initListeners();
        // sortType already starts as SORT_RELEVANCE, so the guard in selectSort skips this call.
        // The first request comes from resetSearch, through a tab change or
        // onUserVisibilityChanged.
        selectSort(SORT_RELEVANCE);
    }


    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onUserVisibilityChanged(boolean newVisible) {
        // The search restarts only when the fragment becomes visible with needsReload set, which
        // resetFilters does. Clearing the flag first stops later visibility changes from reloading
        // again.
        if (newVisible && needsReload) {
            needsReload = false;
            resetSearch();
        }
    }

    /**
     * Restarts from the first page for the current sort: it shows the loading panel and drops the
     * adapter so showResults builds a new one. It then empties the accumulated rooms and cancels
     * the old call before sending the new request.
     */
    private void resetSearch() {
        onBecameVisible();
        adapter = null;
        results.clear();
        pageOffset = 0;
        if (requestCall != null) {
            requestCall.cancel();
        }
        requestPage(sortType);
    }

    private void initListeners() {
        results = new ArrayList<>();
        resultGrid.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last cell appears, the window moves forward one page of 20 and
                // that page is fetched. showResults marks the final page through setIsLastPage.
                pageOffset += 20;
                requestPage(sortType);
            }
        });
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network only a toast is shown and the room is not opened.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }
                // Skips clicks that arrive before any adapter exists or on a position that has no
                // room.
                if(adapter == null || position < 0 || adapter.getItem(position) == null) return;
                Map<String,String> map = new HashMap<String, String>();
                map.put("kv",getKeyword());
                // pos is one-based, and is_hit is 1 only for the first six cells. Position 5
                // reports pos 6 with is_hit 1; position 6 reports pos 7 with is_hit 0.
                map.put("pos", String.valueOf(position+1));
                map.put("sot", String.valueOf(sortType));
                map.put("rid", adapter.getItem(position).getRoomId());
                map.put("is_hit", position < 6 ? "1" : "0");
                map.put("s_classify", "2");
                // The map is sent as a JSON object of string fields before the room is opened.
                PointManager.getInstance().sendPoint("click_result_room|page_search", JSON.toJSONString(map));

                SearchJumper.openRoom(getActivity(),adapter.getItem(position));
            }
        });
    }

    /**
     * Appends one page of rooms and decides whether more pages follow. A page shorter than 20, say
     * 13 rooms, is the last one; a full page of 20 keeps paging on.
     */
    private void showResults(SearchResultBean bean) {
        if (bean.getSearchRoomList() != null && bean.getSearchRoomList().size() != 0) {
            if (bean.getSearchRoomList().size() < 20) {
                resultGrid.setIsLastPage(true);
            } else {
                resultGrid.setIsLastPage(false);
            }
            // Rooms are appended to results. The first page builds a new adapter on that list;
            // later pages only notify the existing adapter.
            DYListUtils.addAll(bean.getSearchRoomList(), results);
            if(adapter == null) {
                adapter = new SearchAdapter(results);
                resultGrid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if(results.size() > 0) {
            resultGrid.setIsLastPage(true);
        } else{
            //搜索无结果
            showEmpty(getString(R.string.search_no_data_tips));
            // With no rooms and no recommendations, an adapter over the empty list is still
            // attached to the grid.
            if(bean.getSearchRecoList() == null || bean.getSearchRecoList().size() == 0){
                adapter = new SearchAdapter(results);
                resultGrid.setAdapter(adapter);
            }

        }
    }

    /**
     * page receives the sort type captured when the request is made, not a page number. Paging
     * comes from pageOffset, with a fixed size of 20.
     */
    private void requestPage(final int page) {

        requestCall = MSearchAPIHelper.getLiveSearch(keyword2, page, pageOffset,
                20,new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the loading panel while the request runs.
                        onBecameVisible();

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }


                    @Override
                    public void onSuccess(SearchResultBean bean) {
                        super.onSuccess(bean);
                        // The grid panel is restored before the sort check, so a stale response
                        // still ends the loading state.
                        getSafePageName();
                        // responses for a sort that is no longer selected are ignored
                        if(page == sortType) {
                            if (bean != null) {
                                showResults(bean);
                            } else {
                                //搜索无结果
                                showEmpty(getString(R.string.search_no_data_tips));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A call cancelled by resetSearch changes no view.
                        if (!call.isCanceled()) {
                            super.onError(call, e);
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        // Failures with these two codes leave the panels as they are. Any other
                        // code goes through onBecameInvisible, whose error button restarts the
                        // search.
                        if (!TextUtils.equals(code, "-12345")
                                && !TextUtils.equals(code, "-12349")) {
                            onBecameInvisible();
                            getSafePageName();
                        }
                    }
                });
    }



    /**
     * Gives the chosen tab the selected color and background and the other two the normal style,
     * then restarts the search. sortType is set before resetSearch because requestPage sends it
     * and onSuccess compares responses against it. A code outside the three cases matches no
     * branch and changes nothing.
     */
    private void selectSort(int sortType) {
        switch (sortType) {
            case SORT_RELEVANCE:
                if (this.sortType != SORT_RELEVANCE) {
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    popularityTab.setTextColor(getResources().getColor(R.color.fc_03));
                    popularityTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    this.sortType = SORT_RELEVANCE;
                    resetSearch();
                }
                break;
            case SORT_POPULARITY:
                if (this.sortType != SORT_POPULARITY) {
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    popularityTab.setTextColor(getResources().getColor(R.color.fc_09));
                    popularityTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    this.sortType = SORT_POPULARITY;
                    resetSearch();
                }
                break;
            case SORT_ATTENTION:
                if (this.sortType != SORT_ATTENTION) {
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    popularityTab.setTextColor(getResources().getColor(R.color.fc_03));
                    popularityTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_09));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    this.sortType = SORT_ATTENTION;
                    resetSearch();
                }
                break;
        }
    }

    /**
     * Loading state: resets the panels, hides the grid, shows the loading panel and starts its
     * frame animation. The cast only works if load_anim is an animation drawable.
     */
    protected void onBecameVisible() {
        getSafePageName();
        resultGrid.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.load_anim);
        AnimationDrawable anim = (AnimationDrawable)loadingImage.getDrawable();
        anim.start();
    }
    /**
     * Empty state showing the given message; the empty button stays hidden.
     */
    protected void showEmpty(String message) {
        getSafePageName();
        resultGrid.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }
    /**
     * Error state whose button gets a listener that restarts the search from offset 0.
     */
    protected void onBecameInvisible(){
        getSafePageName();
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
     * Base panel state for the other three helpers: the grid is visible and the loading, empty and
     * error panels are hidden, so only one panel shows after each helper.
     */
    protected void getSafePageName(){
        resultGrid.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void setKeyword2(String keyword2) {
        this.keyword2 = keyword2;
    }

    /**
     * Prepares a new search without sending it. It sets needsReload so resetSearch runs the next
     * time the fragment becomes visible, and it restores the relevance sort. Tabs are restyled
     * only while a context exists, since getResources needs one, but results must already have
     * been created.
     */
    public void resetFilters() {
        this.needsReload = true;
        adapter = null;
        results.clear();
        pageOffset = 0;
        sortType = SORT_RELEVANCE;
        if(getContext() != null) {
            relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
            relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
            popularityTab.setTextColor(getResources().getColor(R.color.fc_03));
            popularityTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
            attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
        }
    }
}
