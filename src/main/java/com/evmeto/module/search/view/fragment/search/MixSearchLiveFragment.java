/*
 * Shows the live-room results tab of a combined search screen. It fetches rooms matching keyword3
 * in pages of 20, under one of three sort orders picked by tab buttons. Loading starts lazily:
 * lazyLoad calls reload once per needLoad, and reload clears rooms, offset and adapter, cancels
 * any call in flight and asks for the first page. Each page's callback drops results whose
 * captured sort no longer equals sortType and appends the rest to rooms, and reaching the last
 * grid item requests the next page. The loading, empty, error and list states are switched by the
 * show methods, each starting from showList.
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

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.search.MSearchAPIHelper;
import com.evmeto.module.search.R;
import com.evmeto.module.search.control.adapter.SearchAdapter;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import com.evmeto.module.search.utils.SearchJumper;
import com.evmeto.module.search.view.HeaderGridView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.control.api.DefaultCallback;

public class MixSearchLiveFragment extends MixSearchBaseFragment {

    /**
     * Sort codes passed to searchLive and logged as "sot" in click events; sortType always holds
     * one of them.
     */
    private static final int SORT_RELEVANCE = 1;
    private static final int SORT_POPULAR = 2;
    private static final int SORT_ATTENTION = 3;

    RelativeLayout loadLayout;

    RelativeLayout emptyLayout;

    RelativeLayout errorLayout;

    ImageView emptyIcon;

    TextView emptyButton;

    TextView messageText;

    ImageView loadingImage;

    TextView errorButton;

    HeaderGridView resultGrid;

    TextView relevanceTab;

    TextView popularTab;

    TextView attentionTab;

    /**
     * Set to null by reload and resetState; showResult builds it again from rooms, and later pages
     * only notify it.
     */
    private SearchAdapter adapter = null;
    /**
     * Holds every page loaded for the current keyword and sort; it is cleared in place and
     * appended to, never reassigned.
     */
    private List<SearchRoomBean> rooms = new ArrayList<>();
    private String keyword3;
    private int sortType = SORT_RELEVANCE;
    /**
     * Start index of the next request; it moves in steps of 20, matching the page size sent to
     * searchLive.
     */
    protected int offset;
    /**
     * The latest request, kept so reload can cancel it before starting over.
     */
    private RequestCall requestCall;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onCreateView(inflater, container, null, R.layout.fragment_live_search_live);
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        View mRootView = this.mRootView;
        attentionTab = (TextView) mRootView.findViewById(R.id.tvMostAttention);
        popularTab = (TextView) mRootView.findViewById(R.id.tvMostPopular);
        relevanceTab = (TextView) mRootView.findViewById(R.id.tvRelevance);
        resultGrid = (HeaderGridView) mRootView.findViewById(R.id.gridview_result);
        errorButton = (TextView) mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView) mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);

        // Every tab goes through selectSort, which restyles the tabs and reloads only when the
        // sort actually changes.
        relevanceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_RELEVANCE);
            }
        });

        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_POPULAR);
            }
        });

        attentionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(SORT_ATTENTION);
            }
        });

        setupListeners();
        selectSort(SORT_RELEVANCE);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        // needLoad is cleared before loading so showing the tab again does not refetch; resetState
        // sets it back for a new search.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            reload();
        }
    }

    /**
     * Starts again from the first page: shows the loader, drops the adapter and the loaded rooms,
     * rewinds offset to 0 and cancels the previous call so a late result is not appended.
     */
    private void reload() {
        showLoading();
        adapter = null;
        rooms.clear();
        offset = 0;
        if (requestCall != null) {
            requestCall.cancel();
        }
        requestSearch(sortType);
    }

    /**
     * rooms exists from the start: the search page resets this tab (resetState) as soon as a
     * result arrives, which may be before the tab's view is made.
     */
    private void setupListeners(){
        resultGrid.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last item shows, the window moves one page (offset 0, then 20,
                // then 40), using the sortType current at that moment.
                offset = offset + 20;
                requestSearch(sortType);
            }
        });

        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without network only a toast is shown; no event is logged and no room opens.
                if(!DYNetUtils.isNetworkAvailable()){
                    ToastUtils.showRes(R.string.search_network_disconnect);
                }else{
                    if(adapter != null && position > -1){
                        if(adapter.getItem(position) != null){
                            Map map = new HashMap<>();
                            map.put("kv", getKeyword());
                            // pos is 1-based and is_hit marks the first six cells: position 0 logs
                            // pos "1" and is_hit "1", while position 6 logs pos "7" and is_hit
                            // "0".
                            map.put("pos", String.valueOf(position + 1));
                            map.put("sot", String.valueOf(sortType));
                            map.put("rid", adapter.getItem(position).getRoomId());
                            map.put("is_hit", position < 6 ? "1" : "0");
                            map.put("s_classify", "2");
                            // The click event is sent before the jump to the room.
                            PointManager.getInstance().dot("click_result_room|page_search", JSON.toJSONString(map));
                            SearchJumper.jumpRoom(getActivity(), adapter.getItem(position));

                        }
                    }
                }
            }
        });
    }

    private void showResult(SearchResultBean result){
        // An empty page ends paging when rooms already hold earlier pages; with no rooms at all it
        // becomes the empty state.
        if(result.getSearchRoomList() == null || result.getSearchRoomList().size() == 0){
            if(rooms.size() > 0){
                resultGrid.setIsLastPage(true);
            }else{
                showEmpty(getString(R.string.search_no_data_tips));
                // An adapter over the still-empty rooms list is attached only when the
                // recommendation list is empty as well.
                if(result.getSearchRecoList() == null || result.getSearchRecoList().size() == 0){
                    adapter = new SearchAdapter(rooms);
                    resultGrid.setAdapter(adapter);
                }
            }
        }else{
            // A page shorter than the 20 requested marks the end: 20 rooms keep paging open, 13
            // close it.
            if(result.getSearchRoomList().size() < 20){
                resultGrid.setIsLastPage(true);
            }else{
                resultGrid.setIsLastPage(false);
            }
            // Appended, not replaced, so each later page extends the earlier ones.
            DYListUtils.addAll(result.getSearchRoomList(), rooms);

            // The first non-empty page after a reset creates and attaches the adapter; later pages
            // only notify it.
            if(adapter == null){
                adapter = new SearchAdapter(rooms);
                resultGrid.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestSearch(final int sort){
        // The callback captures sort so that a response can be checked against sortType when it
        // arrives.
        requestCall = MSearchAPIHelper.searchLive(keyword3, sort, offset, 20, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onSuccess(SearchResultBean o) {
                handleResult(o);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Every request, next-page ones included, hides the grid behind the loader until
                // the success handler calls showList.
                showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            public void handleResult(SearchResultBean result){
                    // The base success handling runs first, and the view returns to the list state
                    // even if the result is then dropped.
                    super.onSuccess(result);
                    showList();
                    // results of a sort that is no longer selected are dropped
                    if(sort == sortType){
                        // A null body for the current sort shows the empty message.
                        if(result != null){
                            showResult(result);
                        }else{
                            showEmpty(getString(R.string.search_no_data_tips));
                        }
                    }

            }

            @Override
            public void onError(Call call, Exception e) {
                // A call cancelled by reload changes no view.
                if (!call.isCanceled()) {
                    super.onError(call, e);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures with these two codes leave the view unchanged; any other code replaces
                // the list with the error layout.
                if(!TextUtils.equals(code, "-12345") && !TextUtils.equals(code, "-12349")){
                    showList();
                    showError();
                }
            }
        });
    }

    /**
     * Each case restyles all three tabs so only the chosen one has the selected color and
     * background, then stores the sort and reloads; choosing the current sort does nothing.
     */
    private void selectSort(int sort){
        switch(sort){
            case SORT_RELEVANCE:
                if(sortType != SORT_RELEVANCE){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    popularTab.setTextColor(getResources().getColor(R.color.fc_03));
                    popularTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    sortType = SORT_RELEVANCE;
                    reload();
                }
                break;
            case SORT_POPULAR:
                if(sortType != SORT_POPULAR){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    popularTab.setTextColor(getResources().getColor(R.color.fc_09));
                    popularTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    sortType = SORT_POPULAR;
                    reload();
                }
                break;
            case SORT_ATTENTION:
                if(sortType != SORT_ATTENTION){
                    relevanceTab.setTextColor(getResources().getColor(R.color.fc_03));
                    relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    popularTab.setTextColor(getResources().getColor(R.color.fc_03));
                    popularTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
                    attentionTab.setTextColor(getResources().getColor(R.color.fc_09));
                    attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
                    sortType = SORT_ATTENTION;
                    reload();
                }
            break;
            default:
                break;
        }
    }

    /**
     * The drawable set here must be an AnimationDrawable, because it is cast and started right
     * away.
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
     * The retry button is bound again on each call and runs a full reload of the current sort.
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
     * Base state for the other show methods: grid visible and all three overlay layouts hidden.
     */
    protected void showList() {
        resultGrid.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Only stores the keyword; it is sent by the next reload.
     */
    public void setKeyword3(String keyword){
        this.keyword3 = keyword;
    }

    /**
     * Prepares the tab for a new search without fetching. The fields go back to the first page in
     * relevance order, and needLoad makes the next visible lazyLoad reload. Tab styles are changed
     * only while the fragment has a context.
     */
    public void resetState() {
        needLoad = true;
        adapter = null;
        rooms.clear();
        offset = 0;
        sortType = SORT_RELEVANCE;
        if (getContext() != null) {
            relevanceTab.setTextColor(getResources().getColor(R.color.fc_09));
            relevanceTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_selected));
            popularTab.setTextColor(getResources().getColor(R.color.fc_03));
            popularTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
            attentionTab.setTextColor(getResources().getColor(R.color.fc_03));
            attentionTab.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_normal));
        }
    }
}
