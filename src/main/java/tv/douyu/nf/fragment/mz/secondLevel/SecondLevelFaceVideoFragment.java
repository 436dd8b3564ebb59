/*
 * Lists short videos in a two-column staggered grid with pull-to-refresh and paged load-more. The
 * user can open a video, open its author, or start recording one. onAttach creates and wires the
 * presenter and repository. The presenter loads pages of 20 and answers through showVodList,
 * getTabView or showFailView. hasMore and dataOffset carry the paging state between doRefresh,
 * doLoadMore, retry and those callbacks: hasMore gates load-more, and dataOffset is the offset of
 * the next page. The adapter is built in initViews and dropped in onDetach.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.Contract.SecondLevelFaceVideoContract;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.SecondLevelFaceVideoAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.repository.mz.secondLevel.SecondLevelFaceVideoRepository;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.nf.presenter.SecondLevelFaceVideoPresenter;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;

public class SecondLevelFaceVideoFragment extends PullRefreshFragment implements SecondLevelFaceVideoContract.View,
        LiveBaseActivity.OnOffsetChangedListener {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.empty_message)
    protected TextView mEmptyMessageTv;

    private SecondLevelFaceVideoPresenter presenter;
    private SecondLevelFaceVideoAdapter adapter;
    private SecondLevelFaceVideoRepository repository;

    public static SecondLevelFaceVideoFragment newInstance() {
        return new SecondLevelFaceVideoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter and repository are created once and kept across detach and re-attach. On
        // each attach the view is bound again and the repository is set on the presenter.
        if (presenter == null) {
            presenter = new SecondLevelFaceVideoPresenter();
        }
        presenter.bindView(this);
        if (repository == null) {
            repository = new SecondLevelFaceVideoRepository(context);
        }
        presenter.setRepository(repository);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // The first page (code 1, offset 0, 20 items) is requested only when the fragment becomes
        // visible with no data yet, so a tab that already has data is not reloaded.
        if (isVisibleToUser && !hasData()) {
            presenter.loadVodList(1, 0, 20);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the adapter is gone, so hasData reports false until initViews builds a new
        // one.
        presenter.onDestroy();
        adapter = null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEmptyMessageTv.setText(getString(R.string.no_data_video));
        initRecyclerView();
    }


    private void initRecyclerView() {
        // Two columns are laid out vertically; the decoration below treats positions 0 and 1 as
        // the first row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        GridItemDecoration gridItemDecoration = new GridItemDecoration();
        mRecyclerView.addItemDecoration(gridItemDecoration);
        // With no item animator, data changes are applied without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new SecondLevelFaceVideoAdapter(null, getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                VodDetailBean bean = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_author_avatar:
                        VideoAuthorCenterActivity.show(getActivity(), bean.getAuthorUid(), bean.getNickName());
                        break;

                    case R.id.item_view_video_new:
                        // Vertical videos open with their vertical cover source, and others with
                        // the normal cover.
                        DYVodActivity.show(getActivity(), bean.getHashId(),
                                bean.isVertical() ? bean.getLiveVerticalSrc() : bean.getVideoCover(),
                                bean.isVertical(), null);
                        // pos is reported one-based, so the first video sends "1".
                        PointManager.getInstance().report("click_yule_video|page_yule_live", DotUtil.toJsonPairs(
                                "vid", bean.getPointId(),
                                "pos", String.valueOf(position + 1)));
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Each item gets 1.5dp on both sides, so two neighbouring columns are 3dp apart. Every
         * item has 3dp below it, and only the first row gets 5dp above.
         */
        private int horizontalSpacing = DYDensityUtils.dip2px(1.5f);
        private int bottomSpacing = DYDensityUtils.dip2px(3f);
        private int topSpacing = DYDensityUtils.dip2px(5f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //获得position
            int position = parent.getLayoutManager().getPosition(view);
            //最上一行的
            if (position == 0 || position == 1)
            {
                outRect.set(horizontalSpacing, topSpacing, horizontalSpacing, bottomSpacing);
            } else
            {
                outRect.set(horizontalSpacing, 0, horizontalSpacing, bottomSpacing);
            }
        }
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second_level_face_video;
    }

    @Override
    public boolean hasData() {
        // Returns false when the adapter is null (before initViews and after onDetach) as well as
        // when the list is empty.
        return adapter != null && !adapter.getData().isEmpty();
    }

    private boolean hasMore;
    private int dataOffset;

    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        // hasMore is cleared, so load-more does nothing until the first page arrives. The list is
        // emptied right away rather than when the response comes.
        hasMore = false;
        presenter.loadVodList(1, 0, 20);
        adapter.setData(null);
        dataOffset = 0;
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {
        // Nothing happens while hasMore is false. That covers the last page and also a request
        // still in flight, because hasMore is cleared before each request.
        if (hasMore) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                // When offline, the load-more indicator is finished as failed after 1000 ms.
                // hasMore stays true, so the next attempt can still load.
                mRefreshLayout.finishLoadMore(1000, false, false);
            } else {
                hasMore = false;
                // dataOffset grows by 20 for each page shown: 20 after the first page, 40 after
                // the second.
                presenter.loadVodList(2, dataOffset, 20);
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @OnClick(R.id.more)
    @Override
    public void errorMore() {
        H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Retry needs a connection; otherwise only a toast is shown and no state changes.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        dataOffset = 0;
        presenter.loadVodList(1, 0, 20);
        // hasMore is set true before the response arrives, so load-more works again; showVodList
        // then recomputes it.
        hasMore = true;
    }

    @OnClick(R.id.publish_video_iv)
    public void publishVideo() {
        PointManager.getInstance().reportKey("click_myvideo_submit|page_my");
        // The first click dot is sent before the nickname check. Users without a nickname get the
        // login dialog and go no further.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_micgroup");
            return;
        }
        PointManager.getInstance().reportKey("click_vhome_record|page_vhome");
        // Recording needs KitKat or later; older systems only get a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtils.show(getString(R.string.my_video_not_support));
            return;
        }
        // The recorder starts only when the permission check with code 14 passes, and the floating
        // player is released before it starts.
        if (DYPermissionUtils.checkPermission(getActivity(), 14)) {
            LPVideoFloatManager.getInstance().release();
            DYVideoRecorderActivityPlus.start(getActivity());
        }
    }

    @Override
    public void showVodList(int refreshCode, List<VodDetailBean> dataList) {
        // Hides the empty view, shows the list again and stops whichever refresh or load-more
        // indicator is running.
        showLoading2();
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Code 1 replaces the list and restarts the offset; any other code appends. The offset
        // then grows by 20 whatever the page size, so after a refresh it is 20.
        if (refreshCode == 1) {
            dataOffset = 0;
            adapter.setData(dataList);
        } else {
            adapter.addData(dataList);
        }
        dataOffset += 20;
        // A page of at least 20 means more may follow. For example, 20 items keeps load-more on,
        // while 13 items marks the end through setNoMoreDataDelayed.
        hasMore = dataList.size() >= 20;
        if (hasMore) {
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.setNoMoreDataDelayed();
        }
    }

    @Override
    public void getTabView() {
        // Hides the refresh layout and list and shows the empty view in their place.
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading2() {
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String errorMsg) {
        super.showFailView(errorMsg);
        // After a failure hasMore is set back to true. Because dataOffset is unchanged, a later
        // load-more requests the same page again.
        if (!hasMore) {
            hasMore = true;
        }
    }

    private int appBarOffset;

    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int appBarHeight, int verticalOffset) {
        this.appBarOffset = appBarHeight;
    }
}
