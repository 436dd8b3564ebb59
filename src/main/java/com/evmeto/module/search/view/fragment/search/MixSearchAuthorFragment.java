/*
 * Shows a paged list of streamer search results for the current keyword, requesting 20 at a time
 * and switching between loading, content, empty and error overlays. The first visible load arrives
 * through lazyLoad from the base class, which calls resetSearch to clear the list and offset
 * before calling requestSearch. The network callbacks drive the overlays: start shows loading,
 * completion shows content, failure shows error, and success passes the page to showResult, which
 * appends to the shared authors list and decides whether more pages exist. Scrolling to the last
 * row advances offset by 20 and requests again, and tapping a row logs a click event and opens
 * that author.
 */
package com.evmeto.module.search.view.fragment.search;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.evmeto.module.search.control.adapter.SearchAuthorAdapter;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.utils.SearchJumper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;

/**
 * 搜索-搜主播-列表
 */
public class MixSearchAuthorFragment extends MixSearchBaseFragment {

    private static final int FIRST_PAGE = 1;
    /**
     * Index of the first result to request: 0 for the first page, then raised by 20 each time the
     * last row becomes visible, so the third request asks from 40.
     */
    protected int offset;

    PullToRefreshListView listView;
    RelativeLayout loadLayout;
    TextView messageText;
    RelativeLayout emptyLayout;
    ImageView emptyIcon;
    TextView emptyButton;
    RelativeLayout errorLayout;
    TextView errorButton;
    ImageView loadingImage;

    /**
     * Holds every page received since the last reset; the adapter is built over this same list, so
     * it is cleared in place rather than replaced.
     */
    private List<SearchAuthorBean> authors;
    /**
     * Null until the first non-empty page arrives; showResult uses null to decide between creating
     * and attaching a new adapter and notifying the existing one.
     */
    private SearchAuthorAdapter adapter = null;
    /**
     * Keyword rerun by the error button; set by resetSearch or setKeyword2.
     */
    private String keyword2;

    /**
     * Sent as the sot value in click events; nothing here changes it from 1.
     */
    private int sortType = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes null in place of savedInstanceState, so the base setup never sees saved state.
        super.onCreateView(inflater, container, null, R.layout.fragment_search_author);
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.lv_search_author);
        errorButton = (TextView) mRootView.findViewById(R.id.buttonError);
        loadingImage = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        messageText = (TextView) mRootView.findViewById(R.id.textViewMessage);
        emptyButton = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        errorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);
        // initList must run after the lookups because it attaches listeners to listView.
        initList();
    }


    @Override
    protected void lazyLoad(boolean firstLoad) {
        // needLoad is cleared before searching so a later visibility change does not repeat the
        // search; reset sets it back.
        if (firstLoad && needLoad) {
            needLoad = false;
            resetSearch(getKeyword());
        }
    }

    private void resetSearch(String keyword) {
        showLoading();
        // Dropping the adapter makes the next non-empty page create a fresh one instead of
        // notifying the old one.
        adapter = null;
        this.keyword2 = keyword;
        authors.clear();
        offset = 0;
        requestSearch();
    }

    protected void initList() {
        authors = new ArrayList<>();
        // Pull gestures are off, so more results load only through the last-item listener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Steps by the page size used in requestSearch, so the next page starts right
                // after the rows already shown.
                offset += 20;
                requestSearch();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                } else {
                    // Header rows count in position, so with one header a tap at position 3 maps
                    // to author index 2 and is logged as pos 3.
                    int newpos = position - listView.getRefreshableView().getHeaderViewsCount();
                    SearchAuthorBean author = adapter.getAuthor(newpos);
                    //[打点]
                    Map<String, String> param = new HashMap<>();
                    param.put("kv", getKeyword());
                    param.put("pos", String.valueOf(newpos + 1));
                    param.put("sot", String.valueOf(sortType));
                    param.put("rid", author.getRoomId());
                    // 不确定是必须是一，还是1/0即可
                    param.put("is_hit", newpos < 6 ? "1" : "0");
                    param.put("s_classify", "3");
                    PointManager.getInstance().dot("click_result_hanchor|page_search", JSON.toJSONString(param));
                    SearchJumper.jumpAuthor(getActivity(), author);
                }
            }
        });
    }

    // 接口申请
    private void requestSearch() {

        // The page size of 20 must match the step in the last-item listener and the last-page
        // check in showResult.
        MSearchAPIHelper.searchAnchor(getKeyword(), offset, 20, new DefaultCallback<SearchResultBean>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showContent();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showError();
            }

            @Override
            public void onSuccess(SearchResultBean o) {
                handleResult(o);
            }

            public void handleResult(SearchResultBean result) {
                // A null result shows the empty view even when earlier pages are already listed.
                super.onSuccess(result);
                if (result != null) {
                    showResult(result);
                } else {
                    showEmpty(getString(R.string.search_no_data_tips));
                }
            }
        });
    }


    private void showResult(SearchResultBean result) {
        List<SearchAuthorBean> authorList = result.getSearchAuthorList();
        // An empty page after earlier pages only marks the end; with nothing listed yet it shows
        // the empty view instead.
        if (authorList == null || authorList.size() == 0) { // 空处理
            if (authors.size() > 0) {
                listView.setIsLastPage(true);
            } else {
                showEmpty(getString(R.string.search_no_data_tips));
            }
        } else { // 非空处理
            // A short page ends paging: 7 results means no more, while exactly 20 leaves paging
            // open, so a following request may return nothing and land in the empty branch above.
            if (authorList.size() < 20) {
                listView.setIsLastPage(true);
            } else {
                listView.setIsLastPage(false);
            }

            DYListUtils.addAll(authorList, authors);
            if (adapter == null) {
                adapter = new SearchAuthorAdapter(getActivity(), authors);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Calls showContent first to hide the empty and error overlays, then swaps the list for the
     * loading layout and starts its frame animation; the cast requires load_anim to be an
     * AnimationDrawable.
     */
    protected void showLoading() {
        showContent();
        listView.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(com.kanak.emptylayout.R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();

    }

    protected void showEmpty(String empty) {
        showContent();
        listView.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(empty);
    }

    /**
     * The retry listener is set each time the error view appears and runs a full reset with
     * keyword2.
     */
    protected void showError() {
        showContent();
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch(keyword2);
            }
        });
    }

    /**
     * Shows the list and hides every overlay; the other show methods call it first so at most one
     * overlay stays visible.
     */
    protected void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }


    public void setKeyword2(String keyword2) {
        this.keyword2 = keyword2;
    }

    /**
     * Clears results and offset without touching the views or starting a search; the search runs
     * on the next lazyLoad(true) because needLoad is set again.
     */
    public void reset() {
        needLoad = true;
        adapter = null;
        authors.clear();
        offset = 0;
    }

}
