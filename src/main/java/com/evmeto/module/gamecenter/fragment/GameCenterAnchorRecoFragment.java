/*
 * Shows a recommended-games list filtered by one of four fixed categories, chosen from a
 * horizontal tab row. Games load 10 at a time, with the current list size as the offset, so
 * clearing mGameList on pull-to-refresh or a category change makes the next request start from the
 * beginning. Scrolling the outer scroll view to its exact bottom asks for more until the list
 * reaches the total the server reported. Only one request is kept: each new one cancels the last.
 * onDestroy cancels it and unregisters from EventBus, which onCreate registered. Download refresh
 * events only redraw the adapter.
 */
package com.evmeto.module.gamecenter.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.adapter.GameAnchorClassifyAdapter;
import com.evmeto.module.gamecenter.adapter.GameAnchorRecoAppAdapter;
import com.evmeto.module.gamecenter.adapter.GameCenterCateAppAdapter;
import com.evmeto.module.gamecenter.adapter.base.WrapperModel;
import com.evmeto.module.gamecenter.base.GCPullRefreshFragment;
import com.evmeto.module.gamecenter.bean.GameAnchorClassifyBean;
import com.evmeto.module.gamecenter.bean.GameAppInfoBean;
import com.evmeto.module.gamecenter.bean.GameCenterCateAppBean;
import com.evmeto.module.gamecenter.manager.GameReserveIdsManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

/**
 * 主播推荐
 */

public class GameCenterAnchorRecoFragment extends GCPullRefreshFragment {

    protected RecyclerView mClassifyRV;
    protected RecyclerView mGameListRV;
    private static final String ALL = "all";
    private static final String LIKE = "like";
    private static final String EXPECT = "expect";
    private static final String PRAISE = "praise";
    /**
     * Id of the selected category. It starts at "all" and changes only through changeClassify.
     */
    private String mCurClassifyId = ALL;
    /**
     * Total rows reported by the last response. loadMore stops asking once the list reaches it.
     */
    private int mTotal = 0;

    private GameAnchorClassifyAdapter mClassifyAdapter;
    private GameAnchorRecoAppAdapter mGameListAdapter;
    private List<WrapperModel> mClassifyList;
    /**
     * Backing list shared with the game adapter. Its size is the offset of the next request.
     */
    private List<WrapperModel> mGameList;
    TextView mLoadMoreTV;
    NestedScrollView mNestedScrollView;
    View mRetryView;
    /**
     * The request in flight, kept so a newer request or onDestroy can cancel it.
     */
    private RequestCall mCall;

    IModuleAppProvider mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    /**
     * getGameList also re-creates this helper if it is ever null.
     */
    private MGameCenterAPIHelper mHelper = MGameCenterAPIHelper.newInstance();

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.fragment_game_center_anchor_reco;
    }

    @Override
    public boolean hasData() {
        // Gates the first load: onLazyVisible requests only while the list is empty.
        return mGameList != null && !mGameList.isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        // Clearing first makes the request below use offset 0, so the refresh replaces rows
        // instead of appending to them.
        if (mGameList != null) {
            mGameList.clear();
            mGameListAdapter.notifyDataSetChanged();
        }
        getGameList(mCurClassifyId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. onEventMainThread receives events only between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreateView(View contentView) {
        super.onPostCreateView(contentView);
        init(contentView);
    }

    @Override
    protected void onLazyVisible(boolean visible) {
        super.onLazyVisible(visible);
        // Only a visible pass with no rows loads. Becoming visible again with data does nothing.
        if (visible && !hasData()) {
            getGameList(mCurClassifyId);
        }
    }

    /*
    * 重试
    * */
    public void retry() {
        // With no connection only a toast is shown and no request is made.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            getGameList(mCurClassifyId);
        }
    }

    private void init(View contentView) {
        // Order matters: initViews creates the lists and adapters that the listeners and the
        // category setup use.
        initViews(contentView);
        initListeners();
        initClassify();
    }

    /**
     * Adds the four fixed categories in tab order, so tab position 0 is "all" and 3 is "praise".
     * The adapter starts with the name of the "all" category to match mCurClassifyId.
     */
    private void initClassify() {
        GameAnchorClassifyBean allGroup = new GameAnchorClassifyBean(ALL, getString(R.string.anchor_game_all));
        GameAnchorClassifyBean likeGroup = new GameAnchorClassifyBean(LIKE, getString(R.string.anchor_game_like));
        GameAnchorClassifyBean expectGroup = new GameAnchorClassifyBean(EXPECT, getString(R.string.anchor_game_expect));
        GameAnchorClassifyBean praiseGroup = new GameAnchorClassifyBean(PRAISE, getString(R.string.anchor_game_praise));

        mClassifyList.add(new WrapperModel(allGroup));
        mClassifyList.add(new WrapperModel(likeGroup));
        mClassifyList.add(new WrapperModel(expectGroup));
        mClassifyList.add(new WrapperModel(praiseGroup));

        mClassifyAdapter.notifyDataSetChanged();

        mGameListAdapter.setGameListType(allGroup.getName());
    }


    private void initViews(View contentView) {
        mClassifyRV = (RecyclerView) contentView.findViewById(R.id.rv_classify);
        mGameListRV = (RecyclerView) contentView.findViewById(R.id.rv_game_list);
        mNestedScrollView = (NestedScrollView) contentView.findViewById(R.id.nsv_game_center_anchor_reco);
        mLoadMoreTV = (TextView) contentView.findViewById(R.id.tv_loadmore);
        mRetryView = contentView.findViewById(R.id.retry);

        ((LinearLayoutManager) mClassifyRV.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        mClassifyList = new ArrayList<>();
        mClassifyAdapter = new GameAnchorClassifyAdapter(mClassifyList);
        mClassifyRV.addItemDecoration(new SimpleItemDecoration());
        mClassifyRV.setAdapter(mClassifyAdapter);
        // Nested scrolling is off on the inner list, so the outer NestedScrollView scrolls the
        // page and its scroll listener can see the bottom.
        mGameListRV.setNestedScrollingEnabled(false);

        mGameList = new ArrayList<>();
        mGameListAdapter = new GameAnchorRecoAppAdapter(getActivity(), mGameList);
        mGameListRV.setAdapter(mGameListAdapter);
        mGameListRV.setNestedScrollingEnabled(false);

    }

    private void initListeners() {
        mClassifyAdapter.setClassifyClickListener(new GameAnchorClassifyAdapter.ClassifyClickListenter() {
            @Override
            public void onClassifyItemClick(View view, int position) {
                // Classify item
                changeClassify(position);
            }
        });
        mGameListAdapter.setClickListener(new GameCenterCateAppAdapter.OnItemClickListener<GameAppInfoBean>() {
            @Override
            public void onItemClick(View view, int position, GameAppInfoBean bean) {
                // Game item
                jumpToGameDetail(bean);
            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrollY equals the content height minus the viewport height,
                // that is, exactly at the bottom. For example, content 2000 high in a view 800
                // high triggers at 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadMore();
                }
            }
        });
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    private void changeClassify(int position) {
        // Reads the tab's bean back from the list filled in initClassify.
        GameAnchorClassifyBean classifyBean = (GameAnchorClassifyBean) mClassifyList.get(position).getObject();
        String newClassifyId = classifyBean.getId();

        // Tapping the current tab does nothing: there is no reload and no tracking event.
        if (!TextUtils.equals(mCurClassifyId, newClassifyId)) {
            // 更换了榜单
            mCurClassifyId = newClassifyId;

            // Clearing the old rows resets the next request's offset to 0 for the new category.
            if (mGameList != null) {
                mGameList.clear();
                mGameListAdapter.notifyDataSetChanged();
            }
            mGameListAdapter.setGameListType(classifyBean.getName());
            getGameList(mCurClassifyId);

            PointManager.getInstance().trackEvent("click_gamec_toplist_tab|page_mobilegame", DYDotUtils.buildParams("pos", String.valueOf(position), "tname", classifyBean.getName()));
        }
    }

    private void jumpToGameDetail(GameAppInfoBean bean) {
        if (bean != null) {
            if (mAppProvider != null) {
                mAppProvider.openGameDetail(getContext(), bean.link, bean.name);
                // The key is saved only when the detail page is opened, which needs a non-null
                // bean and app provider.
                GameReserveIdsManager.getInstance().saveChan2_key(bean.chan2_key);
            }
        }
    }

    private void loadMore() {
        // For example, 10 rows with a total of 25 requests from offset 10. At 25 rows or more, the
        // finished text is shown instead.
        if (mGameList.size() < mTotal) {
            getGameList(mCurClassifyId);
        } else {
            showLoadFinishedView();
        }
    }

    private void showLoadFinishedView() {
        mLoadMoreTV.setText(getString(R.string.anchor_game_load_complete));
        mLoadMoreTV.setVisibility(View.VISIBLE);
    }

    private void hideLoadMoreView() {
        mLoadMoreTV.setVisibility(View.GONE);
    }

    private void showLoadMoreView() {
        mLoadMoreTV.setText(getString(R.string.dialog_loading));
        mLoadMoreTV.setVisibility(View.VISIBLE);
    }

    /**
     * 请求主播推荐榜单
     *
     * @param kind
     *              榜单 id
     */
    private void getGameList(String kind) {
        // Only the newest request is kept: the older call is cancelled before a new one starts.
        if (mCall != null) {
            mCall.cancel();
        }
        if (mHelper == null) {
            mHelper = MGameCenterAPIHelper.newInstance();
        }
        mCall = mHelper.getAnchorRecoGameList(new DefaultCallback<GameCenterCateAppBean>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                receiveFailure(errorCode, msg);
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onSuccess(GameCenterCateAppBean cateAppBean) {
                receiveResponse(cateAppBean);
            }
        }, kind, mGameList.size(), 10);
    }

    private void receiveFailure(String errorCode, String msg) {
        // Both outcomes end the pull-to-refresh animation and hide the loading-more text.
        if (ptrframe != null) {
            ptrframe.refreshComplete();
        }

        hideLoadMoreView();
        showFailView(msg);

        // Redraws whatever rows remain, which after a refresh or a category change is an empty
        // list.
        mGameListAdapter.notifyDataSetChanged();
    }

    private void receiveResponse(GameCenterCateAppBean data) {
        if (ptrframe != null) {
            ptrframe.refreshComplete();
        }
        hideLoadMoreView();

        updateGameListData(data);
        refreshGameListPage();
    }

    private void updateGameListData(GameCenterCateAppBean data) {
        // A null response adds nothing and keeps mTotal. An empty or null row list still updates
        // the total.
        if (data != null) {
            List<GameAppInfoBean> data_list = data.getRows();
            if (data_list != null && !data_list.isEmpty()) {
                for (int i = 0; i < data_list.size(); i++) {
                    WrapperModel model = new WrapperModel(data_list.get(i));
                    mGameList.add(model);
                }
            }
            try {
                // A missing or non-numeric total is logged and the previous mTotal is kept.
                mTotal = Integer.parseInt(data.getTotal());
            } catch (Exception e) {
                MasterLog.info(Log.getStackTraceString(e));
            }
        }
    }

    private void refreshGameListPage() {
        mGameListAdapter.notifyDataSetChanged();

        if (mGameList != null && mGameList.size() > 0) {
            mGameListRV.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);

            // Posted so the check runs after the new rows are laid out and the scroll range is
            // updated.
            mGameListRV.post(new Runnable() {
                @Override
                public void run() {
                    checkSlideToBottom();
                }
            });

        } else {
            // With no rows at all, the list is hidden and the empty view shows the no-data text.
            mGameListRV.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.VISIBLE);
            TextView msg = (TextView) loadEmpty.findViewById(R.id.textViewMessage);
            msg.setText(getString(R.string.anchor_game_nodata));
        }
    }

    /*
    * 还能向下滚动时显示加载更多，否则隐藏
    * */
    private void checkSlideToBottom() {
        // Direction 1 means downward. While more content lies below, the loading text is shown as
        // a hint.
        if (mNestedScrollView.canScrollVertically(1)) {
            showLoadMoreView();
        } else {
            hideLoadMoreView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and drops the reference.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        if (mGameListAdapter != null) {
            mGameListAdapter.removeCallBack();
        }

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DownloadGameRefreashEvent event) {
        // Only events flagged needRefresh redraw the list. The data is not reloaded.
        if (event.needRefresh) {
            if (mGameListAdapter != null) {
                mGameListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gives each tab half the padding on both sides, so two neighbours are a full padding apart.
     * For example, 10 px gives 5 px per side and 10 px between tabs.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int mHorizontalPadding = (int) getResources().getDimension(R.dimen.nf_dp_5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
             outRect.set(mHorizontalPadding/2,0,mHorizontalPadding/2,0);
        }
    }
}
