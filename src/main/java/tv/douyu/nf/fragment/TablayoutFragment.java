/*
 * Base fragment that shows a tab strip over a ViewPager, with loading and failure panels. The
 * pager adapter comes from the subclass's createPagerAdapter and is created lazily on first use.
 * It stays cached until resetPagerAdapter or onDestroyView clears it, so each new view gets a
 * fresh adapter. Unlike PullRefreshFragment, the loading and failure panels here appear whether or
 * not pages already hold data.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import douyu.domain.BaseView;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;

public abstract class TablayoutFragment extends BindFragment implements  BaseView{

    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;

    @InjectView(com.evmeto.game.R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;

    private BasePagerAdapter pagerAdapter = null;

    /**
     * Set by showFailView from connectivity; decides which page errorMore opens.
     */
    private boolean use114Tip = true;

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract BasePagerAdapter createPagerAdapter();

    /**
     * Creates the adapter on the first call and then returns the cached one; after
     * resetPagerAdapter, the next call builds a new one.
     */
    protected BasePagerAdapter getPagerAdapter(){
        if (pagerAdapter == null){
            pagerAdapter = createPagerAdapter();
        }
        return pagerAdapter;
    }

    protected void resetPagerAdapter(){
        pagerAdapter = null;
    }

    @Override
    protected void initViews() {
        // The adapter is set before the tab strip is linked, so the strip can read the pager's
        // pages.
        viewPager.setAdapter(getPagerAdapter());
        mSlidingTabLayout.setViewPager(viewPager);

        // The panels are hidden here only if the adapter already has data; otherwise they stay as
        // the layout has them.
        if (hasPagerData()){
            hideLoading();
            hideFailView();
        }
    }

    @OnClick(R.id.more)
    public void errorMore() {
        Bundle b = new Bundle();

        //1:禁用,0:开启
        String plugstate = DYPluginManager.getInstance().isPluginDisabledByName("nettool") ? "1" : "0";
        b.putString("pluginState", plugstate);
        HybridActivity.start(getContext(), use114Tip ? "/#/nav/n4/network-diagnosis": "/#/nav/n4/network-anomaly-help",b);
    }

    protected boolean hasPagerData() {
        // False until the adapter has been created.
        return pagerAdapter != null && pagerAdapter.hasData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagerAdapter = null;
    }

    @Override
    public void showLoading() {
        // Shown whenever this is called, even over pages that already hold data.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String errorMsg) {
        if (loadFailed != null) {

            // The pager is hidden here, and hideFailView shows it again.
            viewPager.setVisibility(View.GONE);

            loadFailed.setVisibility(View.VISIBLE);
            // Connectivity at failure time picks the texts and the page that errorMore opens.
            use114Tip = NetUtil.isConnected(loadFailed.getContext());
            if (mErrorTipTv != null) {
                mErrorTipTv.setText(use114Tip ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
            }
            if (more != null) {
                more.setText(use114Tip ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
            }
        }
    }

    @Override
    public void hideFailView() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

}
