/*
 * One lazily loaded page of a rank list. The rank type is read from the arguments in onAttach and
 * passed to the presenter in onViewCreated. Data is requested only once both the view exists and
 * the page is visible, because the pager's visibility hint can arrive before or after view
 * creation. The presenter reports back through the RankView methods, which switch the status view
 * between loading, error and the list. Pull-to-refresh and retry both go through requestData, and
 * the refresh flag decides whether the loading view appears.
 */
package com.evmeto.module.fm.pages.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.widget.DYPullUpAndDownHeader;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.widget.DYStatusView;
import com.evmeto.module.fm.widget.FMListItemDivider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FMRankFragment extends MvpFragment implements RankView , DYStatusView.ErrorEventListener , OnRefreshListener {

    private static final String RANK_TYPE_KEY = "key_rank_type";
    private DYRefreshLayout refreshLayout;
    private DYStatusView statusView;
    private RecyclerView recyclerView;
    private RankListAdapter adapter;
    @RankType
    private int rankType;

    /**
     * needsLoad is cleared after the first load; viewCreated is set once the presenter has its
     * rank type.
     */
    private boolean needsLoad = true;
    private boolean viewCreated = false;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance(@RankType int rankType) {
        FMRankFragment fragment = new FMRankFragment();
        Bundle b = new Bundle();
        b.putInt(RANK_TYPE_KEY, rankType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreateView has run, so loading is deferred to
        // tryLoadData's guard.
        tryLoadData(isVisibleToUser);
    }

    // Loads once, the first time the page is visible after its view exists
    private void tryLoadData(boolean isVisibleToUser) {
        // If the page becomes visible before its view exists, this is skipped and onViewCreated
        // retries with the current hint. needsLoad is cleared before the request, so later
        // visibility changes never reload the page; only refresh and retry do.
        if (needsLoad && isVisibleToUser && viewCreated) {
            needsLoad = false;
            requestData(false);
        }

    }

    /**
     * Values 1, 2 and 3 are the same numbers FMRankActivity passes to newInstance, in tab order.
     */
    public @interface RankType {
        int TYPE_DAILY = 1;
        int TYPE_TOTAL = 3;
        int TYPE_WEEKLY = 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_rank, container, false);
        refreshLayout = (DYRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new DYPullUpAndDownHeader(getContext()));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        statusView = (DYStatusView) view.findViewById(R.id.statusView);
        statusView.setErrorListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, because the presenter always fetches one fixed batch
        // and never pages.
        refreshLayout.setEnableLoadMore(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RankPresenter) presenter).setRankType(rankType);
        viewCreated = true;
        // This covers the case where the page was already visible before its view was created.
        tryLoadData(getUserVisibleHint());
    }

    public RankPresenter newPresenter() {
        return new RankPresenter();
    }

    private void requestData(boolean isRefresh) {
        ((RankPresenter) presenter).loadData(isRefresh);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // If no arguments are present, the type becomes -1; newInstance always sets them.
        rankType = bundle != null ? bundle.getInt(RANK_TYPE_KEY) : -1;
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void showLoading() {
        statusView.showLoadingView();
    }

    @Override
    public void showError() {
        statusView.showErrorView();
    }

    @Override
    public void showEmpty() {
        statusView.showEmptyView();
    }

    @Override
    public void showList(List<RankAlbumItem> list) {
        // The first call builds the adapter, layout manager and divider once. Later calls only
        // replace the data, so the divider is never added twice.
        statusView.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new RankListAdapter(list, rankType);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // The 40 dp divider value is converted to pixels for the current screen density.
            recyclerView.addItemDecoration(new FMListItemDivider(DYDensityUtils.dip2px(40.0f)));
        } else {
            adapter.setData(list);
        }
    }

    @Override
    public void appendList(List<RankAlbumItem> data) {
        // Appended items are dropped until a first list has created the adapter.
        if (adapter != null) {
            adapter.addData(data);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Passing true suppresses the loading view; the presenter ends the refresh header when the
        // response arrives.
        requestData(true);
    }

    @Override
    public void onRetryClick() {
        // Passing false shows the full loading view again in place of the error view.
        requestData(false);
    }
}
