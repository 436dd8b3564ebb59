/*
 * Shows one live category as a paged grid of room cards, with ad cards inserted into the first
 * page, inside a pull-to-refresh container. A presenter fetches pages through a repository and
 * calls back into onDataLoaded with a load type: 1 replaces the list from offset 0, and 2 appends
 * the page starting at loadedCount. The canLoadMore flag stops load-more requests from
 * overlapping; it is cleared when a request starts and set again when a page or a failure comes
 * back. Scrolling and fresh first pages feed exposure reporting, and clicks open a room or hand an
 * ad to the ad manager.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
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
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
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
import tv.douyu.nf.Contract.LiveFaceScoreContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveFaceScoreAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.LiveFaceScoreRepository;
import tv.douyu.nf.presenter.LiveFaceScorePresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.view.CustomImageView;

public class LiveFaceScoreFragment extends PullRefreshFragment implements AppBarLayout.OnOffsetChangedListener, LiveFaceScoreContract.View{
    private static final String TAG = LiveFaceScoreFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 20;
    private static final String KEY_SHORT_NAME = "short_name";
    private static final String KEY_CAT_ID = "cat_id";

    /**
     * Only the column's short name and category id survive in the arguments; onAttach reads them
     * back, so the fragment must be built through this method.
     */
    public static LiveFaceScoreFragment newInstance(Column column) {
        LiveFaceScoreFragment fragment = new LiveFaceScoreFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SHORT_NAME, column.getShort_name());
        args.putString(KEY_CAT_ID, column.getCate_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_face_score;
    }

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.empty_retry)
    TextView empty_retry;
    @InjectView(R.id.retry)
    TextView retry;

    private LiveFaceScoreAdapter adapter;
    private LiveFaceScoreRepository repository;
    private LiveFaceScorePresenter presenter;
    String shortName;
    String catId;
    /**
     * Guards doLoadMore so that only one append request is in flight at a time.
     */
    boolean canLoadMore = true;
    /**
     * Counts only room entries (type 1), so ad cards never shift the paging offset. A first page
     * of 20 rooms plus 2 ads gives 20, and the next request starts at offset 20.
     */
    private int loadedCount = 0;
    private int verticalOffset = 0;
    /**
     * Stays null until the first non-empty page arrives, and is replaced with a fresh list each
     * time that page's ads are handled, so exposures are counted again after a refresh.
     */
    private List<Integer> shownPositions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shortName = getArguments().getString(KEY_SHORT_NAME);
        catId = getArguments().getString(KEY_CAT_ID);
        // The repository and presenter are built once per fragment instance, so a later attach
        // reuses them instead of binding a second view.
        if (repository == null) {
            repository = new LiveFaceScoreRepository(context);
        }
        if (presenter == null) {
            presenter = new LiveFaceScorePresenter();
            presenter.setRepository(repository);
            presenter.bindView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null){
            presenter.onDestroy();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This registration is paired with the unregister in onDestroyView; a second initViews
        // without that unregister would register the same subscriber twice.
        EventBus.getDefault().register(this);
        canLoadMore = true;
        // The adapter starts with no data, so hasData stays false until the first onDataLoaded.
        adapter = new LiveFaceScoreAdapter(null);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        // The span size is chosen by the adapter's view type at that position.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int itemViewType = adapter.getItemViewType(position);
                    if (itemViewType == 3 ||
                            itemViewType == 4 ||
                            itemViewType == 6
                            || itemViewType == 7
                            || itemViewType == 2
                            ){
                        // With SPAN_COUNT at 6, these view types take 6 / 3 = 2 spans, and every
                        // other type takes 1.
                        return SPAN_COUNT / 3;
                    }
                }
                return 1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Exposure reporting runs on every scroll callback; shownPositions decides which
                // items are new.
                reportItemShow(recyclerView);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // With no network the click ends at a toast, and nothing is opened or reported.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return;
                }
                WrapperModel model = (WrapperModel) adapter.getItem(position);
                // Type 1 wraps a Room and type 2 wraps an AdvertiseBean, matching the casts below.
                if (model.getType() == 1) {
                    Room room = (Room) model.getObject();
                    if (room != null) {

                        LiveBean beanBefore = DataConvert.toLiveBean(room);
                        beanBefore.startPlayActivity(getActivity());
                        //为预约上架房间跳转单独增加打点
                        int clickPos = DataConvert.countSlotsBefore(model, adapter.getData());
                        // The extra bid-promotion click event goes out only when the bid id is
                        // neither empty nor "0".
                        if (!TextUtils.isEmpty(beanBefore.getBidId()) && !TextUtils.equals("0", beanBefore.getBidId())) {
                            PointManager.getInstance().sendEvent("click_bidpromot_room|com_module", DotUtil.getRoomJson(room, clickPos,null));
                        }
                        // The reported position is one-based: a room with 4 room slots before it
                        // is sent as pos 5. The same slot count feeds the bid event above
                        // unshifted.
                        PointManager.getInstance().sendEvent("click_live_room|page_live", DotUtil.toJsonPairs(
                                "pos", String.valueOf(clickPos + 1),
                                "rid", beanBefore.getId(),
                                "cid", catId,
                                "tid", "",
                                "chid", "",
                                "rt", String.valueOf(room.getRanktype()),
                                "sub_rt", String.valueOf(room.getRecomType()),
                                "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                                "is-all", "1",
                                "topid", room.getTopid(),
                                "is_near", "0"
                        ));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.room_null));
                    }
                } else if (model.getType() == 2) {
                    AdvertiseBean advert = (AdvertiseBean) model.getObject();
                    //赋值坐标
                    if (view != null && advert.isthird == 6) {
                        // Only ads whose isthird is 6 get the clicked view's size and the touch
                        // point recorded by the ad image view before the click is passed to the ad
                        // manager.
                        advert.v_width = view.getWidth();
                        advert.v_height = view.getHeight();
                        CustomImageView imageView = (CustomImageView) view.findViewById(R.id.preview_iv_ad);
                        if (imageView != null) {
                            advert.v_downX = imageView.downX;
                            advert.v_downY = imageView.downY;
                            advert.v_upX = imageView.downX;
                            advert.v_upY = imageView.downY;
                        }

                    }
                    AdvertiseManager.getInstance(getContext()).clickAdvertise(getActivity(), advert);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are torn down keeps ListReloadEvent from reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The null adapter is the signal that async callbacks such as the ad loader check before
        // touching the list.
        adapter = null;
    }

    /**
     * Runs on the main thread for each ListReloadEvent, but only when this fragment, its parent
     * and its grandparent, where they exist, are all marked visible to the user.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment parent = getParentFragment();
        if (parent != null && !parent.getUserVisibleHint()) {
            return;
        }
        if (parent != null && parent.getParentFragment() != null && !parent.getParentFragment().getUserVisibleHint()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(true);
            // The list is scrolled to the top just before the automatic refresh starts, so the
            // refresh header is reachable.
            mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                @Override
                public void onBeforeAutoRefresh() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    protected void onVisibleChanged(boolean visibleToUser) {
        super.onVisibleChanged(visibleToUser);
        // A fragment that becomes visible without data loads its first page; one that already has
        // rows keeps them.
        if (visibleToUser && !hasData()) {
            presenter.loadList(1, shortName, 0, PAGE_SIZE);
        }
    }

    @Override
    public void onDataLoaded(final List<WrapperModel> items, int loadType) {
        // Any refresh or load-more animation is ended before the result is applied, whether or not
        // it brought items.
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
        // An empty first page clears the list, while an empty append marks the end of the data.
        if (items == null || items.isEmpty()) {
            if (loadType == 1) {
                adapter.setData((List<WrapperModel>) null);
            } else {
                canLoadMore = true;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setNoMoreDataDelayed();
                }
            }
        } else {
            if (loadType == 1) {
                // Rooms are picked out of the first page so the first room's category id can be
                // used to fetch ads. The list is shown only once the ad callback runs, even when
                // that load fails and passes null.
                List<WrapperModel> rooms = DataConvert.filterByType(items, 1);
                if (rooms != null) {
                    Room room = (Room) rooms.get(0).getObject();
                    loadAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void onAdsLoaded(List<AdvertiseBean> ads) {
                            if (ads != null && ads.size() > 0) {
                                // At most min(ads, AD_POSITIONS.length) ads are placed. With 3 ads
                                // and 2 positions, only the first 2 are inserted, each before the
                                // Nth room given by its position entry.
                                for (int i = 0; i < Math.min(ads.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int pos = DataConvert.indexOfNthOfType(items, ConstantType.AD_POSITIONS[i], 1);
                                    // The index is found again after each insertion, so earlier
                                    // ads don't throw off later ones. A result of zero or less
                                    // inserts nothing.
                                    if (pos > 0) {
                                        items.add(pos, new WrapperModel(2, ads.get(i)));
                                    }
                                }
                            }
                            // The adapter can already be null here if the view was destroyed while
                            // ads were loading.
                            if (adapter != null) {
                                adapter.setGame(repository.getGame());
                                adapter.setData(items);
                                // The room count is taken after the ads are inserted, but it
                                // ignores them, so the paging offset matches the server's room
                                // list.
                                loadedCount = DataConvert.countByType(items, 1);
                                if (DataConvert.countByType(items, 1) < PAGE_SIZE) {
                                    mRefreshLayout.setNoMoreDataDelayed();
                                } else {
                                    mRefreshLayout.setNoMoreData(false);
                                }
                            }
                            updateEmptyView();
                            // The new list clears exposure history for the fresh first page before
                            // reporting what is visible now.
                            shownPositions = new ArrayList<>();
                            reportItemShow(recyclerView);
                        }
                    }, room.getCate_id());

                } else {
                    // The filter returned null, so the page is shown at once with no ad request.
                    if (adapter != null) {
                        adapter.setGame(repository.getGame());
                        adapter.setData(items);
                        loadedCount = DataConvert.countByType(items, 1);
                    }
                    updateEmptyView();
                }

            } else if (adapter != null) {
                // Appended pages are not checked for ads; their room count is added to the offset
                // for the next request.
                loadedCount += DataConvert.countByType(items, 1);
                adapter.addData(items);
                // Load-more is re-opened once the requested page has been handled.
                canLoadMore = true;
            }
            // This check runs right away, before any pending ad callback. A page with fewer than
            // PAGE_SIZE rooms, for example 12, ends paging, and a full page keeps it open.
            if (DataConvert.countByType(items, 1) < PAGE_SIZE) {
                mRefreshLayout.setNoMoreDataDelayed();
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
        }
        updateEmptyView();
    }

    @Override
    public void showFailView(String error) {
        super.showFailView(error);
        // A failed request opens load-more again so the user can retry by pulling up.
        if (!canLoadMore) {
            canLoadMore = true;
        }
    }

    /**
     * With no data, the refresh container and list are hidden and the empty message is shown with
     * its retry text hidden; otherwise the reverse.
     */
    private void updateEmptyView() {
        if (recyclerView != null) {
            if (!hasData()) {
                recyclerView.setVisibility(View.GONE);
                loadEmpty.setVisibility(View.VISIBLE);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                empty_retry.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mRefreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                loadEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the game-category ad slot for the given category id and always calls back, passing
     * null on failure.
     */
    public void loadAdvertise(final LiveAllFragment.Advertiseinterface callback, String cid) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(
                SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.GameCate.getValue()},
                "0",
                cid,
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        // Displays are reported only for ads that loaded, after they have been
                        // handed to the fragment.
                        callback.onAdsLoaded(result);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).reportDisplays(SoraApplication.getInstance(), result, "0");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onAdsLoaded(null);
                    }
                });
    }

    @Override
    public boolean hasData() {
        // False both before the views exist and while the adapter holds an empty list.
        return adapter != null && !adapter.getData().isEmpty();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Retry and pull-to-refresh both reload the first page from offset 0 and reset the room
        // count and load-more flag.
        presenter.loadList(1, shortName, 0, PAGE_SIZE);
        loadedCount = 0;
        canLoadMore = true;
    }

    @Override
    protected void doRefresh(RefreshLayout refreshlayout) {
        presenter.loadList(1, shortName, 0, PAGE_SIZE);
        loadedCount = 0;
        canLoadMore = true;
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshlayout) {
        // While a page is pending, further load-more pulls are ignored, and no new request is sent
        // until onDataLoaded or showFailView sets the flag again.
        if (canLoadMore) {
            if (NetUtil.isConnected(getContext())) {
                // The flag is cleared before the request, so a second pull during loading sends
                // nothing.
                canLoadMore = false;
                presenter.loadList(2, shortName, loadedCount, PAGE_SIZE);
            } else {
                ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                // Offline, the pending load-more is ended right away so the footer does not keep
                // spinning.
                mRefreshLayout.finishLoadMore(1000, false, false);
            }
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Context nfGetContext() {
        return this.getActivity();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only while the app bar offset is 0 and disabled at any other
        // offset; the checks avoid setting a state that is already in place.
        this.verticalOffset = verticalOffset;
        if (mRefreshLayout != null) {
            if (verticalOffset == 0 && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (verticalOffset != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }
    /**
     * The shared reporter gets the shown-position list and callbacks that turn an adapter position
     * into a room slot order and send the events.
     */
    private void reportItemShow(@SuppressWarnings("NullableProblems") final RecyclerView recyclerView){
        RoomShowDotUtils.reportVisibleItems(shownPositions, recyclerView, 2, new RoomShowDotUtils.OnItemShowedListener() {
            @Override
            public int getShowOrder(int position) {
                // The show order counts the room slots before the item, so inserted ads don't
                // shift it; -1 is returned once the adapter is gone.
                return adapter == null ? -1 : DataConvert.countSlotsBefore(adapter.getItem(position), adapter.getData());
            }

            @Override
            public void onItemShowed(int position, int showOrder) {
                if (adapter != null) {
                    WrapperModel model = adapter.getItem(position);
                    // Only Room entries are reported, and ad cards are skipped.
                    if (model != null && model.getObject() instanceof Room) {
                        Room room = (Room) model.getObject();
                        //为预约上架房间增加曝光打点
                        if(!TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())){
                            // Bid-promotion exposure follows the same rule as the click: the bid
                            // id must be non-empty and not "0".
                            PointManager.getInstance().dot("show_bidpromot_room|com_module", null, DotUtil.getRoomJson(room, showOrder, null));
                        }
                        reportRoomShow((Room) model.getObject(), showOrder);
                    }
                }
            }
        });
    }

    /**
     * The room-show event goes out only for rooms that RoomShowDotUtils.isSpecialRank accepts,
     * with the slot order passed in as pos.
     */
    protected void reportRoomShow(Room room, int showOrder) {
        if (RoomShowDotUtils.isSpecialRank(room)) {
            PointManager.getInstance().sendEvent("show_live_room|page_live", DotUtil.toJsonPairs(
                    "pos", String.valueOf(showOrder),
                    "rid", room.getRoom_id(),
                    "cid", catId,
                    "tid", "",
                    "chid", "",
                    "rt", String.valueOf(room.getRanktype()),
                    "sub_rt", String.valueOf(room.getRecomType()),
                    "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                    "is-all", "1",
                    "topid", room.getTopid(),
                    "is_near", "0"));
        }
    }
    /**
     * The span-size lookup divides this by 3.
     */
    private static final int SPAN_COUNT = 6;

    /**
     * Adds horizontal padding only to room cards, based on whether their slot is even or odd;
     * other view types get no offsets.
     */
    class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int largeSpacing;
        private int mediumSpacing;
        private int smallSpacing;

        /**
         * getDimension returns pixels as a float, and each value here is truncated to an int.
         */
        public SimpleItemDecoration() {
            largeSpacing = (int) getResources().getDimension(R.dimen.nf_dp_8);
            mediumSpacing = (int) getResources().getDimension(R.dimen.nf_dp_6);
            smallSpacing = (int) getResources().getDimension(R.dimen.nf_dp_4);
        }

        /**
         * Even room slot orders are treated as the left column: slot 0 is left, slot 3 is right.
         * With no adapter every item counts as left.
         */
        private boolean isLeftColumn(int pos) {
            boolean result = true;
            if (adapter != null) {
                int effectivePos = DataConvert.countSlotsBefore(adapter.getItem(pos), adapter.getData());
                MasterLog.debug(TAG, "position=" + pos + " , roomPositionWithoutOthers=" + effectivePos);
                result = effectivePos % 2 == 0;
            }
            return result;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The position is shifted by the adapter's header count before its view type is read.
            int pos = parent.getLayoutManager().getPosition(view) - adapter.getHeaderLayoutCount();
            int viewType = parent.getAdapter().getItemViewType(pos);
            if (viewType == 1) {
                if (isLeftColumn(pos)) {
                    // A left card gets the full nf_dp_10 spacing outside and half of it inside,
                    // and a right card the reverse, so two neighbours together leave one full
                    // spacing between them.
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10), 0, (int) getResources().getDimension(R.dimen.nf_dp_10)/2, 0);
                } else {
                    outRect.set((int) getResources().getDimension(R.dimen.nf_dp_10)/2, 0, (int) getResources().getDimension(R.dimen.nf_dp_10), 0);
                }
            }
        }

    }
}
