/*
 * Lets the user pick or create a topic wrapped in # and returns it to the calling screen as an
 * activity result. At start, getHotTopic pages hot topics into a pull-to-refresh list. Typing
 * swaps in a second list that shows the typed text as a new-topic row at once. After a 450 ms
 * pause, getSearchTopic runs, and its replies are kept only if their echoed keyword matches the
 * current text. Each edit first cancels the in-flight search call and the pending delayed
 * runnable. Choosing a hot topic or a search row, or pressing Done with text, sets the extra
 * topic_name and finishes.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.adapter.TopicHotAdapter;
import com.evmeto.yuba.adapter.TopicSearchAdapter;
import com.evmeto.yuba.bean.CommonListBean;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.bean.HotTopic;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.TopicSearch;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evmeto.yuba.widget.refreshview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 带#的社区话题选择和创建
 */
public class TopicSearchActivity extends BaseFragmentActivity implements View.OnClickListener, BaseAdapter.OnItemEventListener,
        LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener, PullToRefreshLayout.OnPullListener {

    /**
     * Debounce delay in milliseconds between the last edit and the search request. For example,
     * typing a at 0 ms and ab at 200 ms removes the first runnable, so only ab is searched, at 650
     * ms.
     */
    private static final int INTERVAL_SEARCH_TIME = 450;

    private EditText mEtSearchInput;
    private TextView mTvCancel;

    private FrameLayout mHotTopicContainer;
    private PullToRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mHotRecyclerView;
    private List<HotTopic> mHotTopics;
    private TopicHotAdapter mHotTopicAdapter;
    /**
     * Last hot page applied by a response. The next load-more asks for this page plus one, and a
     * refresh asks for page 1.
     */
    private int mCurHotPage;

    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutLoading;
    private AnimationDrawable mLoadingAnimation;
    private LinearLayout mLayoutException;
    private TextView mTvHostTip;
    private TextView mTvNetRetry;

    private FrameLayout mSearchResultContainer;
    private LoadMoreRecyclerView mSearchRecyclerView;
    private List<TopicSearch> mSearchResults;
    private TopicSearchAdapter mSearchResultAdapter;
    private int mCurSearchPage;

    /**
     * mInSearch is true while the input is non-empty and decides which list onLoadMore feeds. The
     * end flags record whether the last page was reached.
     */
    private boolean mInSearch, mIsHotEnd, mIsSearchEnd;

    /**
     * False until the first hot response or failure arrives. It separates the initial full-screen
     * loading view from later pull-to-refresh and load-more requests.
     */
    private boolean mHasLoadHot;

    /**
     * Current input text. It is sent as the keyword and compared with the keyword echoed in each
     * search response.
     */
    private String mKeyword;

    /**
     * Held in a field so a newer edit or onDestroy can cancel the in-flight search.
     */
    private Call<HttpResult<CommonListBean<TopicSearch>>> mSearchCall;

    /**
     * Created lazily by getHandler. mSearchRun is the pending delayed search, removed before each
     * new one is posted.
     */
    private Handler mSearchHandler;
    private Runnable mSearchRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_topic_search);
        // Views and adapters must exist before initListener attaches to them and before
        // loadServerData starts the loading animation.
        initView();
        initListener();
        loadServerData();
    }

    /**
     * 加载服务器数据
     */
    private void loadServerData() {
        // Going offline at launch shows the exception view, whose retry button leads to reload.
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
            mLayoutException.setVisibility(View.VISIBLE);
        } else {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
            getHotTopic(true);
        }
    }

    private void reload() {
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
        } else {
            // Unlike the first load, a retry must hide the exception view before showing the
            // loading one.
            mLayoutException.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation.start();
            getHotTopic(true);
        }
    }

    private void initListener() {
        mEtSearchInput.addTextChangedListener(mTextWatcher);
        mEtSearchInput.setOnEditorActionListener(mOnEditorActionListener);

        mTvCancel.setOnClickListener(this);
        mTvHostTip.setOnClickListener(this);
        mTvNetRetry.setOnClickListener(this);
        // hot topic
        mHotTopicAdapter.setOnItemClickListener(this);
        mRefreshLayout.setOnPullListener(this);
        mHotRecyclerView.setOnLoadMoreListener(this);
        // topic search result
        mSearchResultAdapter.setOnItemEventListener(this);
        mSearchRecyclerView.setOnLoadMoreListener(this);
    }

    private void initView() {
        setupImmerse(this);

        mEtSearchInput = (EditText) findViewById(R.id.yv_et_search_input);
        mTvCancel = (TextView) findViewById(R.id.yb_tv_search_cancel);

        // hot topics
        mHotTopicContainer = (FrameLayout) findViewById(R.id.fl_topic_rec_container);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.yb_ptr_topic_rec);
        mHotRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.yb_recycler_topic_rec);
        mLayoutEmpty = (LinearLayout) findViewById(R.id.yb_view_shark_empty);
        mLayoutLoading = (LinearLayout) findViewById(R.id.yb_view_shark_loading);
        mLoadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.yb_iv_shark_loading)).getBackground();
        mLayoutException = (LinearLayout) findViewById(R.id.yb_view_shark_exception);
        mTvHostTip = (TextView) findViewById(R.id.yb_tv_host_tip);
        mTvNetRetry = (TextView) findViewById(R.id.yb_tv_net_retry);

        mHotTopics = new ArrayList<>();
        mHotTopicAdapter = new TopicHotAdapter(this, mHotTopics);
        mHotRecyclerView.setAdapter(mHotTopicAdapter);
        mHotRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 关闭item变更动画
        ((DefaultItemAnimator) mHotRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // hot topic search result
        mSearchResultContainer = (FrameLayout) findViewById(R.id.fl_topic_search_container);
        mSearchRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.yb_recycler_topic_search);
        mSearchResults = new ArrayList<>();
        mSearchResultAdapter = new TopicSearchAdapter();
        mSearchResultAdapter.setLoadMoreEnable(true);
        mSearchRecyclerView.setAdapter(mSearchResultAdapter);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) mSearchRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 获取热门话题
     */
    private void getHotTopic(boolean isRefresh) {
        // A refresh always asks for page 1, and load-more asks for the page after the last one
        // applied, e.g. page 3 after page 2.
        final int page = isRefresh ? 1 : mCurHotPage + 1;

        final Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("page", String.valueOf(page));
        mapParams.put("pagesize", String.valueOf(20));

        // Request headers are built from the endpoint path, the same query map and GET, so page
        // and pagesize are put in first.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/topic/hot", mapParams, "GET");
        Call<HttpResult<CommonListBean<HotTopic>>> call = RetrofitHelper.getRetrofit()
                .create(APIHelper.class).hotTopic(headerMap, mapParams);
        call.enqueue(new DefaultCallback<CommonListBean<HotTopic>>() {
            @Override
            public void onResponse(CommonListBean<HotTopic> result) {

                // The page counter advances before the null check, so it moves even when the
                // result is null.
                mCurHotPage = page;

                // On the first reply the loading view is hidden, and a null result then shows the
                // empty view. Later replies only close the pull-to-refresh header, and only when
                // this was a refresh.
                if (!mHasLoadHot) {
                    mHasLoadHot = true;
                    if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                        mLayoutLoading.setVisibility(View.GONE);
                        mLoadingAnimation.stop();
                    }

                    if (result == null) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (isRefresh) {
                        mRefreshLayout.refreshFinish(0);
                    }
                    if (null == result) {
                        return;
                    }
                }

                // The end is reached when the page just loaded reaches totalPage. For example,
                // page 3 of 3 sets the footer state to 1, and onLoadMore stops requesting hot
                // pages.
                mIsHotEnd = mCurHotPage >= result.totalPage;

                if (result.list != null) {
                    // A refresh replaces the list and load-more appends to it. The adapter is
                    // fully notified on refresh but handed the grown list otherwise.
                    if (isRefresh) {
                        mHotTopics.clear();
                    }
                    mHotTopics.addAll(result.list);
                }

                if (isRefresh) {
                    mHotTopicAdapter.notifyDataSetChanged();
                } else {
                    mHotTopicAdapter.refreshData(mHotTopics);
                }
                mHotTopicAdapter.setLoadState(mIsHotEnd ? 1 : 0);
                mHotRecyclerView.loadMoreFinish();
                mRefreshLayout.setVisibility(View.VISIBLE);
                // The empty view shows only when no topic is held after this reply.
                mLayoutEmpty.setVisibility(mHotTopics.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);

                // A failed first load only removes the loading view. A later failure closes the
                // refresh header with state 1, or sets footer state 2 when it was a load-more.
                if (!mHasLoadHot) {
                    mHasLoadHot = true;

                    if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                        mLayoutLoading.setVisibility(View.GONE);
                        mLoadingAnimation.stop();
                    }
                } else {
                    if (isRefresh) {
                        mRefreshLayout.refreshFinish(1);
                    } else {
                        mHotTopicAdapter.setLoadState(2);
                    }
                }
                // Topics already loaded stay visible after a failure, and the empty view appears
                // only if none are held.
                mRefreshLayout.setVisibility(View.VISIBLE);
                mLayoutEmpty.setVisibility(mHotTopics.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 获取搜索结果
     */
    private void getSearchTopic(boolean isRefresh) {
        // Uses the same paging rule as getHotTopic, but the request carries the keyword instead of
        // a page size.
        final int page = isRefresh ? 1 : mCurSearchPage + 1;

        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("page", String.valueOf(page));
        mapParams.put("keyword", mKeyword);

        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/topic/search", mapParams, "GET");
        // Kept in a field so the next edit can cancel it before the reply arrives.
        mSearchCall = RetrofitHelper.getRetrofit().create(APIHelper.class)
                .searchTopic(headerMap, mapParams);
        mSearchCall.enqueue(new DefaultCallback<CommonListBean<TopicSearch>>() {
            @Override
            public void onResponse(CommonListBean<TopicSearch> result) {

                mCurSearchPage = page;

                // A reply whose echoed keyword differs from mKeyword belongs to older input and is
                // discarded, as are replies with no list or no keyword.
                if (result == null || result.list == null || result.keyword == null || !mKeyword.equals(result.keyword)) {
                    return;
                }

                mIsSearchEnd = true;

                // The list still holds the new-topic placeholder from afterTextChanged. Only a
                // refresh whose reply has isHit set clears it; otherwise results are appended
                // after it. For example, typing ab with no hit shows the ab create row first, then
                // the matches.
                boolean isHit = result.isHit;
                if (isRefresh && isHit) {
                    mSearchResults.clear();
                }

                mSearchResults.addAll(result.list);
                mSearchResultAdapter.refreshData(mSearchResults);
                // With the end flag set, six or fewer rows give footer state 4 and more rows give
                // state 1.
                mSearchResultAdapter.setLoadState(mIsSearchEnd ? (mSearchResults.size() <= 6 ?
                        4 : 1) : 0);
                mSearchRecyclerView.loadMoreFinish();
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);

                // On failure the footer goes to state 4 for six or fewer rows, or state 2
                // otherwise.
                mSearchResultAdapter.setLoadState(mSearchResults.size() <= 6 ? 4 : 2);
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit first drops the in-flight call and the pending runnable, so only the text
            // left after a pause is searched.
            cancelSearchRequest();
            removeCallback();
            // show hot topic container
            if (s.length() == 0) {
                // Clearing the input returns to the hot list. The old search rows stay in
                // mSearchResults until the next edit.
                mInSearch = false;
                mHotTopicContainer.setVisibility(View.VISIBLE);
                mSearchResultContainer.setVisibility(View.GONE);
            } else {
                mInSearch = true;
                mHotTopicContainer.setVisibility(View.GONE);
                mSearchResultContainer.setVisibility(View.VISIBLE);

                // The typed text is handed to the adapter and used as the keyword of the request
                // and of the stale-reply check.
                mKeyword = s.toString();
                mSearchResultAdapter.setKeyword(mKeyword);

                // A placeholder row offering to create the typed topic is shown immediately,
                // before any server reply, as the only row.
                TopicSearch topicSearch = new TopicSearch();
                topicSearch.icon = "default";
                topicSearch.name = mKeyword;
                topicSearch.describe = getString(R.string.yb_topic_new);
                topicSearch.viewNum = 0;
                topicSearch.discussNum = 0;
                topicSearch.unmatchable = true;
                mSearchResults.clear();
                mSearchResults.add(topicSearch);
                mSearchResultAdapter.refreshData(mSearchResults);
                mSearchResultAdapter.setLoadState(mSearchResults.size() <= 6 ? 4 : 1);

                mSearchRun = new Runnable() {
                    @Override
                    public void run() {
                        getSearchTopic(true);
                    }
                };
                // Posted after INTERVAL_SEARCH_TIME. The removeCallback call above cancels it if
                // another edit comes first.
                getHandler().postDelayed(mSearchRun, INTERVAL_SEARCH_TIME);



            }
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes directly without setting a topic result here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending call and removes the delayed runnable, so no search starts after the
        // screen is gone.
        cancelSearchRequest();
        removeCallback();
    }

    private void cancelSearchRequest() {
        // The field is cleared only when this call cancels the request. A call that was already
        // cancelled stays referenced.
        if (mSearchCall != null && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
            mSearchCall = null;
        }
    }

    private void removeCallback() {
        if (mSearchRun != null) {
            getHandler().removeCallbacks(mSearchRun);
            mSearchRun = null;
        }
    }

    private Handler getHandler() {
        // First created from afterTextChanged on the UI thread, so posted runnables run on the
        // main looper. removeCallback only calls this once mSearchRun is set.
        if (mSearchHandler == null) {
            mSearchHandler = new Handler();
        }
        return mSearchHandler;
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true, marking the action consumed, when Done is pressed on empty input. It
            // returns false for other actions and after finishing on Done.
            boolean flag = true;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String inputContent = mEtSearchInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    return flag;
                }

                // Done returns the raw input wrapped by the yb_topic_format string, without
                // needing a matching search row.
                setActivityResult(String.format(getString(R.string.yb_topic_format), inputContent));
                finish();
            }
            return !flag;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yb_tv_search_cancel) {
            // Cancel goes through onBackPressed, which finishes without a result.
            onBackPressed();
        } else if (id == R.id.yb_tv_host_tip) {
            Yuba.requestWebViewActivity("公告", "https://cms.example/api/v1/getCmsContent/3118");
        } else if (id == R.id.yb_tv_net_retry) {
            // Retry from the exception view, which hides it and starts a fresh hot load.
            reload();
        }
    }

    @Override
    public void onItemEvent(int position, int behavior) {
        if (behavior == 1) {
            // Search row taps wrap the name in #, so the name game becomes #game#. The placeholder
            // row returns the typed text the same way.
            String topicName = String.format("#%s#", mSearchResults.get(position).name);
            setActivityResult(topicName);
            finish();
        } else if (behavior == 100) {
            if (!isNetConnected()) {
                ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
            } else {
                // The footer state is reset and the next search page is requested.
                mSearchResultAdapter.setLoadState(0);
                getSearchTopic(false);
            }
        }
    }

    @Override
    public void onImageClick(int imgPosition, int subPosition) {
        // do nothing
    }

    @Override
    public void onCommentSpanClick(int commentPosition, int itemPosition, HotComments.HotComment.SubReplies subReplies) {
        // do nothing
    }

    @Override
    public void onItemClick(int position, int type) {
        if (type == 1) {
            // Hot topics go through the same format string as the Done action, while search rows
            // use a literal #name#.
            setActivityResult(String.format(getString(R.string.yb_topic_format), mHotTopics.get(position).name));
            finish();
        } else if (type == -2) {
            if (!isNetConnected()) {
                ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
            } else {
                mHotTopicAdapter.setLoadState(0);
                getHotTopic(false);
            }
        }
    }

    private void setActivityResult(String topicName) {
        // The caller reads the chosen topic from the extra topic_name under the
        // RESULT_TOPIC_SELECTED result code.
        setResult(Const.IConfig.RESULT_TOPIC_SELECTED, new Intent().putExtra("topic_name", topicName));
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
            // An offline refresh closes the header at once with state 1 instead of waiting for a
            // reply.
            mRefreshLayout.refreshFinish(1);
        } else {
            getHotTopic(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isNetConnected()) {
            ToastUtil.showMessage(this, getString(R.string.yuba_no_connect_retry_after), 0);
            // mInSearch picks which list's footer gets state 2.
            if (mInSearch) {
                mSearchResultAdapter.setLoadState(2);
            } else {
                mHotTopicAdapter.setLoadState(2);
            }
        } else {
            // Hot pages stop once mIsHotEnd is set, while the search branch requests the next page
            // directly.
            if (mInSearch) {
                getSearchTopic(false);
            } else {
                if (!mIsHotEnd) {
                    getHotTopic(false);
                }
            }
        }
    }

    /**
     * Opens the screen for a result, which arrives in the caller's onActivityResult under
     * requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TopicSearchActivity.class), requestCode);
    }
}
