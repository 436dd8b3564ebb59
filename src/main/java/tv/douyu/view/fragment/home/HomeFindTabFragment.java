/*
 * A pull-to-refresh tab that lists WrapperModel items in a RecyclerView and drives loading through
 * a presenter. onAttach builds the presenter and its repository. Visibility changes, resume, pull
 * refresh, retry and preference changes then call loadData or loadMore on it, each after a network
 * check. Results come back through showData, which refills the models list the adapter was built
 * on, and through showCount. Action bar state from the tab interface is cached in fields, so it
 * can be applied once the views exist.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.IHomeTab;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.view.HomeActionBarView;
import tv.douyu.view.view.lazyviewpager.LazyFragmentPagerAdapter;

/**
 * home 发现
 */
public class HomeFindTabFragment extends PullRefreshFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, IHomeTab, HomeFindContract.View, LazyFragmentPagerAdapter.Laziable {

    @InjectView(R.id.find_rcv)
    RecyclerView mFindRv;

    @InjectView(R.id.home_actionbar_view)
    HomeActionBarView mHomeActionBarView;

    /**
     * The adapter keeps the models list it was built with, so showData clears and refills that
     * same list rather than replacing it.
     */
    private HomeFindAdapter adapter;
    private List<WrapperModel> models;

    private HomeFindPresenter presenter;
    private NewHomeFindRespository repository;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    /**
     * Cached action bar state: setTabState writes it even before the views exist, and initViews2
     * replays it when they are built.
     */
    private boolean gameCenterIconShown = true;
    private boolean gameCenterIconActive = false;

    public static HomeFindTabFragment newInstance() {
        return new HomeFindTabFragment();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the custom_category key triggers a reload; presenter is still null before onAttach.
        if ("custom_category".equals(key) && presenter != null) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show(R.string.network_disconnect);
            } else {
                presenter.loadData();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter built here is used by every load path, so those paths assume the fragment
        // is attached; the listener is removed in onDetach.
        AppConfig.getInstance().registerListener(this);
        presenter = new HomeFindPresenter();
        presenter.bindView(this);
        repository = new NewHomeFindRespository(context, null);
        presenter.setRepository(repository);
        handler = new Handler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppConfig.getInstance().unregisterListener(this);
        presenter.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Paired with the unregister in onDestroyView; onEventMainThread only receives events
        // while registered.
        EventBus.getDefault().register(this);
        initViews2();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Context nfGetContext() {
        return this.getContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_find_tab;
    }

    @Override
    public boolean hasData() {
        // Needs more than one item. For example, a list holding a single model counts as empty, so
        // becoming visible calls loadData instead of loadMore.
        return adapter != null && adapter.getData() != null && adapter.getData().size() > 1;
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // When offline, the toast shows on both show and hide. The fail view appears only when
        // nothing is loaded, and no request is made.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(R.string.network_disconnect);
            if (!hasData()) {
                showFailView("");
            }
        } else {
            // When online, only becoming visible loads: a full load if empty, otherwise loadMore.
            // Becoming hidden does nothing.
            if (isVisibleToUser) {
                if (!hasData()) {
                    presenter.loadData();
                } else {
                    presenter.loadMore();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume only a loaded, visible tab calls loadMore; an empty tab is left to
        // onVisibleChanged.
        if (NetUtil.isConnected(getContext())) {
            if (getUserVisibleHint() && hasData()) {
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        doRefresh(layout);
    }

    @Override
    protected void doRefresh(RefreshLayout layout) {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(R.string.network_disconnect);
            // The presenter is not called here, so the refresh has to be finished manually to stop
            // the refresh indicator.
            layout.finishRefresh();
        } else {
            presenter.loadData();
        }
    }

    @Override
    protected void doLoadMore(RefreshLayout layout) {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(R.string.network_disconnect);
        } else {
            // The fail view is hidden before the new load starts.
            hideFailView();
            presenter.loadData();
        }
    }

    private void initViews2() {
        models = new ArrayList<>();
        adapter = new HomeFindAdapter(models);
        mFindRv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        mFindRv.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mFindRv.setItemAnimator(null);

        mFindRv.addOnScrollListener(createScrollListener());

        mHomeActionBarView.setTopPadding();
        // Applies any state that setTabState stored before the views were built.
        mHomeActionBarView.updateGameCenterIcon(gameCenterIconShown,gameCenterIconActive);
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Returns early on an empty list, so the scan below never runs on empty data.
                if (layoutManager == null || models == null || models.size() == 0) {
                    return;
                }

                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();

                int actAdapterPostion = -1;
                // There is no break, so the last model of type 26 wins; if none match, the index
                // stays -1.
                for (int i = 0; i < models.size(); i++) {
                    WrapperModel m = models.get(i);
                    if (m.getType() == 26) { // 找到Act的Adapter位置
                        actAdapterPostion = i;
                    }
                }
                // Reports only when that index is inside the completely visible range. For
                // example, with first 2 and last 5, index 4 reports and index 6 does not. This
                // runs on every scroll state change.
                if (actAdapterPostion >= firstVisibleItemPosition && actAdapterPostion <= last) {
                    adapter.reportVisibleActs();
                }
            }
        };
    }

    @Override
    public void showData(List<WrapperModel> data) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        MasterLog.debug("home_find", "updateUI...");
        // models is normally already set by initViews2. Refilling it in place keeps the adapter's
        // reference valid before the notify.
        if (models == null) {
            models = new ArrayList<>();
        } else {
            models.clear();
        }
        models.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCount(Integer editTagCount) {
        MasterLog.debug("home_find", "updatePart...");
        // Updates a single part of the adapter with the count instead of rebuilding the whole
        // list.
        adapter.refreshItem(editTagCount);
    }

    public void onEventMainThread(ListReloadEvent event) {
        Fragment parentLazyFragment = getParentFragment();
        // Reacts only when this tab, and its parent if there is one, are visible, so hidden tabs
        // ignore the reload event.
        if ((parentLazyFragment == null || parentLazyFragment.getUserVisibleHint()) && getUserVisibleHint()) {
            if (mRefreshLayout != null) {
                mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                    @Override
                    public void onBeforeAutoRefresh() {
                        // Jumps to the top just before the automatic refresh starts.
                        mFindRv.scrollToPosition(0);
                    }
                });
            }
        }
    }

    @Override
    public void setTabName(String name) {
        if (mHomeActionBarView != null) {
            mHomeActionBarView.updateSearchHotWord(name);
        }
    }

    @Override
    public void setTabState(boolean industrySelectionShown, boolean activityTagActive) {
        // Stored unconditionally so initViews2 can replay it; sent to the action bar now only if
        // the view is bound.
        this.gameCenterIconShown = industrySelectionShown;
        this.gameCenterIconActive = activityTagActive;
        if (mHomeActionBarView != null) {
            mHomeActionBarView.updateGameCenterIcon(industrySelectionShown,activityTagActive);
        }
    }

    @Override
    public View getTabView() {
        // Returns null until the action bar view has been bound.
        return mHomeActionBarView == null ? null : mHomeActionBarView.getGameEnterView();
    }
}
