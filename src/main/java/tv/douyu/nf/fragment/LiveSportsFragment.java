/*
 * Shows sports live rooms in a paged grid with pull-to-refresh and load-more. The presenter is
 * bound with a repository on attach and fills the list through onDataLoaded or showFailView. Each
 * request pairs an offset with pageSize: a refresh uses offset 0, and load-more uses loadedCount,
 * which grows by the size of each page received. The canLoadMore flag is cleared when a request
 * starts and set again when a result or failure arrives, so overlapping load-more requests are not
 * sent. Tapping a room item opens it as a web page; reload events and app bar offsets control
 * whether pull-to-refresh is allowed.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.Contract.LiveSportsContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveSportsAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.LiveSportsRepository;
import tv.douyu.nf.presenter.LiveSportsPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.eventbus.ListReloadEvent;

public class LiveSportsFragment extends PullRefreshFragment implements LiveSportsContract.View {

    /**
     * Fixed size of every page request; a page shorter than this marks the end of the data.
     */
    private static final int pageSize = 20;
    /**
     * Bound to this fragment in onAttach and destroyed in onDetach.
     */
    private LiveSportsPresenter presenter = new LiveSportsPresenter();
    private LiveSportsAdapter adapter;
    @InjectView(R.id.live_sports_recycler_view)
    RecyclerView recyclerView;
    /**
     * 已加载的条目数，作为下一页的偏移
     */
    private int loadedCount;
    private int itemSpacing;
    /**
     * False while a request is in flight; doLoadMore does nothing until onDataLoaded or
     * showFailView sets it back to true.
     */
    private boolean canLoadMore = true;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    public static LiveSportsFragment newInstance() {
        return new LiveSportsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_sports;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view and repository must be set before any loadData call, because onVisibleChanged
        // can start loading.
        presenter.bindView(this);
        presenter.setRepository(new LiveSportsRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Fetches the first page only when the list is empty, so showing an already filled tab
        // again does not refetch.
        if (visible && !hasData()) {
            presenter.loadData(0, pageSize);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration here is paired with unregister in onDestroyView, so ListReloadEvent reaches
        // only a fragment that has a view.
        EventBus.getDefault().register(this);
        itemSpacing = (int) getResources().getDimension(R.dimen.nf_dp_10);
        setupRecyclerView();
    }

    /**
     * 以网页形式打开体育直播间
     * @param liveBean
     */
    private void openRoom(LiveBean liveBean) {
        ShareRoomInfo roomInfo = ShareRoomInfo.getShareRoomInfo(liveBean);
        // The room address is the configured base plus the room id plus a fixed query, e.g. id 42
        // gives base + "42?from=dy".
        roomInfo.room_src = AppConfig.getInstance().getSportRoomBaseUrl() + liveBean.getId() + "?from=dy";
        SportRoomWebActivity.start(getActivity(), roomInfo);
    }

    private void setupRecyclerView() {
        // Starts with no data; onDataLoaded fills it with setData and later pages with addData.
        adapter = new LiveSportsAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        GridLayoutManager layoutManager =
                (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // After onDestroyView clears the adapter, every position is treated as type 1,
                // which takes one span.
                int type = adapter == null ? 1 : adapter.getItemViewType(position);
                // Types 2, 3, 4, 6 and 7 take two spans; room items (type 1) and any other type
                // take one.
                if (type == 3 || type == 4 || type == 6
                        || type == 7 || type == 2) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                WrapperModel wrapperModel = (WrapperModel) adapter.getItem(position);
                // Only type 1 wrappers hold a Room; taps on any other type are ignored.
                if (wrapperModel.getType() == 1) {
                    Room room = (Room) wrapperModel.getObject();
                    if(room != null){
                        LiveBean liveBean = DataConvert.toLiveBean(room);
                        //有网络或不在MainActivity中
                        if(DYNetUtils.isNetworkAvailable() || getActivity() == null || !(getActivity() instanceof MainActivity)){
                            openRoom(liveBean);
                        }else{
                            //没有网络
                            ToastUtils.showRes(R.string.network_disconnect);
                        }
                    } else {
                        ToastUtils.show(getResources().getString(R.string.room_null));
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter and the offset makes a recreated view start from page zero, and
        // makes onDataLoaded ignore late results.
        adapter = null;
        loadedCount = 0;
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void doRefresh(RefreshLayout refreshlayout) {
        // Blocks load-more while the refresh is pending; clearing the data makes hasData false, so
        // the reply replaces the list rather than adding to it.
        canLoadMore = false;
        presenter.loadData(0, pageSize);
        adapter.setData(null);
        loadedCount = 0;
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshlayout) {
        if (canLoadMore) {
            if(!NetUtil.isConnected(this.getContext())){
                ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                // canLoadMore stays true here, so the user can pull again once connected.
                mRefreshLayout.finishLoadMore(1000,false,false);
            } else {
                canLoadMore = false;
                presenter.loadData(loadedCount, pageSize);
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Example: a first page of 20 goes through setData, loadedCount becomes 20 and no-more-data is
     * cleared; a next page of 7 is added, loadedCount becomes 27, and since 7 < 20 no-more-data is
     * set.
     */
    @Override
    public void onDataLoaded(List<WrapperModel> wrapperModels) {
        // A null adapter means the view is gone, so only the flag is restored and the result is
        // dropped.
        if (adapter == null) {
            canLoadMore = true;
            return;
        }
        if (wrapperModels != null) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                if(mRefreshLayout.isLoading()) mRefreshLayout.finishLoadMore();
            }
            if (!hasData()) {
                adapter.setData(wrapperModels);
            } else {
                adapter.addData(wrapperModels);
            }
            loadedCount += wrapperModels.size();
            if (wrapperModels.size() < pageSize) {
                mRefreshLayout.setNoMoreDataDelayed();
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            /** 没有数据时显示空视图 */
            if (null != loadEmpty) {
                loadEmpty.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                empty_retry.setVisibility(View.GONE);
            }
        }
        canLoadMore = true;
        // The list is hidden whenever it has no rows, for example after an empty first result.
        if (recyclerView != null) recyclerView.setVisibility(hasData() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context nfGetContext() {
        return this.getActivity();
    }

    @Override
    public void showFailView(String d) {
        super.showFailView(d);
        // Restores loading after a failure so the next pull can retry.
        if(!canLoadMore){
            canLoadMore = true;//加载失败后允许再次加载
        }
    }

    public void onEventMainThread(ListReloadEvent event) {
        Fragment fragment = getParentFragment();
        // Acts only when this fragment is user-visible and its parent, if any, is also
        // user-visible.
        if ((fragment == null || fragment.getUserVisibleHint())
                && getUserVisibleHint()) {
            if(mRefreshLayout != null){
                mRefreshLayout.setEnableRefresh(true);//进入刷新状态之前必须要设置允许刷新
                mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                    @Override
                    public void onBeforeAutoRefresh() {
                        // Jumps to the top before the automatic refresh starts.
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        super.onOffsetChanged(appBarLayout, verticalOffset);
        if(mRefreshLayout != null){
            // Pull-to-refresh is allowed only while the app bar is fully expanded, i.e. offset 0;
            // the isEnableRefresh checks skip setting a value that is already in place.
            if(verticalOffset == 0 && !mRefreshLayout.isEnableRefresh()){
                mRefreshLayout.setEnableRefresh(true);
            }else if(verticalOffset != 0 && mRefreshLayout.isEnableRefresh()){
                mRefreshLayout.setEnableRefresh(false);//偏移不为0时禁用下拉刷新
            }
        }
    }

    /**
     * Gives spacing to room items (type 1) only; items of every other type get no offsets.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        private int topSpacing;
        private int horizontalSpacing;
        private int bottomSpacing;

        /**
         * Pixel sizes are read once, when setupRecyclerView builds the decoration.
         */
        public SimpleItemDecoration() {
            topSpacing =
                    (int) (getResources().getDimension(R.dimen.nf_dp_8));
            horizontalSpacing = (int) (getResources().getDimension(R.dimen.nf_dp_6));
            bottomSpacing = (int) (getResources().getDimension(R.dimen.nf_dp_4));
        }

        /**
         * 判断主播条目是否位于左列
         *
         * @param position
         * @return
         */
        private boolean isLeftColumn(int position) {
            // The position is mapped through DataConvert.indexOfNthOfType over type 1; an even
            // result counts as the left column and an odd one as the right.
            int pos = DataConvert.indexOfNthOfType(adapter.getData(), position, 1);
            if (pos % 2 == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int type = parent.getAdapter().getItemViewType(position);
            if (type == 1) {
                if (isLeftColumn(position)) {
                    // The horizontal gap is split between neighbours: with horizontalSpacing 12
                    // px, a left item gets 6 px on its right and a right item 6 px on its left, so
                    // outer edges get none.
                    outRect.set(0, topSpacing, horizontalSpacing / 2, bottomSpacing);
                } else {
                    outRect.set(horizontalSpacing / 2, topSpacing, 0, bottomSpacing);
                }
            }
        }
    }
}
