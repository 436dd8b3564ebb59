/*
 * Shows one user's feeds in a LoadMoreRecyclerView built in code, fetched page by page from the
 * user feed list endpoint. reload starts again at page 1, and the old rows are dropped only when
 * that answer arrives. onLoadMore asks for the next page until mIsEnd is set. mLoading keeps one
 * request in flight at a time, and both callbacks clear it. Taps on rows and pictures go through
 * onItemClick and onImageClick, which open the matching page for the feed at that position.
 */
package com.evmeto.yuba.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.FollowAdapter;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.views.DynamicCommentActivity;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.evmeto.yuba.widget.listener.OnHasImgStateListener;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;

import java.util.HashMap;
import java.util.Map;

/**
 * All feeds of a user on the personal page (type 0 of wb/v3/user/feedlist), page by page. After
 * each refresh it tells the page whether the user has pictures (state 1) and how many feeds there
 * are, and reports the refresh's outcome as tab 1.
 */
public class ZoneFragment extends Fragment implements LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener {
    /**
     * Set by setUser, or taken from the "user_id" argument if still null when the view is made;
     * sent as "" when null.
     */
    private String mUserId;
    private boolean mIsMine;
    private LoadMoreRecyclerView mRecyclerView;
    private FollowAdapter mAdapter;
    private RichParser mParser;
    private OnFreshStateListener mFreshStateListener;
    private OnHasImgStateListener mHasImgStateListener;
    /**
     * The next page to ask for, starting at 1. It is raised after every answer, even an empty one,
     * and left alone on failure, so a retry asks for the same page.
     */
    private int mPage = 1;
    private boolean mIsEnd;
    /**
     * True while a request is in flight; load returns at once while it is set.
     */
    private boolean mLoading;

    public static ZoneFragment newInstance(String userId) {
        ZoneFragment fragment = new ZoneFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreateView reads back.
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFreshStateListener(OnFreshStateListener listener) {
        mFreshStateListener = listener;
    }

    public void setHasImgStateListener(OnHasImgStateListener listener) {
        mHasImgStateListener = listener;
    }

    public void setUser(boolean isMine, String userId) {
        mIsMine = isMine;
        mUserId = userId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A user set through setUser before the view exists wins over the argument.
        if (getArguments() != null && mUserId == null) {
            mUserId = getArguments().getString("user_id");
        }
        mRecyclerView = new LoadMoreRecyclerView(getContext());
        mRecyclerView.setId(R.id.yb_sticky_nav_inner_scrollview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FollowAdapter(getContext(), 0);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mParser = ContentManager.getInstance().getRichParser(getContext());
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is fetched as soon as the view exists; mAdapter is set by then, so load
        // does not return early for want of it.
        reload();
    }

    public void reload() {
        mPage = 1;
        mIsEnd = false;
        load(true);
    }

    public void scrollToTop() {
        // Null before onCreateView, when there is nothing to scroll.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page has arrived, further scrolls to the end ask for nothing.
        if (!mIsEnd) {
            load(false);
        }
    }

    private void load(final boolean refresh) {
        // Without an adapter (before onCreateView) there is nothing to fill, so no request is
        // made.
        if (mLoading || mAdapter == null) {
            return;
        }
        mLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mPage));
        params.put("uid", mUserId == null ? "" : mUserId);
        params.put("type", "0");
        // The header map is built from the same path, params and method as the request it goes
        // with.
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/user/feedlist", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneDynamic(header, params)
                .enqueue(new DefaultCallback<BasePostNews>() {
                    @Override
                    public void onResponse(BasePostNews data) {
                        mLoading = false;
                        if (refresh) {
                            // A refresh drops the old rows only here, on success, so they stay
                            // shown while the first page loads and after a failed refresh.
                            mAdapter.data.clear();
                        }
                        if (data != null && data.list != null) {
                            // Each feed's texts are parsed into rich content before its row is
                            // added, so the adapter gets them ready to show.
                            for (BasePostNews.BasePostNew feed : data.list) {
                                parse(feed);
                            }
                            mAdapter.data.addAll(data.list);
                        }
                        // The end is reached on a missing or empty list, or when this page is the
                        // last one. On page 3 with totalPage 3 mIsEnd is true; on page 2 it is
                        // false.
                        mIsEnd = data == null || data.list == null || data.list.isEmpty() || mPage >= data.totalPage;
                        mPage++;
                        // An empty list gives state 4; otherwise the state is 1 at the end and 0
                        // while more can be loaded. For example, 20 rows with more pages to come
                        // gives 0.
                        mAdapter.setLoadState(mAdapter.data.isEmpty() ? 4 : (mIsEnd ? 1 : 0));
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.loadMoreFinish();
                        // Only a successful refresh that has data reports the pictures flag and
                        // the feed total.
                        if (refresh && mHasImgStateListener != null && data != null) {
                            mHasImgStateListener.onHasImgState(data.hasImg, data.total);
                        }
                        if (refresh && mFreshStateListener != null) {
                            mFreshStateListener.onFreshState(1, true);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // A failure that arrives when no request is marked in flight is ignored.
                        if (!mLoading) {
                            return;
                        }
                        mLoading = false;
                        // The rows already shown are kept; only the load state changes, to 2.
                        mAdapter.setLoadState(2);
                        mRecyclerView.loadMoreFinish();
                        if (refresh && mFreshStateListener != null) {
                            mFreshStateListener.onFreshState(1, false);
                        }
                    }
                });
    }

    private void parse(BasePostNews.BasePostNew feed) {
        // Null texts are parsed as "", so every feed gets rich content.
        feed.resContent = mParser.parse(feed.content == null ? "" : feed.content);
        if (feed.post != null) {
            feed.post.resTitle = mParser.parse(feed.post.title == null ? "" : feed.post.title);
            feed.post.resContent = mParser.parse(feed.post.content == null ? "" : feed.post.content);
        }
    }

    @Override
    public void onItemClick(int position, int type) {
        // A position outside the data, such as a footer row, is used only for type -2, which loads
        // the next page straight away.
        if (position < 0 || position >= mAdapter.data.size()) {
            if (type == -2) {
                load(false);
            }
            return;
        }
        BasePostNews.BasePostNew feed = mAdapter.data.get(position);
        switch (type) {
            case 1:
                // Type 1 opens the author's personal page.
                ZoneActivity.start(getContext(), String.valueOf(feed.uid));
                break;
            case 4:
                // Types 4 and 5 open the post or feed that this feed's sourceFeed points to.
                Yuba.openPostDetail(feed.sourceFeed.post.postId);
                break;
            case 5:
                DynamicDetailsActivity.start(getContext(), feed.sourceFeed.feedId);
                break;
            case 7:
                // Type 7 opens the feed's comments.
                DynamicCommentActivity.start(getContext(), feed.feedId);
                break;
            case 24:
                if (feed.post != null) {
                    // Type 24 opens the post's group; the flag is true for group types 2 and 3.
                    Yuba.openGroup(String.valueOf(feed.post.groupId), feed.post.groupType == 2 || feed.post.groupType == 3);
                }
                break;
            default:
                // Any other type opens the post if the feed carries one, and otherwise the feed
                // itself.
                if (feed.post != null) {
                    Yuba.openPostDetail(feed.post.postId);
                } else {
                    DynamicDetailsActivity.start(getContext(), feed.feedId);
                }
                break;
        }
    }

    @Override
    public void onImageClick(int position, int imageIndex) {
        BasePostNews.BasePostNew feed = mAdapter.data.get(position);
        // The post's pictures come first; the feed's own list is used only when there is no post
        // or the post has no list.
        java.util.List<BasePostNews.BasePostNew.ImgList> list = feed.post != null && feed.post.imglist != null ? feed.post.imglist : feed.imglist;
        if (list == null) {
            return;
        }
        String[] urls = new String[list.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = list.get(i).url;
        }
        // The preview opens on the tapped picture, which is imageIndex into the url array.
        ImagePreviewActivity.start(getContext(), urls, imageIndex);
    }

    @Override
    public void onCommentSpanClick(int position, int type, HotComments.HotComment.SubReplies subReplies) {
    }
}
