/*
 * Shows a paged two-column list of live rooms, with ad and promotion items spliced in among them.
 * The presenter is bound on attach and delivers pages to onDataLoaded. A full load (mode 1) waits
 * for ads, then for a promotion, before it replaces the adapter data. A load-more (mode 2) appends
 * right away and advances loadOffset by the number of room items it received. The canLoadMore flag
 * stops a new load-more while one is pending; refresh, data arrival and failure set it back to
 * true. Scrolling reports newly visible rooms, and shownPositions records what has already been
 * reported.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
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
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.LiveAllContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveAllAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.LiveAllRepository;
import tv.douyu.nf.presenter.LiveAllPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.DynamicCornerTagger;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.view.CustomImageView;

public class LiveAllFragment extends PullRefreshFragment
        implements LiveAllContract.View, AppBarLayout.OnOffsetChangedListener{
    private static final String TAG = LiveAllFragment.class.getSimpleName();

    /**
     * Rooms requested per page; a page with fewer room items than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Bound to this view in onAttach and torn down in onDetach, so it only delivers results while
     * the fragment is attached.
     */
    private LiveAllPresenter presenter = new LiveAllPresenter();

    private LiveAllAdapter adapter;
    private LiveAllRepository repository;
    private DynamicCornerTagger cornerTagger;

    /**
     * Count of room (type 1) items already loaded, sent as the offset of the next load-more; ads
     * and promotions are not counted.
     */
    private int loadOffset;
    /**
     * False only while a load-more request is pending, so repeated load-more callbacks send one
     * request at a time.
     */
    private boolean canLoadMore = true;
    /**
     * Positions already reported as shown, handed to RoomShowDotUtils so each is reported once;
     * reset after every full reload.
     */
    private List<Integer> shownPositions = new ArrayList<>();

    @InjectView(R.id.live_all_recycler_view)
    RecyclerView recyclerView;

    public static LiveAllFragment newInstance() {
        return new LiveAllFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_all;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.bindView(this);
        // The repository survives detach and re-attach and is reused; it is built from the first
        // attach's context only.
        if (repository == null) {
            repository = new LiveAllRepository(context);
        }
        presenter.setRepository(repository);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroyView, so ListReloadEvent is received only
        // while the view exists.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Clearing the adapter makes the span lookup, the show reports and onDataLoaded skip their
        // adapter work if callbacks arrive after the view is gone.
        adapter = null;
    }

    /**
     * Auto-refreshes only when this fragment is visible and its parent fragment, if there is one,
     * is visible too. Refresh is enabled first because onOffsetChanged may have turned it off, and
     * the list jumps to the top before the refresh starts.
     */
    public void onEventMainThread(ListReloadEvent event) {
        Fragment parent = getParentFragment();
        if ((parent == null || parent.getUserVisibleHint())
                &&getUserVisibleHint() && mRefreshLayout!=null ) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.dyAutoRefresh(new DYRefreshLayout.AutoRefreshListener() {
                @Override
                public void onBeforeAutoRefresh() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    private void initRecyclerView() {
        adapter = new LiveAllAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());

        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int itemType = adapter.getItemViewType(position);
                    if (itemType == 2
                            || itemType == 3
                            || itemType == 4
                            || itemType == 9) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseAdapter adapter, View view , int position) {
                // Clicks are dispatched on the WrapperModel type: 1 is a room, 2 an advertisement
                // and 9 a promotion; other types do nothing. For rooms, pos is the 1-based adapter
                // position, and it counts inserted ads, so a tap at position 4 posts "5". An empty
                // rpos is sent as "0".
                WrapperModel item = (WrapperModel) adapter.getItem(position);
                switch (item.getType()) {
                    case 1:
                        Room room = (Room) item.getObject();
                        if (room != null) {
                            startPlay(DataConvert.toLiveBean(room));
                            PointManager.getInstance().postDot("click_live_room|page_live",
                                    DotUtil.toJsonPairs(
                                            "pos" , String.valueOf(position + 1),
                                            "rid" , room.getRoom_id(),
                                            "cid" ,"",
                                            "tid" , "",
                                            "chid" , "",
                                            "rt" , String.valueOf(room.getRanktype()),
                                            "sub_rt" , String.valueOf(room.getRecomType()),
                                            "rpos" , TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                                            "is-all", "1",
                                            "topid",room.getTopid(),
                                            "is_near","0"
                                    ));

                        } else {
                            ToastUtils.show((CharSequence) getResources().getString(R.string.room_null));
                        }

                        break;
                    case 2:
                        AdvertiseBean adBean = (AdvertiseBean) item.getObject();
                        //第三方广告根据创意尺寸适配
                        if (view != null && adBean.isthird == 6) {
                            adBean.v_width = view.getWidth();
                            adBean.v_height = view.getHeight();
                            CustomImageView adView = (CustomImageView)view.findViewById(R.id.preview_iv_ad);
                            if (adView!=null) {
                                adBean.v_downX = adView.downX;
                                adBean.v_downY = adView.downY;
                                adBean.v_upX = adView.downX;
                                adBean.v_upY = adView.downY;
                            }
                        }
                        AdvertiseManager.getInstance(getContext()).clickAdvertise(LiveAllFragment.this.getActivity(), adBean);
                        break;
                    case 9:
                        PromoteInfo promoteInfo = (PromoteInfo) item.getObject();
                        if (promoteInfo != null) {
                            // Promotion type "11" starts a game download and "12" opens an ad web
                            // page. The click dot is posted for any non-null promotion, whatever
                            // its type.
                            if (TextUtils.equals(promoteInfo.getType(), "11")) {
                                HalleyDownloadManager.getInstance().startDownloadGame(getContext(),
                                        promoteInfo.getApp_id(),
                                        promoteInfo.getUrl(),
                                        promoteInfo.getApp_package_name(),
                                        promoteInfo.getApp_name(),
                                        promoteInfo.getApp_icon(),
                                        "");

                            } else if (TextUtils.equals(promoteInfo.getType(), "12")) {
                                AdWebActivity.start(getContext(), AdWebBean.newInstance(promoteInfo));
                            }
                            PointManager.getInstance().postDot("click_all_ad|page_live",
                                    DotUtil.toJsonPairs("sch_id", promoteInfo.getId()));
                        }
                        break;


                }

            }

            @Override
            public void onItemLongClick(BaseAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }
        });

        // Only onScrolled does work. It forwards to the overridable onRecyclerScrolled, which runs
        // the show report on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onRecyclerScrolled(rv, dx, dy);
            }
        });
    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        reportItemShow(recyclerView);
    }

    /**
     * The show order comes from DataConvert.countSlotsBefore on the item in the adapter data, or
     * -1 once the adapter is cleared. Only items that wrap a Room are reported.
     */
    protected void reportItemShow(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RoomShowDotUtils.reportVisibleItems(shownPositions, recyclerView, 2,
                    new RoomShowDotUtils.OnItemShowedListener() {
                        @Override
                        public int getShowOrder(int position) {
                            return adapter == null ? -1 :
                                    DataConvert.countSlotsBefore(adapter.getItem(position), adapter.getData());
                        }

                        @Override
                        public void onItemShowed(int position, int index) {
                            if (adapter != null) {
                                WrapperModel wrapperModel = adapter.getItem(position);
                                if(wrapperModel != null && wrapperModel.getObject() instanceof Room) {
                                    Room room = (Room) wrapperModel.getObject();
                                    reportRoomShow(room,index);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Posts a show dot only for rooms that RoomShowDotUtils.isSpecialRank accepts. It sends the
     * same fields as the click dot, but pos here is the show order rather than the adapter
     * position.
     */
    protected void reportRoomShow(Room room , int showOrder) {
        if (RoomShowDotUtils.isSpecialRank(room)) {
            PointManager.getInstance().postDot("show_live_room|page_live",
                      DotUtil.toJsonPairs(
                      "pos" , String.valueOf(showOrder),
                      "rid" , room.getRoom_id(),
                            "cid" ,"",
                            "tid" , "",
                            "chid" , "",
                      "rt" , String.valueOf(room.getRanktype()),
                      "sub_rt" , String.valueOf(room.getRecomType()),
                      "rpos" , TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                      "is-all", "1",
                             "topid",room.getTopid(),
                             "is_near","0"
              ));
        }
    }

    protected void startPlay(LiveBean bean) {
        bean.startPlayActivity(getActivity());
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // First load happens lazily: a mode-1 request from offset 0 is sent only when the fragment
        // becomes visible with nothing in the adapter.
        if (isVisibleToUser && !hasData()) {
            presenter.loadData(1, 0, PAGE_SIZE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, corner tags are refreshed for the items near the visible window.
        refreshVisibleCornerTags();
    }


    @Override
    public boolean hasData() {
        // False both when the view is destroyed (adapter null) and when the last load produced no
        // items.
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void doRefresh(RefreshLayout layout) {
        // A refresh restarts paging from zero and reopens load-more.
        loadOffset = 0;
        presenter.loadData(1, 0, PAGE_SIZE);
        canLoadMore = true;
    }

    @Override
    protected void doLoadMore(RefreshLayout layout) {
        // Skipped while a previous load-more is pending. Offline, a toast is shown and the pending
        // load-more indicator is ended without sending any request.
        if (!canLoadMore) {
            return;
        }

        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            mRefreshLayout.finishLoadMore(1000, false, false);
        } else {
            // The flag is cleared before the request goes out; onDataLoaded or showFailView sets
            // it back.
            canLoadMore = false;
            presenter.loadData(2, loadOffset, PAGE_SIZE);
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
            loadOffset = 0;
            presenter.loadData(1, 0, PAGE_SIZE);
            canLoadMore = true;
        }
    }

    @Override
    public void onDataLoaded(final List<WrapperModel> data, int loadMode) {
        MasterLog.debug(TAG,"allLiveData----");
        // The list is made visible and any running refresh or load-more indicator is ended before
        // the data is applied.
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }

        // A full load shows nothing new until both the ad request and the promotion request call
        // back. Each failure path passes null, so the chain still reaches setData. The ad and
        // promotion items are inserted into the received list in place.
        if (loadMode == 1) {
            loadAds(new Advertiseinterface() {
                @Override
                public void onAdsLoaded(List<AdvertiseBean> adData) {
                    insertAdItems(data, adData, ConstantType.LIVE_ALL_AD_POSITIONS, 2);

                    loadPromote(new PromoteInterface() {
                        @Override
                        public void onPromoteLoaded(PromoteInfo info) {
                            if (info != null && !TextUtils.isEmpty(info.getId())) {
                                List<PromoteInfo> list = new ArrayList<>();
                                list.add(info);
                                insertAdItems(data, list, ConstantType.LIVE_ALL_PROMOTE_POSITIONS, 9);
                            }
                            if (adapter !=null) {
                                adapter.setData(data);
                                // Only room items count toward the offset. For example, 20 rooms
                                // plus 3 ads and 1 promotion give an offset of 20.
                                loadOffset = DataConvert.countByType(data, 1);
                                tagCorners(data);
                            }
                            // Reporting starts over for the new list, so rooms at positions
                            // reported before the reload are reported again. The visible items are
                            // then reported straight away, without waiting for a scroll.
                            shownPositions.clear();
                            shownPositions = new ArrayList<>();
                            reportItemShow(recyclerView);
                        }
                    });
                }
            });
        } else if (adapter != null) {
            adapter.addData(data);
            // Each appended page advances the offset by its own room count; for example, offset 20
            // plus a page of 20 rooms gives 40.
            loadOffset += DataConvert.countByType(data, 1);
            tagCorners(data);
        }

        // Decided from this page's room count alone: 12 rooms against a page size of 20 means no
        // more data, and exactly 20 keeps loading open. In mode 1 this runs before the ad chain
        // finishes, which is fine because inserting ads does not change the room count.
        if (DataConvert.countByType(data, 1) < PAGE_SIZE) {
            mRefreshLayout.setNoMoreDataDelayed();
        } else {
            mRefreshLayout.setNoMoreData(false);
        }

        // Load-more is reopened as soon as a page arrives, even while a mode-1 ad chain is still
        // pending.
        canLoadMore = true;
    }


    @Override
    public void showFailView(String code) {
        super.showFailView(code);
        if (!canLoadMore) {
            canLoadMore = true;
        }
    }


    /**
     * Requests ads for the three live ad positions. On success the list is handed to the listener
     * first, and then the displays are reported. On failure the listener gets null, so no ads are
     * inserted.
     */
    public void loadAds(final Advertiseinterface listener) {
        AdvertiseManager.getInstance(SoraApplication.getInstance())
                .loadAdvertise(SoraApplication.getInstance(),
                        new String[]{AdvertiseBean.Position.Live_1.getValue(),
                                AdvertiseBean.Position.Live_2.getValue(),
                                AdvertiseBean.Position.Live_3.getValue()},
                        "0",
                        new AdvertiseManager.AdUICallBack() {
                            @Override
                            public void onSuccess(List<AdvertiseBean> adData) {
                                listener.onAdsLoaded(adData);
                                AdvertiseManager.getInstance(SoraApplication.getInstance())
                                        .reportDisplays(SoraApplication.getInstance(), adData, "0");
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                listener.onAdsLoaded(null);
                            }
                        });

    }

    /**
     * Before the promotion is handed on, the macros in its URL are replaced using the current
     * activity. On failure the listener gets null, and onDataLoaded then skips the promotion.
     */
    private void loadPromote(final PromoteInterface listener) {
        AdvertiseManager.getInstance(getContext()).loadPromoteInfo("8", new AdvertiseManager.PromoteInfoCallback() {
            @Override
            public void onSuccess(PromoteInfo info) {
                if (info != null) {
                    String url = info.getUrl();
                    info.setUrl(AdMacroRpcConstants.replaceMacros(url,getActivity()));
                }
                listener.onPromoteLoaded(info);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                listener.onPromoteLoaded(null);
            }
        });
    }

    /**
     * Inserts the first min(adData.size, placeholders.length) items. Each one goes before the room
     * that DataConvert.indexOfNthOfType finds for its placeholder count. The search counts only
     * type-1 items, so an earlier insertion does not shift which room a later placeholder targets.
     * Results of 0 or less are skipped. For example, if the target room sits at index 6, the ad
     * goes in at 6 and the room moves to 7.
     */
    private void insertAdItems(List<WrapperModel> data,List<?> adData,int[] placeholders,int type) {
        if (adData != null) {
            int[] positions = placeholders;
            for (int index = 0; index < Math.min(adData.size(), positions.length); index++) {
                int realADPosition = DataConvert.indexOfNthOfType(data, positions[index], 1);
                MasterLog.debug(TAG, "realADPosition=" + realADPosition);
                if (realADPosition > 0) {
                    data.add(realADPosition, new WrapperModel(type, adData.get(index)));
                }
            }
        }
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    protected void tagCorners(List<WrapperModel> data) {
        getCornerTagger().tagRooms(data);
    }

    /**
     * Re-tags a window of about 30 items, from 15 before the first visible position to 15 after
     * it, clipped to the list. For example, with the first visible item at 20, items 5 to 34 are
     * tagged. The window is a subList view of the adapter's own data list.
     */
    protected void refreshVisibleCornerTags() {
        if(hasData() && FragmentVisibleUtil.isFragmentVisible(this)) {
            MasterLog.info("orla-", "动态刷新pubg角标");
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int start = Math.max(0, first - 15);
            List<WrapperModel> list = adapter.getData();
            List<WrapperModel> newList = list.subList(start, Math.min(list.size(), first + 15));
            DynamicCornerTagger tagger = getCornerTagger();
            tagger.tagRooms(newList);
        }
    }

    public interface Advertiseinterface {
        void onAdsLoaded(List<AdvertiseBean> data);
    }

    public interface PromoteInterface {
        void onPromoteLoaded(PromoteInfo info);
    }


    /**
     * The tagger is created on first use and keeps the adapter that existed at that time.
     */
    public DynamicCornerTagger getCornerTagger() {
        if (cornerTagger == null) {
            cornerTagger = DynamicCornerTagger.forAllCategories(adapter);
        }
        return cornerTagger;
    }

    /**
     * Only room items (view type 1) get spacing: the same top and bottom space, plus half the side
     * space on the inner edge. The column comes from the parity of countSlotsBefore rather than
     * the adapter position, so inserted full-width items do not flip the columns. A slot count of
     * 0 gives (0, top, side/2, bottom), and 1 gives (side/2, top, 0, bottom).
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Dimensions are read once, when the decoration is created in initRecyclerView, after the
         * fragment is attached.
         */
        private int topSpace = (int) getResources().getDimension(R.dimen.nf_dp_8);
        private int sideSpace = (int) getResources().getDimension(R.dimen.nf_dp_6);
        private int bottomSpace = (int) getResources().getDimension(R.dimen.nf_dp_4);

        private boolean isLeftColumn(int position) {
            if (adapter != null) {
                int roomPositionWithoutOthers = DataConvert.countSlotsBefore(adapter.getItem(position), adapter.getData());
                MasterLog.debug(TAG, "position=" + position + " , " + "roomPositionWithoutOthers=" + roomPositionWithoutOthers);
                return (roomPositionWithoutOthers % 2) == 0;
            }
            return true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            if (parent.getAdapter().getItemViewType(position) == 1) {
                if (isLeftColumn(position)) {
                    outRect.set(0, topSpace, sideSpace / 2, bottomSpace);
                } else {
                    outRect.set(sideSpace / 2, topSpace, 0, bottomSpace);
                }
            }
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        super.onOffsetChanged(appBarLayout, i);
        if (mRefreshLayout!=null) {
            if (i == 0  && !mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(true);
            } else if (i != 0 && mRefreshLayout.isEnableRefresh()) {
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }
}
