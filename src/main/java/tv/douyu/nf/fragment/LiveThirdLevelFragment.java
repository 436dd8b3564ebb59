/*
 * Shows a paged grid of live rooms for one category, loading pages through a presenter and merging
 * in ads and corner tags. Arguments from newInstance are read in onAttach, where the presenter is
 * also bound, and initViews builds the adapter, span lookup, spacing decoration, click listener
 * and scroll listener. The presenter answers through showData with a flag: 1 replaces the list
 * (first page, refresh or retry) and any other value appends a load-more page. loadedCount counts
 * loaded rooms and is the offset for the next request, while canLoadMore blocks overlapping
 * load-more calls until showData or showFailView reopens it. shownRoomIds is handed to the
 * visibility reporter on every scroll and is reset whenever a first page is shown.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FragmentVisibleUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveThirdLevelContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveThirdLevelAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.LiveThirdLevelRepository;
import tv.douyu.nf.presenter.LiveThirdLevelPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.DynamicCornerTagger;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 三级页列表
 */
public class LiveThirdLevelFragment extends PullRefreshFragment implements AppBarLayout.OnOffsetChangedListener, LiveThirdLevelContract.View {

    /**
     * The four view fields are filled by the view injector's inject and nulled by its reset, so
     * they are only usable between view creation and onDestroyView.
     */
    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;
    /**
     * Read from the arguments in onAttach; cateId is taken from the game's tag id and is the
     * category key in every load request and dot report.
     */
    private Game game;
    private String cateId;
    private String columnShortName; // 区域栏目简写
    private LiveThirdLevelAdapter adapter;
    private DynamicCornerTagger cornerTagger;

    /**
     * Created with the fragment; its repository and view are set in onAttach and it is released in
     * onDetach.
     */
    private LiveThirdLevelPresenter presenter = new LiveThirdLevelPresenter();
    private static final String TAG = LiveThirdLevelFragment.class.getSimpleName();
    /**
     * Rooms requested per page; a response with fewer type-1 items than this marks the list as
     * having no more data.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Stays -1 until onAttach reads the arguments; the value 8 selects the branch marked as the
     * bidding stream, which skips ads and tags corners.
     */
    private int type = -1;
    /**
     * Counts only type-1 items, not ads or other rows, and is sent as the load-more offset; after
     * a first page of 20 rooms plus 2 ads it is 20, so the next request starts at 20.
     */
    private int loadedCount = 0;
    private boolean canLoadMore;
    private List<Integer> positions;

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; onAttach reads them
     * back under the same keys.
     */
    public static LiveThirdLevelFragment newInstance(Game game, int type, String columnShortName) {
        LiveThirdLevelFragment fragment = new LiveThirdLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", game);
        bundle.putInt("type", type);
        bundle.putString("columnShortName", columnShortName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The repository is bound here, before any load, because loads start later from
        // onVisibleChanged, refresh or retry.
        presenter.setRepository(new LiveThirdLevelRepository(context));
        presenter.bindView(this);
        if (getArguments() != null) {
            game = (Game) getArguments().getSerializable("game");
            type = getArguments().getInt("type");
            // game must be present whenever arguments exist, since its tag id is read without a
            // null check.
            cateId = game.getTag_id();

            columnShortName = getArguments().getString("columnShortName");

            MasterLog.debug(TAG, "game=" + game.toString());
            MasterLog.debug(TAG, "tagName=" + game.getTag_name() + " , type="+type+" , cateId=" + cateId + " , columnShortName="+columnShortName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-tags rows near the screen on every resume so their corner tags reflect the current
        // state.
        refreshVisibleTags();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter, matching the bind in onAttach.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroyView, so event handlers only run while the
        // views exist.
        EventBus.getDefault().register(this);
        getTabView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Nulling the adapter makes the span lookup, decoration, show reporting and hasData treat
        // the list as empty after the view is gone.
        adapter = null;
    }

    /**
     * Reloads only when this fragment and up to two ancestor fragments are user-visible; a missing
     * ancestor counts as visible.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment fragment = getParentFragment();

        if (fragment != null && !fragment.getUserVisibleHint()) {
            return;
        }


        if (fragment != null) {
            Fragment parentParentFragment = fragment.getParentFragment();
            if (parentParentFragment != null && !parentParentFragment.getUserVisibleHint()) {
                return;
            }
        }

        if (getUserVisibleHint() && mRefreshLayout != null) {
            // Refresh is re-enabled first because onOffsetChanged disables it while the app bar is
            // scrolled away.
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                @Override
                public void onBeforeAutoRefresh() {
                    // Scrolling to the top before the automatic refresh keeps the refresh header
                    // reachable.
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * position is the room index from countSlotsBefore, starting at 0, so the generic click dot
     * sends it as position + 1.
     */
    protected void onRoomClick(int position, Room r) {
        LiveBean liveBean = DataConvert.toLiveBean(r);
        liveBean.startPlayActivity(getActivity());

        //打点
        if (type == 8  && !TextUtils.isEmpty(liveBean.getBidId()) && !TextUtils.equals("0", liveBean.getBidId()) && game != null) {//竞价流
            PointManager.getInstance().report("click_bidpromot_room|com_module", DotUtil.getRoomJson(r,position,game.getTag_id()));
        } else {
            if (r != null) {
                PointManager.getInstance().report("click_live_room|page_live", DotUtil.toJsonPairs(
                        "pos", String.valueOf(position + 1),
                        "rid", liveBean.getId(),
                        "cid", cateId,
                        "tid", "",
                        "chid", "",
                        "rt", String.valueOf(r.getRanktype()),
                        "sub_rt", String.valueOf(r.getRecomType()),
                        "rpos", TextUtils.isEmpty(r.getRpos()) ? "0" : r.getRpos(),
                        "is-all", "1",
                        "topid", r.getTopid(),
                        "is_near","0"));
            }
        }
    }

    public void getTabView() {
        // Builds the list once per view; the adapter starts with no data and showData fills it.
        canLoadMore = true;
        adapter = new LiveThirdLevelAdapter(getActivity(), game, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());

        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The lookup can run while the adapter is null after onDestroyView, so it
                        // falls back to a single cell.
                        if (null == adapter) {
                            return 1;
                        }

                        // These view types get a span size of 2 and all others 1, so room cells
                        // sit side by side while the listed types take the width of two cells.
                        int viewType = adapter.getItemViewType(position);

                        // 这些类型占满整行
                        return (viewType == 3
                                || viewType == 4
                                || viewType == 6
                                || viewType == 7
                                || viewType == 2) ? 2 : 1;
                    }
                });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Type 1 items open a room and type 2 items are ad clicks; other types are
                // ignored.
                WrapperModel model = (WrapperModel) adapter.getItem(position);
                if (model.getType() == 1) {
                    Room room = (Room) model.getObject();
                    if (room != null) {
                        // Uses the same countSlotsBefore index as isLeftColumn and show reporting,
                        // so clicks, spacing and show dots agree on a room's position.
                        int roomPosition = DataConvert.countSlotsBefore(model, adapter.getData());
                        LiveThirdLevelFragment.this.onRoomClick(roomPosition, room);
                    } else {
                        // A type-1 item without a room shows a toast instead of opening anything.
                        ToastUtils.show((CharSequence) LiveThirdLevelFragment.this.getResources().getString(R.string.room_null));
                    }
                } else if (model.getType() == 2) {
                    AdvertiseBean bean = (AdvertiseBean) model.getObject();
                    // An ad click is handled only when its id, posid and proid are all non-empty.
                    if (bean != null && !TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.posid) && !TextUtils.isEmpty(bean.proid)) {
                        if (view != null) {
                            // For beans with isthird equal to 6, the cell size and the image's
                            // touch point are copied into the bean before clickAdvertise receives
                            // it; both the down and up fields get the down coordinates.
                            if (bean.isthird == 6) {
                                bean.v_width = view.getWidth();
                                bean.v_height = view.getHeight();
                                CustomImageView customImageView = (CustomImageView) view.findViewById(R.id.preview_iv_ad);
                                if (customImageView != null) {
                                    bean.v_downX = customImageView.downX;
                                    bean.v_downY = customImageView.downY;
                                    bean.v_upX = customImageView.downX;
                                    bean.v_upY = customImageView.downY;
                                }
                            }
                        }
                        AdvertiseManager.getInstance(LiveThirdLevelFragment.this.getContext())
                                .clickAdvertise(LiveThirdLevelFragment.this.getActivity(), bean);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step triggers show reporting for the rows now on screen.
                reportShowDots(recyclerView);
            }
        });
    }

    /**
     * Adds spacing only around room cells (view type 1): top and bottom gaps, plus half of the
     * horizontal gap on each cell's inner side, so two neighbours are separated by the full gap
     * and have no outer margin.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {


        private int topSpacing;
        private int horizontalSpacing;
        private int bottomSpacing;

        SimpleItemDecoration() {
            // Dimensions are read once at construction, which happens in getTabView while the
            // fragment is attached.
            topSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
            horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_6);
            bottomSpacing = (int) getResources().getDimension(R.dimen.nf_dp_4);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 注意这里，使用的是getLayoutPosition(view)，而不是getAdapterPosition()
            int pos = parent.getLayoutManager().getPosition(view);
            // Items of any other view type keep zero offsets.
            if (parent.getAdapter().getItemViewType(pos) == 1) {
                if (isLeftColumn(pos)) {
                    outRect.set(0, topSpacing, horizontalSpacing / 2, bottomSpacing);
                } else {
                    outRect.set(horizontalSpacing / 2, topSpacing, 0, bottomSpacing);
                }
            }
        }

        /**
         * Even room indices go left and odd ones right: index 0 left, 1 right, 2 left. Parity
         * comes from countSlotsBefore, not the raw adapter position, and a null adapter defaults
         * to the left column.
         */
        private boolean isLeftColumn(int pos) {
            if (adapter != null) {
                int roomPosition = DataConvert.countSlotsBefore(adapter.getItem(pos), adapter.getData());
                MasterLog.debug(TAG, "position=" + pos + " , roomPositionWithoutOthers=" + roomPosition);
                return roomPosition % 2 == 0;
            }
            return true;
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Lazy first load happens only when the fragment becomes visible, holds no data and knows
        // its category: flag 1, offset 0, PAGE_SIZE rooms.
        if (isVisibleToUser && !hasData() && cateId != null) {
            MasterLog.debug("zhanglei-", "LiveThirdLevelFragment visible");
            presenter.loadData(type, 1, cateId, 0, PAGE_SIZE, columnShortName);
        }
    }

    @Override
    public boolean hasData() {
        return (adapter != null) && !adapter.getData().isEmpty();
    }

    @Override
    public void showData(final List<WrapperModel> dataList, final int flag) {
        if (dataList != null && dataList.size() > 0) {

            if (mRefreshLayout != null) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Stops whichever spinner started the request, since both refresh and load-more
                // responses land here.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (type == 8){  //竞价流
                if (flag == 1) {
                    if (null != adapter) {
                        adapter.setData(dataList);
                        tagCorners(dataList);
                        // A first page resets the offset to this page's room count.
                        loadedCount = DataConvert.countByType(dataList, 1);
                        // A fresh list means rooms on the new first page are reported as shown
                        // again.
                        shownRoomIds = new ArrayList<>();
                        reportShowDots(recyclerView);

                        // Re-opens load-more when a full page arrived, undoing an earlier
                        // no-more-data state.
                        if (DataConvert.countByType(dataList, 1) >= PAGE_SIZE) {
                            mRefreshLayout.setNoMoreData(false);
                        }
                    }
                } else {
                    if (null != adapter) {
                        adapter.addData(dataList);
                        // Appended bidding pages are corner-tagged as well.
                        tagCorners(dataList);
                        loadedCount += DataConvert.countByType(dataList, 1);
                    }
                }
            } else {
                if (flag == 1) {
                    // For non-bidding lists the first page is held until the ad request answers,
                    // then ads are inserted and the adapter is set inside the callback.
                    loadAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void onAdsLoaded(List<AdvertiseBean> beans) {
                            if (beans != null) {
                                // Places at most min(ad count, AD_POSITIONS length) ads. Ad i goes
                                // at the index indexOfNthOfType returns for AD_POSITIONS[i] among
                                // type-1 items, and a result of 0 or less skips that ad.
                                for (int i = 0; i < Math.min(beans.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int pos = DataConvert.indexOfNthOfType(dataList, ConstantType.AD_POSITIONS[i], 1);
                                    if (pos > 0) {
                                        dataList.add(pos, new WrapperModel(2, beans.get(i)));
                                    }
                                }
                            }

                            // Because ad failure also calls back with null, the rooms still
                            // appear, just without ads.
                            if (null != adapter) {
                                adapter.setData(dataList);
                                loadedCount = DataConvert.countByType(dataList, 1);
                            }

                            if (DataConvert.countByType(dataList, 1) >= PAGE_SIZE) {
                                mRefreshLayout.setNoMoreData(false);
                            }
                            shownRoomIds.clear();
                            shownRoomIds = new ArrayList<>();
                            reportShowDots(recyclerView);
                        }
                    });
                } else {
                    // Appended non-bidding pages get no ads and no corner tagging.
                    if (null != adapter) {
                        adapter.addData(dataList);
                        loadedCount += DataConvert.countByType(dataList, 1);
                    }
                }
            }
        } else {
            // 数组为空
            if (flag == 1) {
                // An empty first page swaps the list for the empty view without its retry button;
                // an empty later page leaves the existing list as it is.
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.VISIBLE);
                    empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                    empty_retry.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }
        }

        // Any response with fewer than PAGE_SIZE rooms ends paging: a load-more returning 12 rooms
        // marks no more data, while 20 leaves it open.
        if (mRefreshLayout != null && DataConvert.countByType(dataList, 1) < PAGE_SIZE) {
            mRefreshLayout.setNoMoreDataDelayed();
        }
        // Reopens load-more after every response, whether or not it had data.
        canLoadMore = true;
    }

    /**
     * Requests the game-category ad slot for this category, sending "0" as the cate id when game
     * is null. Success hands the ads to the callback and then reports their display, and failure
     * passes null so the caller still proceeds.
     */
    public void loadAdvertise(final LiveAllFragment.Advertiseinterface callback) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(
                SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.GameCate.getValue()},
                game == null ? "0" : game.getCate_id(),
                cateId,
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> ads) {
                        callback.onAdsLoaded(ads);
                        AdvertiseManager.getInstance(SoraApplication.getInstance())
                                .reportDisplays(SoraApplication.getInstance(), ads, "0");
                    }

                    @Override
                    public void onFailure(String errorCode, String desc) {
                        callback.onAdsLoaded(null);
                    }
                });
    }


    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts paging from offset 0 with flag 1, so showData replaces the list.
        loadedCount = 0;
        presenter.loadData(type, 1, cateId, 0, PAGE_SIZE, columnShortName);
        canLoadMore = true;
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {
        // While a request is in flight canLoadMore is false, so repeated load-more triggers are
        // ignored.
        if (canLoadMore) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                // Offline, the load-more spinner is finished as failed instead of sending a
                // request.
                mRefreshLayout.finishLoadMore(1000, false, false);
            } else {
                if (cateId != null) {
                    // Closed before the request and reopened by showData or showFailView; with a
                    // null cateId nothing is sent and load-more stays open.
                    canLoadMore = false;
                    presenter.loadData(type, 2, cateId, loadedCount, PAGE_SIZE, columnShortName);
                }
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Load-more stays enabled; the end of paging is signalled through the refresh layout's
        // no-more-data state instead.
        return true;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Works like doRefresh but checks the network first and only shows a toast when offline.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            loadedCount = 0;
            presenter.loadData(type, 1, cateId, 0, PAGE_SIZE, columnShortName);
            canLoadMore = true;
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    public void showFailView(String errorMsg) {
        super.showFailView(errorMsg);
        // A failed request reopens load-more so the user can try again.
        if (!canLoadMore) {
            canLoadMore = true;
        }
    }

    public void onEventMainThread(DownloadGameRefreashEvent event) {
        // Redraws the whole list only when a refresh is requested and the list holds items of type
        // 7.
        if (event.needRefresh && adapter != null && !DataConvert.filterByType(adapter.getData(), 7).isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    private int verticalOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0), and the
        // setting is only touched when it must change.
        verticalOffset = i;
        if (mRefreshLayout != null) {
            if (verticalOffset == 0 && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (verticalOffset != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }

    /**
     * Passed to the visibility reporter on every call and replaced by a new list when a first page
     * is shown.
     */
    List<Integer> shownRoomIds = new ArrayList<>();

    private void reportShowDots(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RoomShowDotUtils.reportVisibleItems(shownRoomIds, recyclerView, 2, new RoomShowDotUtils.OnItemShowedListener() {
                @Override
                public int getShowOrder(int adapterPosition) {
                    // Show order uses the same countSlotsBefore index as clicks, and -1 once the
                    // adapter is gone.
                    return adapter == null ? -1
                            : DataConvert.countSlotsBefore(adapter.getItem(adapterPosition), adapter.getData());
                }

                @Override
                public void onItemShowed(int adapterPosition, int showOrder) {
                    if (adapter != null) {
                        WrapperModel wm = adapter.getItem(adapterPosition);
                        // Only room items are reported; rooms with a bid id that is neither empty
                        // nor "0" also get the bidding show dot.
                        if (wm != null && wm.getObject() instanceof Room) {
                            Room room = (Room) wm.getObject();
                            reportRoomShow(room, showOrder);

                            if (!TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())) {
                                PointManager.getInstance().dot("show_bidpromot_room|com_module", null, DotUtil.getRoomJson(room, showOrder, null));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 上报房间展示
     */
    protected void reportRoomShow(Room data, int position) {
        // Reports only rooms for which isSpecialRank is true, and the position is sent unchanged
        // rather than shifted by one.
        if (RoomShowDotUtils.isSpecialRank(data)) {
            PointManager.getInstance().report("show_live_room|page_live", DotUtil.toJsonPairs(
                    "pos", String.valueOf(position),
                    "rid", data.getRoom_id(),
                    "cid", cateId,
                    "tid", "",
                    "chid", "",
                    "rt", String.valueOf(data.getRanktype()),
                    "sub_rt", String.valueOf(data.getRecomType()),
                    "rpos", TextUtils.isEmpty(data.getRpos()) ? "0" : data.getRpos(),
                    "is-all", "1",
                    "topid", data.getTopid(),
                    "is_near","0"));
        }
    }

    protected void tagCorners(List<WrapperModel> roomModels) {
        // Tagging goes through the lazily created tagger so it always uses this fragment's
        // category.
        getCornerTagger().tagRooms(roomModels);
    }

    /**
     * 动态刷新可视item角标
     */
    protected void refreshVisibleTags() {
        // Re-tags a window of up to 30 items around the first visible row, from first - 15 (at
        // least 0) to before first + 15 (at most the list size): with first 40 and 100 items it
        // covers 25 to 54, and with first 5 it covers 0 to 19.
        if (hasData() && FragmentVisibleUtil.isFragmentVisible(this)) {
            MasterLog.info("zhonghua-", "动态刷新pubg角标");
            GridLayoutManager lm = ((GridLayoutManager) recyclerView.getLayoutManager());
            int first = lm.findFirstVisibleItemPosition();
            int start = Math.max(0, first - 15);
            List<WrapperModel> list = adapter.getData();
            List<WrapperModel> visible = list.subList(start, Math.min(list.size(), first + 15));
            getCornerTagger().tagRooms(visible);
        }
    }

    public DynamicCornerTagger getCornerTagger() {
        if (cornerTagger == null) {
            // Created on first use with the current cateId and adapter, then reused on every later
            // call.
            cornerTagger = DynamicCornerTagger.forCategory(cateId, adapter);
        }
        return cornerTagger;
    }

    /**
     * 打开系统设置
     */
    @OnClick(R.id.setting)
    public void clickSetting() {
        // Opens the device's system settings screen.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
