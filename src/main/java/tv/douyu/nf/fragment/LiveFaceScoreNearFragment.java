/*
 * Shows a grid of nearby live rooms for one category, loaded page by page through a presenter,
 * with one category ad inserted into the first page. Becoming visible, pull-to-refresh and retry
 * ask the presenter for page 1, and load-more asks for page 2 with the current offset. The
 * presenter answers through onReceiveNearRoomList: page 1 waits for the ad request before
 * replacing the adapter data, and later pages append. The offset field counts loaded rooms for the
 * next request, and canLoadMore blocks overlapping load-more calls. Scrolling reports rooms as
 * they become visible, item clicks open an ad, a player or the owner's space, and the app bar
 * offset decides whether pull-to-refresh is allowed.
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
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.old.OldMZSecondNearContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreNearAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.MZSecondLevelNearRepository;
import tv.douyu.nf.presenter.old.OldMZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FaceToHotPage;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * Serves both as the pull-refresh list page and as the presenter's view. onAttach binds it to the
 * presenter, and results come back through onReceiveNearRoomList and showFailCode.
 */
public class LiveFaceScoreNearFragment extends PullRefreshFragment implements AppBarLayout.OnOffsetChangedListener, OldMZSecondNearContract.View {

    private static final String CAT_ID_KEY = "cat_id";
    private static final String TAG = LiveFaceScoreNearFragment.class.getSimpleName(); // log tag
    /**
     * Index in the first page where the ad item is inserted. The span lookup and the column parity
     * in SimpleItemDecoration both depend on it while hasAdvertise is true.
     */
    private static final int ADVERTISE_POSITION = 6;
    /**
     * Page size sent with every request. The end-of-data and load-more checks compare against a
     * literal 20, which equals it.
     */
    private static final int PAGE_SIZE = 20;
    private OldMZSecondNearPresenter presenter;
    /**
     * True only while the current first page holds an inserted ad. It is set in the page-1 ad
     * callback and read by the span lookup and the item decoration.
     */
    private boolean hasAdvertise;
    String cateId;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.hot_reco_btn)
    TextView empty_retry;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.np_permission)
    View npPermission;

    /**
     * Guards against overlapping load-more requests. It is cleared when one is sent and set again
     * when a later page arrives, a failure view is shown, or a refresh or retry starts.
     */
    boolean canLoadMore = true;

    private LiveFaceScoreNearAdapter adapter;
    /**
     * Counts the rooms loaded so far, not the ad, and is sent as the start of the next load-more.
     * Example: 20 rooms plus an ad gives a list of 21 and an offset of 20, and a following page of
     * 20 rooms makes it 40.
     */
    private int offset = 0;
    // 已显示直播间列表
    List<Integer> shownRoomIds = new ArrayList<>();
    private int appBarOffset = 0;

    /**
     * Stores the column's category id in the arguments. onAttach reads it back into cateId, which
     * the click and show reports send as cid.
     */
    public static LiveFaceScoreNearFragment newInstance(Column column) {
        LiveFaceScoreNearFragment fragment = new LiveFaceScoreNearFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CAT_ID_KEY, column.getCate_id());

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_face_score_near;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here, so the fragment has to be built through newInstance.
        cateId = getArguments().getString(CAT_ID_KEY);
        // The null check keeps one presenter per fragment instance, so a later attach reuses it
        // instead of building another.
        if (presenter == null) {
            presenter = new OldMZSecondNearPresenter();
            presenter.setRepository(new MZSecondLevelNearRepository(context));
            presenter.bindView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        canLoadMore = true;

        // Starts with no data, so hasData stays false until the first page arrives through
        // setData.
        adapter = new LiveFaceScoreNearAdapter(null);

        recyclerView.addItemDecoration(new SimpleItemDecoration());
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        // The cast assumes the layout gives the list a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Only the ad row at ADVERTISE_POSITION takes two spans, and only while hasAdvertise
            // is set; every other item takes one.
            @Override
            public int getSpanSize(int i) {
                int spanSize = 1;

                if (hasAdvertise) {
                    if (i == ADVERTISE_POSITION) {
                        spanSize = 2;
                    }
                }

                return spanSize;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                handleScroll(recyclerView, dx, dy);
            }
        });

        // All item clicks go through this one touch listener, which switches on the wrapper's
        // type; types other than 2 and 5 are ignored.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, final View view, int position) {
                // The network check comes first, so an offline click only shows a toast.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return;
                }

                WrapperModel wrapper = (WrapperModel) baseAdapter.getItem(position);
                if (wrapper != null) {
                    switch (wrapper.getType()) {
                        case 2: // 广告
                            AdvertiseBean advertiseBean = (AdvertiseBean) wrapper.getObject();
                            // For ads whose isthird is 6, the clicked view's size and the touch
                            // point recorded by its image view are copied onto the bean before the
                            // click is handled.
                            if (view != null && advertiseBean.isthird == 6) {
                                advertiseBean.v_width = view.getWidth();
                                advertiseBean.v_height = view.getHeight();
                                CustomImageView ivAd = (CustomImageView) view.findViewById(R.id.preview_iv_ad);
                                if (ivAd != null) {
                                    advertiseBean.v_downX = ivAd.downX;
                                    advertiseBean.v_downY = ivAd.downY;
                                    advertiseBean.v_upX = ivAd.downX;
                                    advertiseBean.v_upY = ivAd.downY;
                                }
                            }
                            // 处理广告点击
                            AdvertiseManager.getInstance(getContext()).clickAdvertise(getActivity(), advertiseBean);
                            break;
                        case 5: // 直播间
                            Room room = (Room) wrapper.getObject();

                            if (room != null) {
                                LiveBean liveBean = DataConvert.toLiveBean(room);
                                // A show status of "1" opens a player: the mobile player for
                                // vertical rooms and the standard one otherwise. Any other status
                                // opens the owner's space when an owner uid exists, and shows a
                                // toast when it does not.
                                if (liveBean.getShowStatus().equals("1")) {
                                    if (TextUtils.equals(liveBean.getIsVertical(), "1")) {
                                        MobilePlayerActivity.show(getActivity(),
                                                liveBean.getId(), liveBean.getVertical_src(),
                                                liveBean.getIsNobleRec(), liveBean.getNobleRecNickname());
                                    } else {
                                        PlayerActivity.show(getActivity(), liveBean.getId(),
                                                liveBean.getIsNobleRec(), liveBean.getNobleRecNickname());
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(liveBean.getOwnerUid())) {
                                        DYSDKBridgeUtil.openSpace(liveBean.getOwnerUid());
                                    } else {
                                        ToastUtils.showRes(R.string.wrong_room_info);
                                    }
                                }
                                // The position is reported one-based, so the first item sends pos
                                // "1", and an empty rpos is sent as "0".
                                PointManager.getInstance().report("click_live_room|page_live", DotUtil.toJsonPairs("pos",
                                        String.valueOf(position + 1),
                                        "rid", liveBean.getId(),
                                        "cid", cateId,
                                        "tid", "",
                                        "chid", "",
                                        "rt", String.valueOf(room.getRanktype()), // 排序类型
                                        "sub_rt", String.valueOf(room.getRecomType()), // 子排序类型
                                        "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                                        "is-all", "1",
                                        "topid", room.getTopid(),
                                        "is_near", "1"));
                            } else {
                                ToastUtils.show((CharSequence) getResources().getString(R.string.room_null));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Every scroll event re-runs the visible-room report.
     */
    protected void handleScroll(RecyclerView recyclerView, int dx, int dy) {
        reportShownRooms(recyclerView);
    }

    protected void reportShownRooms(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Hands the visibility check to RoomShowDotUtils together with shownRoomIds. The two
            // callbacks map an adapter position to its show order and then report the room.
            RoomShowDotUtils.reportVisibleItemsLimited(shownRoomIds, recyclerView, 2, Integer.MAX_VALUE, new RoomShowDotUtils.OnItemShowedListener() {
                @Override
                public int getShowOrder(int position) {
                    // The order is the number of slots before the item in the adapter data, as
                    // counted by DataConvert, or -1 once onDestroyView has nulled the adapter.
                    return adapter == null ? -1 : DataConvert.countSlotsBefore(adapter.getItem(position), adapter.getData());
                }

                @Override
                public void onItemShowed(int position, int order) {
                    if (adapter != null) {
                        WrapperModel data = adapter.getItem(position);
                        // Only room items are reported; ads and missing items are skipped.
                        if (data != null && data.getObject() instanceof Room) {
                            Room room = (Room) data.getObject();
                            reportRoomShow(room, order);
                        }
                    }
                }
            });
        }
    }

    protected void reportRoomShow(Room room, int order) {
        // Reports only rooms whose rank type isLotteryType accepts. Here pos is the order from
        // getShowOrder, not the adapter position.
        if (RoomShowDotUtils.isLotteryType(String.valueOf(room.getRanktype()))) {
            PointManager.getInstance().report("show_live_room|page_live", DotUtil.toJsonPairs("pos",
                    String.valueOf(order),
                    "rid", room.getRoom_id(),
                    "cid", cateId,
                    "tid", "",
                    "chid", "",
                    "rt", String.valueOf(room.getRanktype()),
                    "sub_rt", String.valueOf(room.getRecomType()),
                    "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                    "is-all", "1",
                    "topid", room.getTopid(),
                    "is_near", "1"));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, pairing the register in initViews. Nulling the
        // adapter afterwards makes later presenter callbacks skip their null-guarded adapter
        // updates.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        adapter = null;
    }

    // 列表重新加载：仅在自身及上级页面可见时自动刷新
    public void onEventMainThread(ListReloadEvent event) {
        // The reload runs only if this fragment is visible and its parent and grandparent, when
        // present, are visible too; any hidden ancestor stops it.
        Fragment fragment = getParentFragment();
        if (fragment == null || fragment.getUserVisibleHint()) {
            if (fragment != null) {
                Fragment ancestor = fragment.getParentFragment();
                if (ancestor != null && !ancestor.getUserVisibleHint()) {
                    return;
                }
            }
            if (getUserVisibleHint()) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableRefresh(true);
                    // Refresh is enabled first, so the auto refresh can run even if the app bar
                    // offset had disabled it. The list jumps to the top before the refresh starts.
                    mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                        @Override
                        public void onBeforeAutoRefresh() {
                            recyclerView.scrollToPosition(0);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);

        if (visible) {
            // Loads the first page only when the page becomes visible with an empty list and the
            // check for permission code 15 passes; otherwise the existing data stays.
            if (!hasData()) {
                if (DYPermissionUtils.checkPermission(this, 15)) {
                    offset = 0;
                    presenter.getNearRoomList(1, "", "", "", 0, PAGE_SIZE);
                }
            }
        }
    }

    @Override
    public void onReceiveNearRoomList(int page, final List<WrapperModel> wrapperModels) {
        // Ends whichever refresh or load-more animation is running before handling the data.
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
        // An empty or null result clears the list only for page 1, so an empty later page keeps
        // the rooms already shown. Either way, the empty view or the list is then chosen.
        if (wrapperModels == null || wrapperModels.isEmpty()) {
            if (page == 1 && adapter != null) { //刷新
                adapter.setData((List<WrapperModel>) null);
            }
            getTabView();
            return;
        }

        // Page 1 waits for the ad request, made with the first room's category id. The new list,
        // offset and hasAdvertise therefore all change together inside the callback.
        if (page == 1) {
            Room room = (Room) wrapperModels.get(0).getObject();
            requestGameCateAds(new LiveAllFragment.Advertiseinterface() {
                @Override
                public void onAdsLoaded(List<AdvertiseBean> advertiseBeans) {
                    // The ad is inserted only if at least six items arrived; with exactly six, it
                    // is appended at index 6, the end of the list.
                    if (advertiseBeans != null && advertiseBeans.size() > 0 && wrapperModels.size() >= ADVERTISE_POSITION) {
                        wrapperModels.add(ADVERTISE_POSITION, new WrapperModel(2, advertiseBeans.get(0)));
                        // Subtracts the inserted ad so offset counts rooms only.
                        offset = wrapperModels.size() - 1;
                        hasAdvertise = true;
                    } else {
                        offset = wrapperModels.size();
                        hasAdvertise = false;
                    }
                    if (adapter != null) {
                        adapter.setData(wrapperModels);
                    }
                    if (mRefreshLayout != null) {
                        // Fewer than 20 items in the first page marks the end of data, and this
                        // count includes an inserted ad.
                        mRefreshLayout.setNoMoreData(wrapperModels.size() < 20);
                    }

                    // A new first page restarts show reporting: the shown list is emptied, and the
                    // rooms now visible are reported again.
                    shownRoomIds.clear();
                    shownRoomIds = new ArrayList<>();
                    getTabView();
                    reportShownRooms(recyclerView);
                }
            }, room.getCate_id());
        } else {
            // Later pages append and grow offset by the number of rooms received. A page shorter
            // than 20 marks the end after a delay, and canLoadMore is released for the next
            // load-more.
            offset += wrapperModels.size();
            if (adapter != null) {
                adapter.addData(wrapperModels);
            }
            if (wrapperModels.size() < 20 && mRefreshLayout != null) {
                mRefreshLayout.setNoMoreDataDelayed();
            }
            canLoadMore = true;
        }
        // On page 1, if the ad callback has not run yet, this reflects the earlier adapter data;
        // the callback calls getTabView again after setting the new data.
        getTabView();
    }

    /**
     * Switches between the list and the empty view according to hasData, and does nothing while
     * the list view is not bound.
     */
    private void getTabView() {
        if (recyclerView != null) {
            if (!hasData()) {
                recyclerView.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mRefreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                loadEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求游戏分类广告
     */
    public void requestGameCateAds(final LiveAllFragment.Advertiseinterface callback, String cate_id) {
        // Asks for one ad position with the given category id. Success passes the ads to the
        // callback and then reports them as displayed; failure passes null, so the page still
        // loads without an ad.
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.GameCate.getValue()}, "0", cate_id, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> data) {
                        callback.onAdsLoaded(data);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).reportDisplays(SoraApplication.getInstance(), data, "0");
                    }

                    @Override
                    public void onFailure(String errorCode, String desc) {
                        callback.onAdsLoaded(null);
                    }
                });
    }

    @Override
    public void showFailCode(int code) {
        // Code 2 chooses the empty view or the list, as getTabView does. Code -1 hides every state
        // and the list and shows the permission view, and other codes change nothing here.
        if (code == 2) {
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
        } else if (code == -1) {
            hideAllStates();
            mRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFailView(String code) {
        super.showFailView(code);
        // A failure releases the load-more guard so the next load-more can run.
        if (!canLoadMore)
            canLoadMore = true;
    }

    @Override
    public boolean hasData() {
        // Returns false both before the first page arrives and after onDestroyView nulls the
        // adapter.
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Reloads page 1 from offset 0 when the check for permission code 15 passes; the data
        // comes back through onReceiveNearRoomList.
        if (DYPermissionUtils.checkPermission(this, 15)) {
            presenter.getNearRoomList(1, "", "", "", 0, PAGE_SIZE);
            offset = 0;
            canLoadMore = true;
        }
    }

    @OnClick(R.id.hot_reco_btn)
    public void emptyRetry() {
        // Only posts a FaceToHotPage event on the EventBus.
        EventBus.getDefault().post(new FaceToHotPage());
    }

    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 with offset 0 and re-opens load-more.
        if (DYPermissionUtils.checkPermission(this, 15)) {
            offset = 0;
            presenter.getNearRoomList(1, "", "", "", 0, PAGE_SIZE);
            canLoadMore = true;
        }
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {
        // While a load-more request is in flight, the guard makes further calls do nothing.
        if (canLoadMore) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
                // When offline, the load-more animation ends after 1000 ms as unsuccessful, and
                // canLoadMore stays true so the next attempt runs.
                mRefreshLayout.finishLoadMore(1000, false, false);
                return;
            }

            // The guard is cleared before the permission and size checks. If no request is sent
            // because the check fails or fewer than 20 items are loaded, it stays false until a
            // refresh, retry or failure view resets it.
            canLoadMore = false;
            if (DYPermissionUtils.checkPermission(this, 15)) {
                if (adapter == null || adapter.getData().size() >= 20) {
                    MasterLog.debug("zxz", "offset = " + offset);
                    // Page 2 with the current offset asks for the rooms after those already
                    // loaded.
                    presenter.getNearRoomList(2, "", "", "", offset, PAGE_SIZE);
                }
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Gives each grid cell left and right spacing based on its column and leaves ad rows with no
     * offset.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpaceLarge = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int mSpaceMedium = (int) getResources().getDimension(R.dimen.nf_dp_6);
        private int mSpaceSmall = (int) getResources().getDimension(R.dimen.nf_dp_4);

        public SimpleItemDecoration() {

        }

        /**
         * With an ad, items before index 6 are left on even indexes, and from there on the parity
         * flips, so 7 is left and 8 is right. Without an ad, the index is shifted by one, so 0 is
         * left and 1 is right.
         */
        private boolean isRightColumn(int itemPosition) {
            boolean isRightColumn = false;

            if (hasAdvertise) {
                if (itemPosition < ADVERTISE_POSITION && itemPosition >= 0) {
                    if (itemPosition % 2 == 0) {
                        isRightColumn = false;
                    } else {
                        isRightColumn = true;
                    }
                } else {
                    if (itemPosition % 2 == 0) {
                        isRightColumn = true;
                    } else {
                        isRightColumn = false;
                    }
                }
            } else {
                itemPosition++;
                if (itemPosition % 2 == 0) {
                    isRightColumn = true;
                } else {
                    isRightColumn = false;
                }
            }

            return isRightColumn;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemPosition = layoutManager.getPosition(view);
            int childPosition = itemPosition;
            // Header items are subtracted so positions count from the first data item, the same
            // base as the ad index.
            int headerCount = adapter.getHeaderLayoutCount();
            childPosition -= headerCount;
            // 处理广告条目的边距
            if (parent.getAdapter().getItemViewType(childPosition) == 2) {
                // 广告会占满行
            } else {
                // 首行左列边距
                if (!isRightColumn(childPosition) && childPosition <= 1) {
                    // The left column gets a full nf_dp_10 on its outer left side and half of that
                    // on its inner right. The right column mirrors this, so two neighbouring
                    // halves make one full gap between the columns. Vertical offsets stay zero,
                    // and the first-row and later-row branches apply the same margins.
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, ((int) getResources().getDimension(R.dimen.nf_dp_10)) / 2, 0);
                }
                // 首行右列边距
                if (isRightColumn(childPosition) && childPosition <= 1) {
                    outRect.set(((int) getResources().getDimension(R.dimen.nf_dp_10)) / 2, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
                }

                // 普通左列边距
                if (!isRightColumn(childPosition) && childPosition > 1) {
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, ((int) getResources().getDimension(R.dimen.nf_dp_10)) / 2, 0);
                }
                // 普通右列边距
                if (isRightColumn(childPosition) && childPosition > 1) {
                    outRect.set(((int) getResources().getDimension(R.dimen.nf_dp_10)) / 2, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
                }
            }
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 15:
                boolean granted = DYPermissionUtils.isAllGranted(grantResults);
                if (granted) {
                    npPermission.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    presenter.getNearRoomList(2, "", "", "", 0, PAGE_SIZE);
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
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
        if (mRefreshLayout != null) {
            if (offset == 0 && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (offset != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }

    @OnClick(R.id.setting)
    public void clickSetting() {
        // Opens the device's general settings screen.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
