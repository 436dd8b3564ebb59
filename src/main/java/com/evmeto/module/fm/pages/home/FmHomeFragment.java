/*
 * Fragment that implements the FM home view. It inflates the layout, wires the recycler view,
 * status view, play bar and pull-to-refresh frame, and creates an FMHomePresenter. The first load
 * and retries show the loading view, while pull-to-refresh loads silently. Presenter results fill
 * or update a single FMHomeAdapter, which showAd may create first with a model that holds only the
 * ad. Player events just redraw that adapter.
 */
package com.evmeto.module.fm.pages.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.widget.DYStatusView;
import com.evmeto.module.fm.widget.FMPlayBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FmHomeFragment extends MvpFragment implements DYIMagicHandler, FMHomeView, DYStatusView.ErrorEventListener, PtrHandler {
    private RecyclerView recyclerView;
    private DYStatusView statusView;
    private PtrFrameLayout ptrFrame;
    private LinearLayoutManager layoutManager;
    private FMHomeAdapter adapter;
    private FMPlayBar playBar;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Other methods cast getPresenter() to FMHomePresenter, so newPresenter must return that
        // type.
        return newPresenter();
    }

    public static FmHomeFragment newInstance() {
        return new FmHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_fm_home);
    }

    /**
     * The first load is not silent, so the status view shows loading until a result or an error
     * arrives.
     */
    @Override
    protected void loadData() {
        ((FMHomePresenter) getPresenter()).loadHomePage(getContext(), false);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv);
        statusView = (DYStatusView) mRootView.findViewById(R.id.statusView);
        ptrFrame = (PtrFrameLayout) mRootView.findViewById(R.id.framePtr);
        playBar = (FMPlayBar) mRootView.findViewById(R.id.playBar);
        // Tapping the play bar opens the full player screen.
        playBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FMPlayerActivity.show(FmHomeFragment.this.getContext());
            }
        });
        statusView.setErrorListener(this);
        // Kept as a field because checkCanDoRefresh asks it for the first fully visible position.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        setupRefresh();
    }

    @Override
    protected String getPageClsName() {
        return FmHomeFragment.class.getSimpleName();
    }

    private void setupRefresh() {
        NewDYPullRefreshHeader refreshHeader = new NewDYPullRefreshHeader(getContext());
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
        ptrFrame.setPtrHandler(this);
        // Drags that start horizontally do not trigger the pull-to-refresh header.
        ptrFrame.disableWhenHorizontalMove(true);
    }

    @NonNull
    public FMHomePresenter newPresenter() {
        return new FMHomePresenter();
    }

    @Override
    public void showLoading() {
        statusView.showLoadingView();
    }

    @Override
    public void showError() {
        // Ends any pull-to-refresh in progress, so the header does not stay open over the error
        // view.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        statusView.showErrorView();
    }

    @Override
    public void showHomePage(FmHomePageModel homePageModel) {
        if (homePageModel != null) {
            if (ptrFrame != null) {
                ptrFrame.refreshComplete();
            }
            // Hides the loading or error view once data has arrived.
            statusView.setVisibility(View.GONE);
            // The adapter may already exist from showAd; in that case setData updates it in place.
            if (adapter == null) {
                adapter = new FMHomeAdapter(homePageModel);
            } else {
                adapter.setData(homePageModel);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showAd(final AdvertiseBean bean) {
        // The model holds only the ad; its page lists stay unset until showHomePage supplies data.
        FmHomePageModel fmHomePageModel = new FmHomePageModel();
        fmHomePageModel.advertiseBean = bean;
        if (adapter == null) {
            adapter = new FMHomeAdapter(fmHomePageModel);
        } else {
            adapter.setAdvertiseBean(bean);
        }
        // Replaced on every call, so a click always opens the most recent ad. The cast relies on
        // the base presenter field being an FMHomePresenter.
        adapter.setAdClickListener(new FMHomeAdapter.AdClickListener() {
            @Override
            public void onAdClick() {
                if (bean != null) {
                    ((FMHomePresenter) presenter).openAd(bean);
                }
            }
        });
    }


    @Override
    public void refreshPlayBar() {
        if (adapter != null) {
            // Redraws every row. Before the first adapter exists, player events have no visible
            // effect.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetryClick() {
        FMHomePresenter presenter = (FMHomePresenter) getPresenter();
        if (presenter != null) {
            presenter.loadHomePage(getContext(), false);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when item 0 is fully visible. For example, if item 2 is the
        // first fully visible row, this returns false and the drag scrolls the list instead.
        boolean refreshCanDo = layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        return refreshCanDo;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        FMHomePresenter presenter = (FMHomePresenter) getPresenter();
        if (presenter != null) {
            // Loads silently. The header stays open until showHomePage or showError calls
            // refreshComplete.
            presenter.loadHomePage(getContext(), true);
        }
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while the fragment is not attached; openAd checks for that.
        return getActivity();
    }
}
