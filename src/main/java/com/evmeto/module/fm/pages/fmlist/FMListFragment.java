/*
 * Shows a paged, pull-to-refresh list of albums for one category and passes the user's actions to
 * an FMListPresenter. initData reads the category id and type from the arguments and starts the
 * first load. The presenter then calls back through the FMListView methods to switch the status
 * view, deliver the first page or each following page, and say whether more pages exist. The
 * adapter and layout manager are created only when the first page arrives, so load-more gestures
 * before that just close the footer. The loading flag keeps at most one next-page request in
 * flight.
 */
package com.evmeto.module.fm.pages.fmlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.widget.DYPullUpAndDownHeader;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;
import com.evmeto.module.fm.widget.DYStatusView;
import com.evmeto.module.fm.widget.FMListItemDivider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FMListFragment extends MvpFragment implements DYIMagicHandler, FMListAdapter.OnItemClickListener, FMListView, DYStatusView.ErrorEventListener {

    private static final String typeKey = "key_type";
    private static final String cateIdKey = "key_cate_id";
    private RecyclerView recyclerView;
    private DYRefreshLayout refreshLayout;
    private DYStatusView statusView;
    private LinearLayoutManager layoutManager;

    private FMListAdapter adapter;
    /**
     * Set when a next-page request starts, and cleared by onMoreDataLoaded or
     * finishLoadMoreDelayed.
     */
    private boolean loading = false;
    /**
     * Mirrors the presenter's last setHasMore call; it starts true so the first load-more is
     * allowed.
     */
    private boolean hasMore = true;
    private String cateId;//分类id
    @TYPE
    private int type;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns null when cateId is null, so callers must check the result.
     */
    public static FMListFragment newInstance(@TYPE int type, String cateId) {
        if (cateId == null) {
            return null;
        }
        FMListFragment fragment = new FMListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(cateIdKey, cateId);
        bundle.putInt(typeKey, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves the type unset, so initData reads 0, which matches neither TYPE constant, and the
     * presenter takes its default branch.
     */
    @Nullable
    public static FMListFragment newInstanceByCate(String cateId) {
        if (cateId == null) {
            return null;
        }
        FMListFragment f = new FMListFragment();
        Bundle b = new Bundle();
        b.putString(cateIdKey, cateId);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fm_list, container, false);
        initViews(root);

        return root;
    }


    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        recyclerView.addItemDecoration(new FMListItemDivider(DYDensityUtils.dip2px(10.0F)));

        refreshLayout = (DYRefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new DYPullUpAndDownHeader(getContext()));

        statusView = (DYStatusView) root.findViewById(R.id.statusView);
        statusView.setErrorListener(this);

        initListeners();
    }


    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((FMListPresenter) presenter).loadFirstPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Before the first page creates the layout manager, or once the presenter has
                // reported no more data, the load-more gesture is just closed.
                if (layoutManager == null || !hasMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    int last = layoutManager.findLastVisibleItemPosition();
                    int count = layoutManager.getItemCount();
                    // The next page is requested only when the last row is visible and at least
                    // one full page is listed; e.g. with PAGE_SIZE 20 and 12 albums, count 12 <
                    // 20, so the footer is closed.
                    if (last == count - 1 && count >= FMListPresenter.PAGE_SIZE) {
                        loadMore();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;

        ((FMListPresenter) presenter).loadNextPage();
    }

    @Override
    public void showLoadingView() {
        statusView.showLoadingView();
    }

    @Override
    public void showEmptyView() {
        statusView.showEmptyView();
    }

    @Override
    public void showErrorView() {
        statusView.showErrorView();
    }

    @Override
    public void hideStatusView() {
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(List<Album> albums) {
        if (adapter == null) {
            // The first delivered list becomes the adapter's data; later first-page loads go
            // through updateData(albums, true), while next pages use false.
            this.adapter = new FMListAdapter(albums);
            adapter.setOnItemClickListener(this);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(albums, true);
        }
        // Ends the pull-to-refresh animation started by the refresh listener.
        refreshLayout.finishRefresh();
    }


    @Override
    public void onMoreDataLoaded(List<Album> albums) {
        if (adapter != null) {
            adapter.updateData(albums, false);
        }
        loading = false;

        refreshLayout.finishLoadMore();
    }


    @Override
    public void setHasMore(boolean has) {
        hasMore = has;
        if (hasMore) {
            refreshLayout.setNoMoreData(false);
        } else {
            // With no more pages, the footer switches to its no-more-data state; a later refresh
            // resets it through setHasMore(true).
            refreshLayout.setNoMoreDataDelayed();
        }
    }


    @Override
    public void finishLoadMoreDelayed() {
        loading = false;
        // Called when a next page fails; it closes the footer after a 1000 ms delay, passing false
        // for both flags.
        refreshLayout.finishLoadMore(1000, false, false);
    }

    @Override
    public void onItemClick(Album album, int position) {
        if (album != null) {
            FMDetailActivity.showAlbumDetail(album.albumId, getActivity());
        }
    }


    @Override
    protected String getPageClsName() {
        return getResources().getString(R.string.fm_list);
    }

    /**
     * Retrying from the error view reloads the first page as a non-refresh, so the loading view is
     * shown again.
     */
    @Override
    public void onRetryClick() {
        ((FMListPresenter) presenter).loadFirstPage(false);
    }

    public FMListPresenter newPresenter() {
        return new FMListPresenter();
    }

    /**
     * Runs the first load; without arguments, cateId stays null and type stays 0.
     */
    @Override
    protected void initData() {
        Bundle b = getArguments();
        if (b != null) {
            cateId = b.getString(cateIdKey);
            type = b.getInt(typeKey);
        }
        if (this.presenter != null) {
            ((FMListPresenter) this.presenter).loadAlbums(type, cateId);
        }
    }


    /**
     * Values passed as type and stored by both fragment and presenter; TYPE_CATEGORY selects the
     * category album request, and every other value selects the FM album request.
     */
    public @interface TYPE {

        /**
         * 分类下的电台
         */
        int TYPE_CATEGORY = 1;

        int TYPE_FM = 2;
    }
}
