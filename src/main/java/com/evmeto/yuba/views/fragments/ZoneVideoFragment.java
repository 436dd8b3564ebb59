/*
 * Shows one user's feed items in a paged grid inside a lazily loaded fragment, and lets the user
 * like or unlike them. getData fetches pages from the feed-list endpoint. Its callback runs ToSpan
 * on the posts and places them ahead of a footer item kept at the end of mItems, which the adapter
 * renders. mPage is the page the next request asks for: it rises only after a matching reply, and
 * replies for any other page are dropped. The same callbacks switch the loading, empty and
 * no-connection panels, and onLazyLoad starts the first load once.
 */
package com.evmeto.yuba.views.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.viewholder.BaseFooterItem;
import com.evmeto.yuba.adapter.viewholder.ZoneVideoItem;
import com.evmeto.yuba.bean.BaseFooterBean;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.BasePostNews.BasePostNew;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.evmeto.yuba.widget.listener.OnGroupItemClickListener;
import com.evmeto.yuba.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.yuba.widget.multitypeadapter.base.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtaria.content.ContentManager;
import com.evtaria.content.parser.RichParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZoneVideoFragment extends LazyFragment implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener {
    private MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    /**
     * Backing list for the adapter: posts, then a single BaseFooterBean at the last index once the
     * first page had any posts. Several methods cast the last element to BaseFooterBean and rely
     * on this order.
     */
    private ArrayList<Object> mItems = new ArrayList<>();
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Column count of the grid; getSpanSize returns it for every position, so each item fills a
     * whole row.
     */
    private int SPAN_COUNT = 4;
    private LinearLayout mViewLoading;
    private LinearLayout mViewNoContent;
    private LinearLayout mViewNoConnect;
    private AnimationDrawable mAnimation;

    private boolean isMine;

    /**
     * Set when a reply's totalPage equals the page it answered; it blocks later non-refresh loads.
     */
    private boolean mIsEnd;
    private boolean isLoading;
    /**
     * Page the next request asks for, starting at 1; refreshes reset it and each accepted reply
     * increments it.
     */
    private int mPage = 1;
    private Map<String, String> params = new HashMap<>();
    private String mUserId;

    private OnFreshStateListener mFreshStateListener;
    private RichParser mParser;
    /**
     * Set by the first reply or failure, so onLazyLoad fetches only once.
     */
    private boolean mHasLoad;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first so mUserId is set before any request sends it as uid.
        initLocalData();
        mParser = ContentManager.getInstance().getRichParser(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_layout_zone_video_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onLazyLoad();
    }

    private void initView(View view) {
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.yb_sticky_nav_inner_scrollview);

        // Tapping a group item toggles the like state of the post at index Group in mItems,
        // choosing the request from its current isLiked flag.
        mAdapter.register(BasePostNew.class, new ZoneVideoItem(getContext(), new OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int Group, int Child) {
                if (((BasePostNew) mItems.get(Group)).isLiked) {
                    requestDisLikeDynamic(Group);
                } else {
                    requestLikeDynamic(Group);
                }
            }
        }));
        mAdapter.register(BaseFooterBean.class, new BaseFooterItem());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                mItems.get(i);
                return SPAN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItems(mItems);

        mViewLoading = (LinearLayout) view.findViewById(R.id.sdk_currency_first_loading);
        mAnimation = (AnimationDrawable) view.findViewById(R.id.sdk_currency_first_loading_img).getBackground();
        // The loading animation runs from view creation; the reload button restarts it.
        mAnimation.start();
        mViewNoContent = (LinearLayout) view.findViewById(R.id.sdk_currency_no_content);
        mViewNoConnect = (LinearLayout) view.findViewById(R.id.sdk_currency_no_connect);

        // The no-connection panel's second description line is hidden, and its first line gets
        // fixed text for this list.
        view.findViewById(R.id.no_conn_des2).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.no_conn_des)).setText("还未发布过视频");

        view.findViewById(R.id.sdk_currency_no_connect_config).setOnClickListener(this);
        view.findViewById(R.id.sdk_currency_btn_error_reload).setOnClickListener(this);

        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        // Fresco's image pipeline is paused while a fling settles and resumed when scrolling
        // stops; dragging leaves it unchanged.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initLocalData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
        }
    }


    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Restarts from page 1 as a refresh, which bypasses the mIsEnd check and clears the list only
     * when the reply arrives.
     */
    public void doRefresh() {
        mPage = 1;
        getData(mPage, true);
    }

    private void getData(final int page, final boolean isRefresh) {
        // Once the end is reached only refreshes get through; load-more and footer retries stop
        // here.
        if (mIsEnd && !isRefresh) {
            return;
        }


        isLoading = true;

        // With at least one post plus the footer (size 2 or more), the footer is switched to type
        // 1 while the request runs.
        if (mItems.size() - 1 > 0) {
            ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(1);
            mAdapter.notifyDataSetChanged();
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("uid", mUserId);
        params.put("type", 1 + "");

        // Headers are built from the endpoint path, the same params map and the method, so params
        // must be complete before this call.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/user/feedlist", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).zoneDynamic(headerMap, params).enqueue(new DefaultCallback<BasePostNews>() {
            @Override
            public void onResponse(BasePostNews data) {
                // Drops stale replies: if a refresh resets mPage to 1 while page 3 is in flight,
                // the page-3 reply arrives with page 3 against mPage 1 and is ignored.
                if (page != mPage) {
                    return;
                }
                mHasLoad = true;
                // On a refresh the old items are cleared only now, so the previous list stays on
                // screen until the new page arrives.
                if (isRefresh) {
                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                    scrollToTop();
                }

                // Computed before mPage++: with totalPage 3, the reply to page 3 sets mIsEnd.
                mIsEnd = data.totalPage == mPage;

                // Page 1 rebuilds the list from posts and adds a type-0 footer only when the page
                // had posts, so an empty result leaves mItems empty.
                if (mPage == 1) {
                    mItems.addAll(ToSpan(data.list));
                    if (data.list.size() > 0) {
                        mItems.add(new BaseFooterBean(0));
                    }
                } else {
                    // Later pages go before the footer. With 20 posts plus the footer (21 items),
                    // the new posts are inserted at index 20; with only the footer or nothing
                    // present, nothing is added.
                    if (mItems.size() - 1 > 0) {
                        mItems.addAll(mItems.size() - 1, ToSpan(data.list));
                    }
                }

                // A page with fewer than 20 posts, or a totalPage of 0, sets the footer to type 3.
                // Otherwise the list's mIsLoadingMore flag is reset to false.
                if (!(data.totalPage != 0 && data.list.size() >= 20)) {
                    if (mItems.size() > 0) {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(3);
                    }

                } else if (mItems.size() - 1 > 0) {
                    mAdapter.notifyItemRemoved(mItems.size() - 1);
                    mRecyclerView.mIsLoadingMore = false;
                }
                mPage++;
                mAdapter.notifyDataSetChanged();

                // The empty panel shows only when nothing was loaded; otherwise all three status
                // panels are hidden.
                if (mItems.size() == 0) {
                    mViewNoContent.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.GONE);
                }

                isLoading = false;

                // The listener gets 2 with true on success, and 2 with false in onFailure.
                if (mFreshStateListener != null) {
                    mFreshStateListener.onFreshState(2, true);
                }

            }

            @Override
            public void onFailure() {
                mHasLoad = true;
                // A failed refresh empties the list and shows the no-connection panel, whose
                // reload button calls getData again. A failed later page instead sets the footer
                // to type 2, which onItemClick treats as a retry.
                if (isRefresh) {
                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                    mViewLoading.setVisibility(View.GONE);
                    mViewNoContent.setVisibility(View.GONE);
                    mViewNoConnect.setVisibility(View.VISIBLE);
                } else {
                    if (mItems.size() - 1 > 0) {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(2);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                isLoading = false;

                if (mFreshStateListener != null) {
                    mFreshStateListener.onFreshState(2, false);
                }
            }
        });
    }

    /**
     * Fills display fields in place and returns the same list. Items with a post take its video
     * and have its title parsed, while others have their own content parsed, both through the
     * RichParser made in onCreate.
     */
    private ArrayList<BasePostNew> ToSpan(ArrayList<BasePostNew> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).post != null) {
                list.get(i).video = list.get(i).post.video;
                list.get(i).resContent = mParser.parseForDisplay(list.get(i).post.title, true);
            } else {
                list.get(i).resContent = mParser.parseForDisplay(list.get(i).content, true);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The config button opens a web page under the given title.
        if (v.getId() == R.id.sdk_currency_no_connect_config) {
            Yuba.requestWebViewActivity("公告", "https://www.site.example/api/v1/getCmsContent/3118");
        } else if (v.getId() == R.id.sdk_currency_btn_error_reload) {// 刷新
            // Reload swaps the no-connection panel for the animated loading panel, then refreshes
            // from page 1.
            mViewNoConnect.setVisibility(View.GONE);
            mViewLoading.setVisibility(View.VISIBLE);
            mAnimation.start();
            mPage = 1;
            getData(mPage, true);
        }
    }

    public void setFreshStateListener(OnFreshStateListener freshStateListener) {
        this.mFreshStateListener = freshStateListener;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
        // Only taps on the horizontal or vertical parent views count. A post that wraps a post
        // opens that post's detail; otherwise the feed detail screen opens by feedId.
        if (data instanceof BasePostNews.BasePostNew) {
            final BasePostNews.BasePostNew bpn = (BasePostNew) data;
            int viewId = view.getId();
            if (viewId == R.id.zone_video_horizontal_parent || viewId == R.id.zone_video_vertical_parent) {
                if (bpn.post != null) {
                    Yuba.openPostDetail(bpn.post.postId + "");
                } else {
                    DynamicDetailsActivity.start(getContext(), bpn.feedId, false);
                }
            }
        } else if (data instanceof BaseFooterBean) {
            BaseFooterBean basefb = (BaseFooterBean) data;
            // A type-2 footer retries the current page, but only with items present and a network
            // connection.
            if (basefb.type == 2
                    && mItems.size() != 0
                    && SystemUtil.isNetworkConnected(getContext())) {
                getData(mPage, false);
            }
        }
    }

    /**
     * Likes the feed item at position with dst_type 0; the local count and flag change only after
     * the server answers.
     */
    private void requestLikeDynamic(final int position) {
        final BasePostNew post = (BasePostNew) mItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", ((BasePostNew) mItems.get(position)).feedId + "");
        params.put("dst_type", "0");
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/like", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(header, params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                // The post was captured when the request was sent. Its current index is looked up
                // so the like state changes only while it is still in the list.
                int index = mItems.indexOf(post);
                if (index >= 0) {
                    post.isLiked = true;
                    post.likes++;
                    // The row is rebound at the post's current index.
                    mAdapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onFailure() {
                // On failure the row at the original index is rebound; the post's fields are left
                // as they were.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Same flow as requestLikeDynamic, but it sends feed_id as well as dst_id, and on success it
     * clears isLiked and decrements likes.
     */
    private void requestDisLikeDynamic(final int position) {
        final BasePostNew post = (BasePostNew) mItems.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("dst_id", ((BasePostNew) mItems.get(position)).feedId + "");
        params.put("dst_type", "0");
        params.put("feed_id", ((BasePostNew) mItems.get(position)).feedId + "");
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/likeCancel", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).likeCancel(header, params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                int index = mItems.indexOf(post);
                if (index >= 0) {
                    post.isLiked = false;
                    post.likes--;
                    mAdapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onFailure() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
        return false;
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while the list is empty, so nothing is paged past an empty or
        // failed first page.
        if (mItems.size() != 0) {
            getData(mPage, false);
        }
    }

    /**
     * The user id goes into the arguments, where initLocalData reads it back in onCreate.
     */
    public static ZoneVideoFragment newInstance(String userId) {
        ZoneVideoFragment zoneVideoFragment = new ZoneVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        zoneVideoFragment.setArguments(bundle);
        return zoneVideoFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyLoad() {
        // Needs both LazyFragment flags and no earlier load; onViewCreated calls it once the view
        // is set up.
        if (!mHasLoad && mIsFragmentVisible && mIsViewPrepared) {
            getData(mPage, true);
        }
    }
}
