/*
 * Shows a paged grid of list entries for one tag and category, loading pages of 20 through a
 * presenter and repository, with pull-to-refresh and load-more. The ids arrive as arguments, and
 * initViews sets up the grid and the presenter. updateList and showFailView are the contract
 * methods for results. offset counts the entries requested so far, and hasMore gates load-more: it
 * is cleared when a request starts and set again when a full page arrives or a request fails.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import tv.douyu.control.adapter.GloryThirdListAdapter;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.GloryThirdListContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.GloryThirdListRepository;
import tv.douyu.nf.presenter.GloryThirdListPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.webview.H5WebActivity;

public class GloryThirdListFragment extends PullRefreshFragment implements GloryThirdListContract.View {
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GloryThirdListAdapter adapter;

    private GloryThirdListPresenter presenter;


    private String cateId;
    private String tagId;
    private int offset;
    private boolean hasMore;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    /**
     * Keeps both ids in the argument bundle, which survives fragment recreation, rather than only
     * in fields.
     */
    public static GloryThirdListFragment newInstance(String tagId, String cateId) {
        GloryThirdListFragment reFragment = new GloryThirdListFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putString("cateId", cateId);
        reFragment.setArguments(args);
        return reFragment;
    }

    /**
     * The ids are read before the adapter is built, because the adapter takes cateId. doRefresh,
     * retry and onDestroy all dereference presenter, so getTabView has to run here first.
     */
    @Override
    protected void initViews() {
        super.initViews();
        cateId = getArguments().getString("cateId");
        tagId = getArguments().getString("tagId");
        offset = 0;
        initRecyclerView();
        getTabView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * A null or empty cateId means no first page is requested, so the list stays empty until a
     * refresh or a retry.
     */
    private void getTabView() {
        presenter = new GloryThirdListPresenter();
        presenter.bindView(this);
        presenter.setRepository(new GloryThirdListRepository(getContext()));
        if (!TextUtils.isEmpty(cateId)) {
            presenter.loadThirdList(tagId, cateId, 0, 20);
        }
    }

    /**
     * The layout manager is cast to GridLayoutManager, so the layout must declare one. Items of
     * view type 3 get span size 2 and all other items get 1.
     */
    private void initRecyclerView() {
        adapter = new GloryThirdListAdapter(cateId, null);
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型 3 的条目占满整行
                return adapter != null && adapter.getItemViewType(position) == 3 ? 2 : 1;
            }
        });
        mRecyclerView.addItemDecoration(new SimpleItemDecoration());
    }

    /**
     * Spaces type-1 items with the top and bottom spacing, plus half the side spacing on the edge
     * facing the neighbour. Adjacent items are thus separated by about one side spacing, with
     * nothing at the outer edges; 12 px gives 6 px on each side, and an odd value loses a pixel to
     * integer division.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * getResources needs an attached host, which holds because initRecyclerView builds this
         * decoration from initViews.
         */
        private int topSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int sideSpacing = (int) getResources().getDimension(R.dimen.nf_dp_6);
        private int bottomSpacing = (int) getResources().getDimension(R.dimen.nf_dp_4);

        public SimpleItemDecoration() {}

        /**
         * 在当前 column 是否是左边列， 默认每个 group 流都是从左向右进行
         */
        private boolean isLeftColumn(int adapterPosition) {
            if (adapter == null) {
                return true;
            }
            int slotsBefore = DataConvert.countSlotsBefore(
                    adapter.getItem(adapterPosition), adapter.getData());
            return slotsBefore % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int adapterPosition = layoutManager.getPosition(view);
            if (parent.getAdapter().getItemViewType(adapterPosition) == 1) {
                if (isLeftColumn(adapterPosition)) {
                    outRect.set(0, topSpacing, sideSpacing / 2, bottomSpacing);
                } else {
                    outRect.set(sideSpacing / 2, topSpacing, 0, bottomSpacing);
                }
            }
        }
    }


    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public void updateList(List<WrapperModel> wrapperModels) {
        if (wrapperModels != null) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore();
                }
            }
            // doRefresh empties the adapter first, so a refreshed first page replaces the data
            // here instead of being appended.
            if (!hasData()) {
                adapter.setData(wrapperModels);
            } else {
                adapter.addData(wrapperModels);
            }

            if (wrapperModels.size() >= 20) {
                hasMore = true;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setNoMoreData(false);
                }
            } else if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreDataDelayed();
            }
            offset += 20;
        } else if (loadEmpty != null && offset == 0) {
            loadEmpty.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.VISIBLE);
            empty_retry.setVisibility(View.GONE);
        }

        // The grid is hidden whenever the adapter is empty, whichever branch above ran.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(hasData() ? View.VISIBLE : View.GONE);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_glory_third_list;
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    /**
     * Clears the adapter and resets paging, so the reply to this first-page request goes through
     * setData. hasMore stays false until that page arrives.
     */
    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        hasMore = false;
        adapter.setData(null);
        offset = 0;
        presenter.loadThirdList(tagId, cateId, 0, 20);
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                mRefreshLayout.finishLoadMore(1000, false, false);
            } else {
                hasMore = false;
                presenter.loadThirdList(tagId, cateId, offset, 20);
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void showFailView(String msg) {
        super.showFailView(msg);
        if (!hasMore) {
            hasMore = true;
        }
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.network_disconnect));
        } else {
            offset = 0;
            presenter.loadThirdList(tagId, cateId, 0, 20);
        }
    }

    @OnClick(R.id.more)
    public void more() {
        H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }
}
