/*
 * Base fragment for a list inside a pull-to-refresh layout, with loading, failure and empty panels
 * for when there is no data. Subclasses supply hasData, doRefresh, doLoadMore and
 * isLoadMoreEnabled; this class decides when they run and which panel is visible. hasData drives
 * most panel logic: the loading and failure panels appear only while it is false, and a failure
 * with data only ends the pending refresh or load-more. Pull refreshes are throttled to one per
 * configured interval.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.DYPullUpAndDownHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import douyu.domain.BaseView;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.config.AppConfig;

public abstract class PullRefreshFragment extends BindFragment implements AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener, OnRefreshListener, BaseView {

    public static final int STATE_CODE_0 = 0;
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    @InjectView(R.id.refresh_layout)
    public DYRefreshLayout mRefreshLayout;
    @InjectView(R.id.error_message)
    public TextView errorMessage;
    @InjectView(R.id.more)
    public TextView more;
    @InjectView(R.id.retry)
    public TextView retry;
    @InjectView(com.evmeto.bridge.R.id.loading)
    public View loading;
    @InjectView(R.id.load_failed)
    public View loadFailed;
    @InjectView(R.id.load_empty)
    public View loadEmpty;
    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;
    /**
     * Set by each showFailView from connectivity; picks the failure texts and the page that
     * errorMore opens.
     */
    private boolean use114Tip = true;
    protected abstract void doRefresh(RefreshLayout refreshlayout);

    protected abstract void doLoadMore(RefreshLayout refreshlayout);

    public abstract boolean hasData();

    /**
     * @return 是否需要加载更多功能
     */
    public abstract boolean isLoadMoreEnabled();

    /**
     * Latest vertical offset reported by an AppBarLayout listener; it is only stored here.
     */
    private int scrollOffset = 0;
    /**
     * Static, so it is shared by every instance and overwritten by each initViews; 30 seconds
     * until then.
     */
    static long refreshIntervalSeconds = 30;

    @Override
    protected void initViews() {

        String lbsRefreshTimer = AppConfig.getInstance().getLbsRefresh();
        // The configured value must be a decimal integer string, otherwise Long.parseLong throws
        // and initViews stops here.
        refreshIntervalSeconds = Long.parseLong(lbsRefreshTimer);

        // mRefreshLayout must already be bound, since it is used here without a null check.
        initRefreshLayout();

        if (hasData()) {
            hideLoading();
            hideFailView();
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        } else {
            // With no data the list area is hidden so the loading or failure panel shows; a
            // subclass makes it visible again after loading.
            if (mRefreshLayout != null)
                mRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new DYPullUpAndDownHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(this);

        // isLoadMoreEnabled is read only here, so a later change in its result has no effect.
        if (isLoadMoreEnabled()) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The rejected branches end the refresh animation at once; the accepted branch leaves that
        // to the subclass's loading path.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            mRefreshLayout.finishRefresh();
        } else if (System.currentTimeMillis() - lastRefreshTime < refreshIntervalSeconds * 1000) {
            mRefreshLayout.finishRefresh();
        } else {
            // With a 30-second interval, a pull 10000 ms after the last accepted refresh is ended
            // at once; only accepted refreshes move this timestamp, so rejected pulls do not
            // extend the wait.
            lastRefreshTime = System.currentTimeMillis();
            doRefresh(mRefreshLayout);
        }
    }

    /**
     * Per instance and starting at 0, so the first refresh always passes the throttle.
     */
    long lastRefreshTime = 0;

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        doLoadMore(mRefreshLayout);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        scrollOffset = verticalOffset;
    }

    @OnClick(R.id.more)
    public void errorMore() {
        Bundle b = new Bundle();

        //1:禁用,0:开启
        String plugstate = DYPluginManager.getInstance().isPluginDisabledByName("nettool") ? "1" : "0";
        b.putString("pluginState", plugstate);
        HybridActivity.start(getContext(), use114Tip ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help",b);
    }

    @Override
    public void showLoading() {
        // Skipped when data is on screen, so a reload keeps the current list visible instead of
        // covering it.
        if (loading != null && !hasData()) {
            loading.setVisibility(View.VISIBLE);
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            if (mRefreshLayout != null) {
                // Also ends any running refresh, so finishing a load stops the pull header too.
                mRefreshLayout.finishRefresh();
            }
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String errorMsg) {

        if (loadFailed != null && !hasData()) {

            if (loadFailed != null) {
                loadFailed.setVisibility(View.VISIBLE);
                // Connectivity at failure time chooses between the diagnosis texts and the
                // no-network texts.
                use114Tip = NetUtil.isConnected(loadFailed.getContext());
                if (mErrorTipTv != null) {
                    mErrorTipTv.setText(use114Tip ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                }
                if (more != null) {
                    more.setText(use114Tip ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                }
            }

            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(View.GONE);
            }
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        }

        // With data on screen the failure only ends a running load-more (after 1000 ms, marked
        // failed) or refresh (marked failed), and the list stays visible.
        if (hasData() && mRefreshLayout != null) {
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(1000, false, false);//结束加载
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(false);//结束刷新
            }
        }
    }

    @Override
    public void hideFailView() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the three state panels and leaves the refresh layout's visibility as it is.
     */
    public void hideAllStates() {
        if (loading != null)
            loading.setVisibility(View.GONE);

        if (loadFailed != null)
            loadFailed.setVisibility(View.GONE);

        if (loadEmpty != null)
            loadEmpty.setVisibility(View.GONE);
    }

}
