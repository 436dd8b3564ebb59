/*
 * Base list fragment that inflates a refresh layout around a grid RecyclerView, plus loading,
 * failed, empty, nearby-empty and no-permission panels, and switches among them through showView.
 * Subclass hooks (getPresenter, getRepository, getAdapter, getChannelType, getFetchId2, getParams)
 * feed presenter.fetchData. Results come back through onReceiveData, which replaces or appends
 * adapter data and may first splice in adverts. The shared fields page (offset for the next
 * request) and canLoadMore (guard against stacked load-more requests) are reset by first loads and
 * re-armed when a response or failure arrives. Loads start when the tab becomes visible with an
 * empty adapter, and on pull-to-refresh, retry or scrolling to the bottom.
 */
package tv.douyu.nf.fragment.mz.base;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.widget.DYPullUpAndDownHeader;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.fragment.BaseFragment;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.mz.MZAdvertiseUtil;
import tv.douyu.nf.presenter.mz.MZBaseListView;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;
import tv.douyu.nf.utils.DataConvert;

public abstract class MZBaseFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener, OnRefreshListener, MZBaseContract.View, MZBaseListView {
    private static final String TAG = MZBaseFragment.class.getSimpleName();
    /**
     * Minimum seconds between accepted pull-to-refreshes. It is static, so every instance shares
     * it, and each onCreateView overwrites it from AppConfig.
     */
    static long refreshInterval = 30;
    @InjectView(R.id.refresh_layout)
    DYRefreshLayout mRefreshLayout;
    @InjectView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loadingView;
    @InjectView(R.id.load_failed)
    View loadFailedView;
    @InjectView(R.id.load_empty)
    View loadEmptyView;
    @InjectView(R.id.np_permission)
    View noPermissionView;
    @InjectView(R.id.load_near_empty)
    View loadNearEmptyView;
    @InjectView(R.id.empty_message)
    protected TextView mEmptyMessage;
    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;
    /**
     * True only from the end of onCreateView until onDestroyView. setUserVisibleHint checks it, so
     * visibility changes while the views do not exist start no load.
     */
    protected boolean isReady = false;
    /**
     * Epoch milliseconds of the last accepted refresh. Starting at 0 lets the first
     * pull-to-refresh pass the interval check.
     */
    long lastRefreshTime = 0;
    /**
     * Offset sent with the next fetch. It is 0 for a first load, and afterwards the running count
     * that DataConvert.countByType reports for the channel type.
     */
    protected int page = 0;
    /**
     * Guard against stacked load-more requests. It is cleared just before loadMore, and set again
     * by onReceiveData, by a failure in showView(2), by retry and by refresh.
     */
    protected boolean canLoadMore = true;
    /**
     * Connectivity seen when the failure panel was last shown. It picks that panel's texts and the
     * page errorMore opens, and starts as true.
     */
    private boolean isNetworkAvailable = true;
    private int appBarOffset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MasterLog.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.nf_mzbase_fragment, container, false);
        // Injection must come before every use of mRefreshLayout and recyclerView below, because
        // they are null until ButterKnife fills them.
        ButterKnife.inject(this, view);
        mRefreshLayout.setRefreshHeader(new DYPullUpAndDownHeader(getContext()));
        // Long.parseLong throws NumberFormatException if the configured value is not a plain
        // integer, which aborts view creation.
        refreshInterval = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        initRefreshLayout();
        initRecyclerView();
        initData();
        // isReady is set only after the adapter and refresh layout are wired, so the
        // onVisibilityChanged call below can reach loadFirst.
        isReady = true;
        // The presenter gets a repository and this view only when getRepository returns non-null.
        // Otherwise later fetchData calls reach a presenter this fragment never bound.
        if (getRepository() != null) {
            getPresenter().setRepository(getRepository());
            getPresenter().bindView(this);
        }
        // A visibility hint set before the view existed was ignored by setUserVisibleHint, so it
        // is replayed here with the current hint.
        onVisibilityChanged(getUserVisibleHint());
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.debug(TAG, "onAttach");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        MasterLog.debug(TAG, "onDetach");
        // Presenter teardown happens on detach rather than in onDestroyView, so the presenter
        // outlives a destroyed and recreated view while the fragment stays attached.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MasterLog.debug(TAG, "onDestroyView");
        // Clearing isReady before releaseResources stops setUserVisibleHint from starting loads
        // against views being released.
        isReady = false;
        releaseResources();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.debug(TAG, "setUserVisibleHint=" + isVisibleToUser);
        if (isReady) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        MasterLog.debug(TAG, "isVisible" + isVisibleToUser);
        if (isVisibleToUser) {
            if (getAdapter() != null) {
                // A load starts only when the adapter holds no items, so switching back to a
                // filled tab keeps its data. A null adapter skips loading entirely.
                if (getAdapter().getData() == null || (getAdapter().getData() != null && getAdapter().getData().size() == 0)) {
                    loadFirst();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    private boolean checkLocationPermission() {
        // Needs both the permission check for request code 15 and a live connection. Failing
        // either returns false without changing the visible panel.
        boolean isHaspermission = false;
        // 15 为定位权限的请求码
        if (DYPermissionUtils.checkPermission(this, 15) && NetUtil.isConnected(getContext())) {
            isHaspermission = true;
        } else {
            MasterLog.debug(TAG, "getLocation fail return");
        }
        return isHaspermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 15, an all-granted result retries the first load, and anything else
            // shows the no-permission panel (state 5).
            case 15:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    loadFirst();
                } else {
                    showView(5);
                }
                break;
        }
    }

    //页卡重新显示、第一次加载、刷新
    private void loadFirst() {
        MasterLog.debug(TAG, "==loadFirst== : getFetchId=" + getFetchId2().toString());
        // When offline, the failure panel (state 2) is shown instead of sending a request. If
        // items are already listed, that state only stops the spinners.
        if (!NetUtil.isConnected(getContext())) {
            showView(2);
            return;
        }
        // Only an MZNearBasePresenter needs location, so any other presenter fetches at once. When
        // the check fails nothing is requested and page keeps its value.
        if (!(getPresenter() instanceof MZNearBasePresenter) || checkLocationPermission()) {
            page = 0;
            // Type 1 marks a first load, which onReceiveData answers by replacing the adapter
            // data. 20 is the page size and also the threshold used to decide whether more data
            // exists.
            getPresenter().fetchData(1, page, 20, getChannelType(), getFetchId2(), getParams());
        }
    }

    private void loadMore() {
        MasterLog.debug(TAG, "==loadMore== : getFetchId()=" + getFetchId2().toString());
        if (!(getPresenter() instanceof MZNearBasePresenter) || checkLocationPermission()) {
            // Type 2 appends, and page is the running offset. After a first load counted 20 items,
            // this requests from offset 20.
            getPresenter().fetchData(2, page, 20, getChannelType(), getFetchId2(), getParams());
        }
    }

    /**
     * 加载到数据后的回调
     */
    @Override
    public void onReceiveData(final int type, final List<WrapperModel> list) {
        MasterLog.debug(TAG, "==onReceiveData==");
        // A null or empty list changes no data. The checks after this block handle the empty
        // load-more case.
        if (list != null && list.size() > 0) {
            if (type == 1) {
                // An advert id of -1 means no adverts. Any other id defers setting the data until
                // the advert request calls back.
                if (getAdvertiseId() != -1) {
                    MZAdvertiseUtil.loadAdvertise(
                            getAdvertiseId(),
                            new LiveAllFragment.Advertiseinterface() {
                                @Override
                                public void onAdsLoaded(List<AdvertiseBean> advertises) {
                                    if (advertises != null) {
                                        MasterLog.debug(TAG, "advertises is size=" + advertises.size());
                                        // At most one advert is placed per entry of AD_POSITIONS.
                                        // With 5 adverts and 3 positions, only the first 3 are
                                        // used.
                                        for (int i = 0; i < Math.min(advertises.size(), ConstantType.AD_POSITIONS.length); i++) {
                                            // The index is computed on the list as already changed
                                            // by earlier insertions, so later positions account
                                            // for adverts placed before them. An index of 0 or
                                            // less inserts nothing.
                                            int realAdvertisePageIndex = DataConvert.indexOfNthOfType(list, ConstantType.AD_POSITIONS[i], getChannelType());
                                            MasterLog.debug(TAG, "realADPosition=" + realAdvertisePageIndex);
                                            if (realAdvertisePageIndex > 0) {
                                                // 把广告插入到计算出的真实位置
                                                list.add(realAdvertisePageIndex, new WrapperModel(2, advertises.get(i)));
                                            }
                                        }
                                    } else {
                                        MasterLog.debug(TAG, "advertises is null");
                                    }

                                    if (getAdapter() != null) {
                                        getAdapter().setData(list);
                                        // page takes what DataConvert.countByType reports for the
                                        // channel type over the whole list, making it the offset
                                        // for the next load-more.
                                        page = DataConvert.countByType(list, getChannelType());
                                    }
                                    // The extra argument is accepted by showView's varargs, but
                                    // state 6 does not read it.
                                    showView(6, 1);
                                    onDataUpdated();
                                    canLoadMore = true;
                                    onListUpdated(list, page);
                                }
                            },
                            getFetchId2());
                } else {
                    // Without adverts, a null adapter skips the update and the visible panel stays
                    // unchanged.
                    if (getAdapter() != null) {
                        getAdapter().setData(list);
                        page = DataConvert.countByType(list, getChannelType());
                        onListUpdated(list, page);
                        onDataUpdated();
                        showView(6, 1);
                    }
                }
            } else {
                if (getAdapter() != null && list.size() > 0) {
                    getAdapter().addData(list);
                    // Load-more adds the batch's count to page. For example, page 20 plus a batch
                    // counted as 15 gives 35.
                    page += DataConvert.countByType(list, getChannelType());
                    onListUpdated(list, page);
                    showView(6);
                }
            }
            // This is judged on the received batch only. A count of 20 or more keeps load-more
            // open, and fewer marks the end of the data.
            if (DataConvert.countByType(list, getChannelType()) >= 20) {
                mRefreshLayout.setNoMoreData(false);
            } else {
                mRefreshLayout.setNoMoreDataDelayed();
            }
        }
        // An empty load-more answer ends loading. An empty first-load answer only re-arms
        // canLoadMore below.
        if ((null == list || list.isEmpty()) && type == 2) {
            mRefreshLayout.setNoMoreDataDelayed();
        }
        canLoadMore = true;

    }

    private void initRecyclerView() {

        // The layout manager that the layout declares for recycler_view must be a
        // GridLayoutManager, or the cast after the decoration is added throws ClassCastException.
        recyclerView.setAdapter(getAdapter());

        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // All view types not listed, and every position while the adapter is null, take 1
                // span.
                if (getAdapter() != null) {
                    int itemViewType = getAdapter().getItemViewType(position);
                    // 这些类型占满整行
                    if (itemViewType == 2 ||
                            itemViewType == 3 ||
                            itemViewType == 7 ||
                            itemViewType == 4 ||
                            itemViewType == 6 ||
                            itemViewType == 8 ||
                            itemViewType == 14 ||
                            itemViewType == 16 ||
                            itemViewType == 22 ||
                            itemViewType == 32 ||
                            itemViewType == 20 ||
                            itemViewType == 33
                            ) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bottom is reached when extent plus offset meets the range, e.g. 800 + 1200
                // >= 2000. Load-more also needs at least 20 items, a full first page.
                if ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange() && getAdapter() != null && getAdapter().getData().size() >= 20) {
                    // canLoadMore keeps repeated scroll events at the bottom from sending more
                    // than one request. When offline, a toast is shown and the flag stays set for
                    // the next try.
                    if (canLoadMore) {
                        if (!NetUtil.isConnected(getContext())) {
                            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                            return;
                        }
                        canLoadMore = false;
                        loadMore();
                    }

                }
                // This subclass hook runs on every scroll, except when the offline toast above
                // returns early.
                onRecyclerScrolled(recyclerView, dx, dy);
            }
        });

    }


    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        // isLoadMoreEnabled is read only here, so a later change in its result does not affect
        // this layout.
        if (isLoadMoreEnabled()) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Nested scrolling is switched on only from API 21, where the View method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRefreshLayout.setNestedScrollingEnabled(true);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            // When offline, the spinner closes at once with a toast, and lastRefreshTime is left
            // unchanged.
            refreshLayout.finishRefresh();
            return;
        }
        // 距上次刷新不足 refreshInterval 秒时不重新请求
        if ((System.currentTimeMillis() - lastRefreshTime) < refreshInterval * 1000) {
            // With refreshInterval 30, a pull 12 s after the last one gives 12000 < 30000, so only
            // the spinner closes.
            refreshLayout.finishRefresh();
            return;
        }
        // The time is recorded before the request, so even a failed load blocks another refresh
        // for the interval.
        lastRefreshTime = System.currentTimeMillis();
        page = 0;
        loadFirst();
        canLoadMore = true;
        // The subclass's loadData runs after loadFirst has sent the list request, and gets the
        // layout that triggered the refresh.
        loadData(refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // While a load-more is pending, another pull sends nothing.
        if (canLoadMore) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                // canLoadMore stays true when offline, so the next pull tries again.
                mRefreshLayout.finishLoadMore(1000, false, false);//第一个参数表示延时
                return;
            }
            canLoadMore = false;
            loadMore();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        appBarOffset = i;
        if (mRefreshLayout != null) {
            // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Each
            // crossing of that boundary toggles it once.
            if (i == 0 && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (i != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * 子类需要重新该方法
     */
    public abstract void initData();

    /**
     * Hides every panel and the list. Each view is null-checked, so after reset has cleared the
     * fields, that view is simply skipped.
     */
    private void hideAllViews() {
        MasterLog.debug(TAG, "hideAllViews");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }

        if (loadEmptyView != null) {
            loadEmptyView.setVisibility(View.GONE);
        }

        if (loadNearEmptyView != null) {
            loadNearEmptyView.setVisibility(View.GONE);
        }

        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.GONE);
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * States: 1 loading, 2 failed, 3 empty, 4 nearby empty, 5 no permission, 6 list, 7 finish
     * refresh and load-more. States 1, 3, 4 and 5 hide every other view first, and so does 2
     * while the list is empty.
     */
    @Override
    public void showView(int type, Object... params) {
        switch (type) {
            case 1:// 加载中
                hideAllViews();
                if (loadingView != null) {
                    MasterLog.debug(TAG, "showLoading");
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:// 加载失败
                if (loadFailedView != null) {
                    MasterLog.debug(TAG, "showFailView");
                    // With no items yet, the full failure panel replaces everything. With items
                    // already listed, the list stays and only pending spinners are stopped.
                    if (getListAdapter() == null || getListAdapter().getItemCount() <= 0) {
                        hideAllViews();
                        loadFailedView.setVisibility(View.VISIBLE);
                        // Connectivity is checked at the moment of failure. This value picks the
                        // tip and button texts here and the route that errorMore opens.
                        isNetworkAvailable = NetUtil.isConnected(loadFailedView.getContext());
                        if (mErrorTipTv != null) {
                            mErrorTipTv.setText(isNetworkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                        }
                        if (more != null) {
                            more.setText(isNetworkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                        }
                    } else {
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore(1000, false, false);//第一个参数表示延时
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                    if (!canLoadMore) {
                        canLoadMore = true;// 加载异常，也允许重新上拉加载
                    }

                }
                break;
            case 3:// 数据为空
                hideAllViews();
                if (loadEmptyView != null) {
                    MasterLog.debug(TAG, "showEmpty");
                    loadEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:// 附近为空
                hideAllViews();
                if (loadNearEmptyView != null) {
                    MasterLog.debug(TAG, "showNearEmpty");
                    loadNearEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 5:// 无权限
                hideAllViews();
                if (noPermissionView != null) {
                    MasterLog.debug(TAG, "showNoPermission");
                    noPermissionView.setVisibility(View.VISIBLE);
                }
                break;
            case 6:// 加载成功
                // 列表已显示或没有数据时不处理
                if (mRefreshLayout != null && mRefreshLayout.getVisibility() == View.VISIBLE && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE || getListAdapter() == null || getListAdapter().getItemCount() <= 0) {
                    break;
                }
                // Because && binds tighter than ||, the skip above applies when the refresh layout
                // and list are both already visible, or when the adapter is null or empty. Only
                // otherwise are the panels hidden and the list shown.
                hideAllViews();


                if (mRefreshLayout != null) {
                    MasterLog.debug(TAG, "mRefreshLayout set VISIBLE");
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (recyclerView != null) {
                    MasterLog.debug(TAG, "showRecycleView");
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 7:// 结束刷新和加载更多
                if (mRefreshLayout != null) {
                    MasterLog.debug(TAG, "completePullRefresh");
                    // Spinners are finished only while the refresh layout is visible. If another
                    // panel covers it, they are left as they are.
                    if (mRefreshLayout.getVisibility() == View.VISIBLE) {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public BaseAdapter getListAdapter() {
        // The contract's adapter accessor returns the subclass adapter directly, so both may be
        // null.
        return getAdapter();
    }


    @OnClick(R.id.more)
    public void errorMore() {
        Bundle bundle = new Bundle();
        // pluginState is "1" when the plugin named "nettool" is disabled and "0" otherwise, and it
        // travels to the hybrid page in the bundle.
        bundle.putString("pluginState", DYPluginManager.getInstance().isPluginDisabledByName("nettool") ? "1" : "0");
        // The route follows isNetworkAvailable as recorded by the last failure panel. Before any
        // failure it holds its initial true, so the first route is used.
        HybridActivity.start(getContext(),
                isNetworkAvailable ?
                        "/#/nav/n4/network-diagnosis" :
                        "/#/nav/n4/network-anomaly-help", bundle);
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        // Retry works like a refresh, but without the interval check or loadData: page is reset,
        // the first load is sent, and the guard is re-armed.
        page = 0;
        loadFirst();
        canLoadMore = true;
    }

    @OnClick(R.id.hot_reco_btn)
    public void onClickNearRecoBtn() {
        // Nothing is posted unless the first parameter is an MZNearIdBean. The event carries that
        // bean together with the fetch id.
        if (getParams()[0] instanceof MZNearIdBean) {
            MZNearIdBean mzNearIdBean = (MZNearIdBean) getParams()[0];
            EventBus.getDefault().post(new NearEmpty2HotEvent(getFetchId2(), mzNearIdBean));
        }
    }

    @Override
    public Context mzGetContext() {
        return getContext();
    }

    /**
     * 返回需要的参数，取传递过来的对象，需要拿到强转
     */
    public abstract Object[] getParams();

    /**
     * A value of -1 turns off advert loading in onReceiveData. Any other value is passed to
     * MZAdvertiseUtil.loadAdvertise.
     */
    public abstract int getAdvertiseId();

    /**
     * Called on every load, while setRepository and bindView run once in onCreateView, so it
     * should return the same instance each time.
     */
    public abstract MZBaseContract.Presenter getPresenter();

    /**
     * 加载更多
     */
    public abstract boolean isLoadMoreEnabled();

    /**
     * Passed to fetchData, and used by DataConvert to count and place items of this channel.
     */
    public abstract int getChannelType();

    /**
     * 数据加载返回后的回调，可以对数据做针对型处理
     */
    protected void onDataUpdated() {
    }


    /**
     * 列表数据更新后的回调
     */
    protected void onListUpdated(List<WrapperModel> list, int offsetType) {

    }

    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {

    }


    /**
     * Used for the list, span sizes and decoration. The callers here check for null before
     * touching it.
     */
    public abstract BaseAdapter<WrapperModel> getAdapter();

    /**
     * 页卡onResume时的回调
     */
    protected void onFragmentResume() {
    }


    /**
     * Returning null skips presenter binding in onCreateView.
     */
    public abstract BaseRepository<Observable<List<WrapperModel>>> getRepository();

    /**
     * Called on each accepted pull-to-refresh, after the list request.
     */
    public abstract void loadData(RefreshLayout refreshLayout);

    /**
     * Called from onDestroyView after isReady is cleared.
     */
    public abstract void releaseResources();

    /**
     * Passed to fetchData, the advert loader and the near-empty event. loadFirst and loadMore log
     * its toString, so it must not be null.
     */
    public abstract Object getFetchId2();


    /**
     * Spaces grid cells by column. Offsets are in pixels, taken from dimension resources read when
     * initRecyclerView creates the decoration.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpace = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int sideSpace = (int) getResources().getDimension(R.dimen.nf_dp_6);
        private int bottomSpace = (int) getResources().getDimension(R.dimen.nf_dp_4);

        private boolean isLeftColumn(int position) {
            if (getAdapter() != null) {
                // The column comes from the parity of DataConvert.countSlotsBefore over the data,
                // not from the adapter position. A count of 0 or 2 gives left, 1 or 3 gives right.
                int dataPositon = DataConvert.countSlotsBefore(getAdapter().getItem(position), getAdapter().getData());
                return dataPositon % 2 == 0;
            }
            return true;
        }

        /**
         * 根据左右两列来设置Space
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            switch (viewType) {
                case 1:
                case 5:
                    // 数据中是从0开始的，所以左侧列的position是偶数
                    if (isLeftColumn(position)) {
                        // Left cells get no outer inset and half of sideSpace on the inner edge,
                        // and right cells the mirror. The gap between columns therefore totals
                        // sideSpace, e.g. 6 + 6 = 12 px.
                        outRect.set(0, topSpace, sideSpace / 2, bottomSpace);
                    } else {
                        outRect.set(sideSpace / 2, topSpace, 0, bottomSpace);
                    }
                    break;
                case 12:
                case 13:
                    if (isLeftColumn(position)) {
                        // Types 12 and 13 use the nf_dp_5 value on the outer edge, half of it
                        // inside, and no bottom inset. Other view types keep the zero offsets
                        // RecyclerView passes in.
                        outRect.set((int) getResources().getDimension(R.dimen.nf_dp_5), (int) getResources().getDimension(R.dimen.nf_dp_8), (int) getResources().getDimension(R.dimen.nf_dp_5) / 2, 0);
                    } else {
                        outRect.set((int) getResources().getDimension(R.dimen.nf_dp_5) / 2, (int) getResources().getDimension(R.dimen.nf_dp_8), (int) getResources().getDimension(R.dimen.nf_dp_5), 0);
                    }
                    break;
            }
        }
    }


    @OnClick(R.id.setting)
    public void clickSetting() {
        // Opens the system settings screen.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
