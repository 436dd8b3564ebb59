/*
 * Shows one paged list of author search results inside the search tabs. The parent hands in a
 * keyword and calls reset, which only flags a reload; the base class then calls
 * onUserVisibilityChanged when the tab is shown, and that starts a fresh search. loadPage requests
 * 20 items at pageOffset, showResults appends them to authorList, which the adapter shares, and
 * reaching the last row advances the offset and loads again. Loading, empty and error overlays are
 * toggled around each request, and the error overlay's button restarts the search from the first
 * page.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import air.tv.douyu.comics.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import tv.douyu.view.fragment.newsearch.adapter.SearchAuthorAdapter;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import tv.douyu.view.fragment.newsearch.utils.SearchJumper;

/**
 * 作者TAB
 */
public class MixSearchAuthorFragment extends MixSearchBaseFragment {

    private static final int INITIAL_PAGE = 1;

    PullToRefreshListView mAuthorListView;
    TextView mBtnError;
    ImageView mImageViewLoading;
    TextView mTextViewMessage;
    TextView mBtnEmpty;
    ImageView mEmptyIcon;
    RelativeLayout mEmptyLayout;
    RelativeLayout mErrorLayout;
    RelativeLayout mLoadLayout;
    /**
     * Backing list for the adapter; created in onBecameVisible and cleared in place on each new
     * search, so an adapter built over it keeps seeing the same object.
     */
    private List<SearchAuthorBean> authorList;
    private SearchAuthorAdapter adapter = null;
    /**
     * 排序类型
     */
    private int sortType = 1;
    /**
     * Set by setQuery and startNewSearch and handed back to startNewSearch by the error button;
     * the requests themselves use getKeyword().
     */
    private String query;
    /**
     * 列表偏移量
     */
    protected int pageOffset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView(inflater, container, null, R.layout.fragment_search_author);

        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        mAuthorListView = (PullToRefreshListView) mRootView.findViewById(R.id.lv_search_author);
        mBtnError = (TextView) mRootView.findViewById(R.id.buttonError);
        mImageViewLoading = (ImageView) mRootView.findViewById(R.id.imageViewLoading);
        mTextViewMessage = (TextView) mRootView.findViewById(R.id.textViewMessage);
        mBtnEmpty = (TextView) mRootView.findViewById(R.id.buttonEmpty);
        mEmptyIcon = (ImageView) mRootView.findViewById(R.id.empty_icon);
        mErrorLayout = (RelativeLayout) mRootView.findViewById(R.id.error_layout);
        mEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        mLoadLayout = (RelativeLayout) mRootView.findViewById(R.id.load_layout);
        // Listeners and the list are set up only after every view is found, because the click and
        // scroll handlers use mAuthorListView and the adapter.
        onBecameVisible();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onUserVisibilityChanged(boolean isUserVisible) {
        // Runs only for a shown tab with a pending reload; clearing the flag first keeps repeated
        // visibility hints from firing the same search twice.
        if (isUserVisible && needsReload) {
            needsReload = false;
            startNewSearch(getKeyword());
        }
    }

    private void startNewSearch(String keyword) {
        // Shows the loading overlay, then drops the adapter and clears the list so showResults
        // builds a new adapter from the first page instead of appending to old results.
        onBecameInvisible();
        adapter = null;
        this.query = keyword;
        authorList.clear();
        pageOffset = 0;
        loadPage();
    }

    protected void onBecameVisible() {
        authorList = new ArrayList<>();
        // Pull gestures are off; paging comes only from the last-item listener below.
        mAuthorListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAuthorListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Each page moves the offset by the page size, so offsets run 0, 20, 40 and so on.
                pageOffset += DEFAULT_PAGE_COUNT;
                loadPage();
            }
        });
        mAuthorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }
                // List positions include header rows, so subtracting the header count gives the
                // index into the adapter's data.
                final int dataPosition = position - mAuthorListView.getRefreshableView().getHeaderViewsCount();
                SearchAuthorBean searchAuthor = adapter.getAuthor(dataPosition);
                Map<String, String> params = new HashMap<>();
                params.put("kv", getKeyword());
                // The reported position is one-based: the first author is pos 1.
                params.put("pos", String.valueOf(dataPosition + 1));
                params.put("sot", String.valueOf(sortType));
                params.put("rid", searchAuthor.getRoomId());
                // is_hit is 1 for data positions 0 to 5, the first six authors, and 0 beyond.
                params.put("is_hit", dataPosition < 6 ? "1" : "0");
                // 3 is the same code the parent sends as s_classify for the author tab.
                params.put("s_classify", "3");
                PointManager.getInstance().reportEvent("click_result_hanchor|page_search", JSON.toJSONString(params));
                SearchJumper.openAuthor(getActivity(), searchAuthor);
            }
        });
    }

    private static final int DEFAULT_PAGE_COUNT = 20;

    private void loadPage() {
        // The request takes the base keyword, the running offset and a page size of 20.
        MSearchAPIHelper.getAnchorSearch(getKeyword(), pageOffset, DEFAULT_PAGE_COUNT, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading overlay, which hides the list while the request runs.
                onBecameInvisible();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showContent();
            }

            @Override
            public void onSuccess(SearchResultBean result) {
                super.onSuccess(result);
                if (result != null) {
                    showResults(result);
                } else {
                    showEmpty(getString(R.string.search_no_data_tips));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Shows the error overlay with its retry button.
                getSafePageName();
            }
        });
    }

    private void showResults(SearchResultBean result) {
        if (result.getSearchAuthorList() != null && result.getSearchAuthorList().size() != 0) {
            // A page shorter than 20, such as 12 items, marks the end so paging stops; a full 20
            // leaves it open.
            if (result.getSearchAuthorList().size() < DEFAULT_PAGE_COUNT) {
                mAuthorListView.setIsLastPage(true);
            } else {
                mAuthorListView.setIsLastPage(false);
            }
            DYListUtils.addAll(result.getSearchAuthorList(), authorList);
            // The first page builds the adapter over authorList; later pages only notify it,
            // because the list it holds was appended in place.
            if (adapter == null) {
                adapter = new SearchAuthorAdapter(getActivity(), authorList);
                mAuthorListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (authorList.size() > 0) {
            mAuthorListView.setIsLastPage(true);
        } else {
            showEmpty(getString(R.string.search_no_data_tips));
        }

    }

    /**
     * Shows the loading overlay: resets the overlays, hides the list and starts the frame
     * animation from load_anim, whose drawable is cast to AnimationDrawable.
     */
    protected void onBecameInvisible() {
        showContent();
        mAuthorListView.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mImageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animation = (AnimationDrawable) mImageViewLoading.getDrawable();
        animation.start();
    }

    /**
     * The empty overlay hides the list and the empty-layout button, leaving only the icon and msg.
     */
    protected void showEmpty(final String msg) {
        showContent();
        mAuthorListView.setVisibility(View.GONE);
        mEmptyIcon.setImageResource(R.drawable.search_no_data);
        mBtnEmpty.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mTextViewMessage.setText(msg);
    }

    /**
     * Shows the error overlay; its button reruns startNewSearch with the stored query, restarting
     * from offset 0.
     */
    protected  void getSafePageName() {
        showContent();
        mAuthorListView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewSearch(query);
            }
        });
    }

    /**
     * Common reset used first by every other overlay method: list visible, all three overlays
     * hidden.
     */
    protected void showContent() {
        mAuthorListView.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Called by the parent after new mix results; it clears state without requesting, and
     * needsReload makes the next visible hint load the first page. authorList must already exist,
     * so initView has to have run.
     */
    public void reset() {
        needsReload = true;
        adapter = null;
        authorList.clear();
        pageOffset = 0;
    }
}
