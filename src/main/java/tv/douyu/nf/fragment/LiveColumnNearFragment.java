/*
 * Shows a paged grid of nearby live rooms for one category, with inline ads for most column types,
 * and needs runtime permission 15 before it loads. onAttach binds the presenter and reads the
 * arguments written by newInstance, and initViews builds the adapter, span lookup, spacing
 * decoration and click and scroll listeners. Visibility, refresh, retry and the permission result
 * call presenter.loadData in mode 1 for a fresh page, while doLoadMore uses mode 2 with roomCount
 * as the offset. The presenter answers through onDataLoaded, updateViewState and showFailView,
 * which fill the adapter and switch between the list, empty, refresh and permission views. Scrolls
 * and fresh ad-merged loads call reportShownRooms, which uses shownPositions to track rooms
 * already reported.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import com.evmeto.lib.utils.DYPermissionUtils;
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
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.ThirdLevelNearRepository;
import tv.douyu.nf.presenter.LiveSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LiveToHotPage;
import tv.douyu.view.view.CustomImageView;

public class LiveColumnNearFragment extends PullRefreshFragment
        implements AppBarLayout.OnOffsetChangedListener, LiveSecondNearContract.View {

    private final static String TAG = LiveColumnNearFragment.class.getSimpleName();

    /**
     * Rooms requested per page; also the end-of-data threshold in onDataLoaded and the
     * short-first-page check in doLoadMore.
     */
    private static final int pageSize = 20;

    /**
     * Created in getTabView and nulled in onDestroyView, so callbacks that can outlive the view
     * check it for null.
     */
    private LiveColumNearAdapter adapter;
    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.np_permission)
    View npPermission;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.hot_reco_btn)
    TextView empty_retry;
    private Game game;
    private String tagId;
    private LiveSecondNearPresenter presenter = new LiveSecondNearPresenter();
    /**
     * Gate for doLoadMore: cleared when a load-more request is sent and set again by onDataLoaded
     * or showFailView, so a second load-more waits for the presenter's answer.
     */
    private boolean requesting;
    /**
     * Count of type-1 items loaded so far, used as the next page's offset; e.g. after a first page
     * of 20 rooms, load-more asks from offset 20 and then adds that page's room count.
     */
    private int roomCount = 0;
    /**
     * Column type from the arguments; 8 selects the tag-only request form and skips ads, and -1
     * remains if no arguments were given.
     */
    private int type = -1;
    private String columnShortName;
    /**
     * Positions already reported as shown, handed to RoomShowDotUtils; replaced by a new list on
     * each fresh ad-merged load.
     */
    List<Integer> shownPositions = new ArrayList<>();


    /**
     * Packs the three arguments under the keys onAttach reads back.
     */
    public static LiveColumnNearFragment newInstance(Game category, int type, String columnShortName) {
        LiveColumnNearFragment fragment = new LiveColumnNearFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", category);
        bundle.putInt("type", type);
        bundle.putString("columnShortName", columnShortName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_near;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is bound and given its repository before any code path can call loadData.
        presenter.bindView(this);
        presenter.setRepository(new ThirdLevelNearRepository(context));

        if (getArguments() != null) {
            game = (Game) getArguments().getSerializable("game");
            type = getArguments().getInt("type");
            tagId = game.getTag_id();
            columnShortName = getArguments().getString("columnShortName");
        }
    }

    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry() {
        EventBus.getDefault().post(new LiveToHotPage());
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroyView, so the bus handlers below run only
        // while the view exists.
        EventBus.getDefault().register(this);
        getTabView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter, pairing with bindView in onAttach.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void showFailView(String msg) {
        super.showFailView(msg);
        if (!requesting) {
            requesting = true;
        }
    }

    /**
     * Auto-refreshes only when this fragment is visible and its parent and grandparent, where
     * present, are also visible; a missing parent counts as visible.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment fragment = getParentFragment();
        if (fragment == null || fragment.getUserVisibleHint()) {
            if (fragment != null) {
                Fragment fragment1 = fragment.getParentFragment();
                if (fragment1 != null && !fragment1.getUserVisibleHint()) {
                    return;
                }
            }

            if (getUserVisibleHint() && mRefreshLayout != null) {
                mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                    @Override
                    public void onBeforeAutoRefresh() {
                        // Jumps to the top before the refresh so the reloaded list starts at its
                        // first item.
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    }

    /**
     * Spaces the two columns of room cells: each cell gets top and bottom spacing and half the
     * horizontal gap on its inner side.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read when the decoration is constructed, which needs the fragment attached to get
         * resources.
         */
        private int topSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int horizontalSpacing = (int) getResources().getDimension(R.dimen.nf_dp_6);
        private int bottomSpacing = (int) getResources().getDimension(R.dimen.nf_dp_4);


        /**
         * Picks the column from the slot count DataConvert.countSlotsBefore returns for the item,
         * not the raw adapter position; an even count means left, and a null adapter defaults to
         * left.
         */
        private boolean isEvenPosition(int position) {

            boolean isEven = true;

            if (adapter != null) {
                int roomPositionWithoutOthers = DataConvert.countSlotsBefore(
                        adapter.getItem(position), adapter.getData());

                MasterLog.debug(TAG, "position=" + position + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);

                isEven = roomPositionWithoutOthers % 2 == 0;
            }

            return isEven;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {

            // Items of other view types keep zero offsets.
            int position = parent.getLayoutManager().getPosition(view);
            final int itemViewType = parent.getAdapter()
                    .getItemViewType(position);

            // room items (types 1 and 5) are laid out in two columns
            if (itemViewType == 1
                    || itemViewType == 5) {


                // Example: if horizontalSpacing were 12, a left cell gets 6 on its right and a
                // right cell 6 on its left, giving a 12 gap between them.
                if (isEvenPosition(position)) {
                    outRect.set(0, topSpacing, horizontalSpacing / 2, bottomSpacing);
                } else {
                    outRect.set(horizontalSpacing / 2, topSpacing, 0, bottomSpacing);
                }
            }
        }
    }

    /**
     * Opens the player first, then reports the click with a 1-based position; an empty rpos is
     * sent as "0".
     */
    protected void reportRoomClick(int i, LiveBean bean) {
        bean.startPlayActivity(getActivity());
        PointManager.getInstance().reportEvent("click_live_room|page_live", DotUtil.toJsonPairs(
                "pos", String.valueOf(i + 1),
                "rid", bean.getId(),
                "cid", tagId,
                "tid", "",
                "chid", "",
                "rt",  String.valueOf(bean.getRanktype()),
                "sub_rt", String.valueOf(bean.getRecomType()),
                "rpos", TextUtils.isEmpty(bean.getRpos()) ? "0" : bean.getRpos(),
                "is-all", "1",
                "topid", bean.getTopid(),
                "is_near", "1"
        ));
    }


    /**
     * Called once from initViews; requesting starts true so the first load-more is not blocked.
     * The layout manager from the layout is cast to GridLayoutManager.
     */
    public void getTabView() {
        requesting = true;
        adapter = new LiveColumNearAdapter(getActivity(), game, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Types 2, 3, 4 and 8 span 2; every other type, and any position while the adapter
                // is null, spans 1.
                if (adapter != null) {
                    final int itemViewType = adapter.getItemViewType(position);
                    // these item types take the full row
                    if (itemViewType == 2
                            || itemViewType == 3
                            || itemViewType == 4
                            || itemViewType == 8
                            ) {
                        return 2;
                    }
                }


                return 1;
            }
        });
        // Types 1 and 5 are rooms that open and get reported, or show a toast when the room is
        // null; type 2 is an ad clicked through AdvertiseManager; other types do nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int i) {
                WrapperModel wrapperModel = (WrapperModel) adapter.getItem(i);
                if (wrapperModel.getType() == 5
                        || wrapperModel.getType() == 1) {
                    Room room = (Room) wrapperModel.getObject();
                    if (room != null) {
                        LiveBean liveBean = DataConvert.toLiveBean(room);
                        reportRoomClick(i, liveBean);
                    } else {
                        ToastUtils.show((CharSequence) getResources().getString(R.string.room_null));
                    }
                } else if (wrapperModel.getType() == 2) {
                    AdvertiseBean advertiseBean = (AdvertiseBean) wrapperModel.getObject();
                    // The ad is ignored unless its id, posid and proid are all non-empty.
                    if (advertiseBean != null && !TextUtils.isEmpty(advertiseBean.getId()) && !TextUtils.isEmpty(advertiseBean.posid) && !TextUtils.isEmpty(advertiseBean.proid)) {
                        // For isthird 6 ads, the cell size and the touch coordinates held by
                        // CustomImageView are copied onto the bean before the click is sent.
                        if (view != null && advertiseBean.isthird == 6) {
                            advertiseBean.v_width = view.getWidth();
                            advertiseBean.v_height = view.getHeight();
                            CustomImageView img = (CustomImageView) view.findViewById(R.id.preview_iv_ad);
                            if (img != null) {
                                advertiseBean.v_downX = img.downX;
                                advertiseBean.v_downY = img.downY;
                                advertiseBean.v_upX = img.downX;
                                advertiseBean.v_upY = img.downY;
                            }
                        }
                        AdvertiseManager.getInstance(getContext()).clickAdvertise(getActivity(), advertiseBean);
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Every scroll pass rechecks the visible items, so rooms are reported as they come
                // into view.
                reportShownRooms(recyclerView);

            }
        });

    }


    /**
     * Passes shownPositions and 2 to RoomShowDotUtils; getShowOrder gives the slot count before
     * the item, or -1 without an adapter, and onItemShowed reports only items whose object is a
     * Room.
     */
    private void reportShownRooms(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RoomShowDotUtils.reportVisibleItems(shownPositions, recyclerView,
                    2, new RoomShowDotUtils.OnItemShowedListener() {
                        @Override
                        public int getShowOrder(int position) {
                            return adapter == null ? -1 :
                                    DataConvert.countSlotsBefore(adapter.getItem(position),
                                            adapter.getData());
                        }

                        @Override
                        public void onItemShowed(int position, int order) {

                            if (adapter != null) {
                                WrapperModel model = adapter.getItem(position);
                                if (null != model && model.getObject() instanceof Room) {
                                    Room room = (Room) model.getObject();
                                    reportRoomShow(room, order);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Only rooms that RoomShowDotUtils.isSpecialRank accepts are reported, and the order is sent
     * as given, not shifted by 1 as in reportRoomClick.
     */
    protected void reportRoomShow(Room room, int i) {

        if (RoomShowDotUtils.isSpecialRank(room)) {
            PointManager.getInstance().reportEvent("show_live_room|page_live", DotUtil.toJsonPairs(
                    "pos", String.valueOf(i),
                    "rid", room.getRoom_id(),
                    "cid", tagId,
                    "tid", "",
                    "chid", "",
                    "rt",  String.valueOf(room.getRanktype()),
                    "sub_rt", String.valueOf(room.getRecomType()),
                    "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                    "is-all", "1",
                    "topid", room.getTopid(),
                    "is_near", "1"
            ));
        }
    }

    @Override
    public void updateViewState(int state) {
        // State 2 shows the list or the empty view depending on adapter contents; state -1 hides
        // everything and shows the permission prompt; other states change nothing.
        if (state == 2) {
            if (recyclerView != null) {
                if (!hasData()) {
                    recyclerView.setVisibility(View.GONE);
                    loadEmpty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadEmpty.setVisibility(View.GONE);
                }
            }
        } else if (state == -1) {
            hideAllStates();
            mRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Loads a first page only when the list is empty, tagId is known and permission 15 is
        // granted; type 8 sends tagId where other types send the category id and tagId.
        if (isVisibleToUser && !hasData() && tagId != null) {
            if (DYPermissionUtils.checkPermission(this, 15)) {
                if(type == 8){
                    presenter.loadData(1, tagId, "", "", 0, pageSize,columnShortName);
                }else{
                    presenter.loadData(1, game.getCate_id(), tagId, "", 0, pageSize,columnShortName);
                }
            }
        }
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    public void onDataLoaded(int type, final List<WrapperModel> wrapperModels) {
        // Ends any running refresh or load-more animation whatever the result.
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }

        if (null != wrapperModels && !wrapperModels.isEmpty()) {
            if (type == 1) {
                if(this.type == 8){//没有广告
                    // Type 8 columns have no ads, so the data replaces the list directly.
                    roomCount = DataConvert.countByType(wrapperModels, 1);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (null != adapter) {
                        adapter.setData(wrapperModels);
                    }
                }else{
                    // For other columns the list is filled only when the ad callback arrives;
                    // failure passes null, so the rooms still show without ads.
                    loadAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void onAdsLoaded(List<AdvertiseBean> advertiseBeens) {
                            if (advertiseBeens != null) {
                                // Example: 3 ads with 2 AD_POSITIONS entries insert only 2 ads.
                                int length = Math.min(advertiseBeens.size(), ConstantType.AD_POSITIONS.length);

                                for (int i = 0; i < length; i++) {


                                    // Each ad goes at the index DataConvert.indexOfNthOfType gives
                                    // for AD_POSITIONS[i] and type 1, computed on the list as
                                    // already grown by earlier insertions; a result of 0 or less
                                    // drops that ad.
                                    int index = DataConvert.indexOfNthOfType(wrapperModels, ConstantType.AD_POSITIONS[i],
                                            1);
                                    if (index > 0) {
                                        wrapperModels.add(index, new WrapperModel(2, advertiseBeens.get(i)));
                                    }
                                }
                            }

                            // Counted after insertion; ads are type 2, so they do not raise the
                            // paging offset.
                            roomCount = DataConvert.countByType(wrapperModels, 1);
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            if (null != adapter) {
                                adapter.setData(wrapperModels);
                            }

                            // A fresh list means rooms on the new data are reported again,
                            // starting with the visible ones below.
                            shownPositions.clear();
                            shownPositions = new ArrayList<>();


                            reportShownRooms(recyclerView);
                        }
                    });
                }
            }

            // Load-more appends the page and advances the offset by its room count.
            if (type == 2) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (null != adapter) {
                    adapter.addData(wrapperModels);
                }
                roomCount += DataConvert.countByType(wrapperModels, 1);

            }
            // Fewer than pageSize rooms in a batch marks the end; e.g. 13 rooms on a 20 page stops
            // further loading, while 20 allows it again.
            if (mRefreshLayout != null && DataConvert.countByType(wrapperModels, 1) < pageSize) {
                mRefreshLayout.setNoMoreDataDelayed();
            } else if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);
            }

        } else {
            // An empty fresh load shows the empty view; an empty load-more changes no views.
            if (type == 1 && loadEmpty != null) {
                loadEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
        // Load-more is allowed again once any answer arrives.
        requesting = true;
    }

    /**
     * Requests GameCate-position ads for this category and tag, with category "0" when game is
     * null; success passes the list on and then reports the displays, failure passes null.
     */
    public void loadAdvertise(final LiveAllFragment.Advertiseinterface callback) {
        AdvertiseManager.getInstance(SoraApplication.getInstance())
                .loadAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.GameCate.getValue()}, game == null ? "0" : game.getCate_id(), tagId, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> data) {
                        callback.onAdsLoaded(data);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).reportDisplays(SoraApplication.getInstance(), data, "0");
                    }

                    @Override
                    public void onFailure(String foo, String bar) {
                        callback.onAdsLoaded(null);
                    }
                });
    }

    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        // The offset is reset before a fresh load, even when the permission check below fails.
        roomCount = 0;
        if (DYPermissionUtils.checkPermission(this, 15)) {
            if(type == 8){
                presenter.loadData(1, tagId, "", "", 0, pageSize,columnShortName);
            }else{
                presenter.loadData(1, game.getCate_id(), tagId, "", 0, pageSize,columnShortName);
            }
            requesting = true;
        }
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {
        // Acts only while no load-more is pending; offline, it shows a toast and ends the
        // load-more with a 1000 ms delay.
        if (requesting) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                mRefreshLayout.finishLoadMore(1000, false, false);
            } else {
                if (tagId != null) {
                    requesting = false;
                    if (DYPermissionUtils.checkPermission(this, 15)) {
                        // Fewer than pageSize items in the adapter, ads included, means a short
                        // first page, so no request is sent; requesting stays false until another
                        // load answers.
                        if (null != adapter && adapter.getData().size() < pageSize) {

                            return;
                        }
                        if(type == 8){
                            presenter.loadData(2, tagId, "", "", roomCount, pageSize,columnShortName);
                        }else{
                            presenter.loadData(2, game.getCate_id(), tagId, "", roomCount, pageSize,columnShortName);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @OnClick(R.id.retry)
    public void retry() {

        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            if (DYPermissionUtils.checkPermission(this, 15)) {
                roomCount = 0;
                if(type == 8){
                    presenter.loadData(1, tagId, "", "", 0, pageSize,columnShortName);
                }else{
                    presenter.loadData(1, game.getCate_id(), tagId, "", 0, pageSize,columnShortName);
                }
                requesting = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 15:

                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    if(type == 8){
                        presenter.loadData(1, tagId, "", "", 0, pageSize,columnShortName);
                    }else{
                        presenter.loadData(1, game.getCate_id(), tagId, "", 0, pageSize,columnShortName);
                    }
                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    /**
     * Redraws the list only when the event asks for it and the adapter holds type-7 items.
     */
    public void onEventMainThread(DownloadGameRefreashEvent downloadGameRefreashEvent) {
        if (downloadGameRefreashEvent.needRefresh && adapter != null && !DataConvert.filterByType(adapter.getData(),
                7
        ).isEmpty()) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Last app bar offset; it is only stored.
     */
    private int verticalOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        if (mRefreshLayout != null) {
            if (verticalOffset == 0 && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (verticalOffset != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }

    @OnClick(R.id.setting)
    public void clickSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
