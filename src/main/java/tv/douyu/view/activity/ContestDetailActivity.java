/*
 * Shows a paged list of contests for one category and game, loaded through a ContestListPresenter
 * that reports back through the view callbacks in this class. The first downward load returns an
 * offset that marks the newly published contest. Contests before it are fetched later by
 * pull-to-refresh and prepended, while reaching the bottom appends pages starting at endOffset.
 * The fields newItemPosition, newCount, endOffset, hasMore and loadingMore are shared between
 * those callbacks, the scroll listener and the refresh handler, and the floating ivNew arrow uses
 * them to point back to the new contest. Tapping an item's operation view subscribes, opens a live
 * room or plays a video depending on match status, and subscription flags are queried again after
 * each load and after login.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.ContestAdapter;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.model.bean.GameScheduleBean;
import tv.douyu.nf.Contract.ContestListContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.presenter.ContestListPresenter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.vod.DYVodActivity;

public class ContestDetailActivity extends DYSoraActivity implements PtrHandler, ContestListContract.View, DYStatusView.ErrorEventListener {

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.ptr_frame)
    in.srain.cube.views.ptr.PtrFrameLayout ptrFrame;
    private ContestAdapter adapter;

    /**
     * Number of contests requested per load, both for downward pages and for each pull-to-refresh
     * batch above the new contest.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * How many rows the first visible item may be from the new contest's row before ivNew appears;
     * with the new contest at adapter index 10 the arrow stays hidden while the first visible row
     * is 6 to 14.
     */
    private static final int SCROLL_THRESHOLD = 4;

    /**
     * Parsed from the string extras "gcId" and "gid" and passed unchanged to every presenter load.
     */
    private long categoryId = 0;
    private long gameId = 0;

    private long newItemPosition = 0; // 新发布赛程的位置
    @InjectView(R.id.iv_new)
    ImageView ivNew;
    @InjectView(R.id.dy_status_view)
    DYStatusView dyStatusView;

    private ContestListPresenter presenter;

    private long pageSize = DEFAULT_PAGE_SIZE;
    private long pageFlag = 1;   // 1：首次加载, 0：已有数据
    private long newCount = 0;  // 顶部尚未加载的条目数

    /**
     * Absolute offset just past the last loaded contest, used as the start of the next downward
     * page; after a first load at offset 25 that returns 10 items it is 35, and each later page
     * adds its own size.
     */
    private long endOffset = 0;

    private boolean hasMore = false;  // 标记列表还有没有更多的数据
    private boolean loadingMore = false;  // 标记正在加载更多数据

    /**
     * Sent as the "class" field of click dots, with "0" when empty.
     */
    private String gameTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contests);
        ButterKnife.inject(this);

        // Extras must be read before init, because init's loadData passes categoryId and gameId to
        // the presenter.
        readIntentExtras();
        init();

        getSupportFragmentManager();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Matches the registration in init, so login events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);

        this.presenter.onDestroy();
    }

    private void init() {
        this.presenter = new ContestListPresenter();
        this.presenter.bindView(this);

        this.dyStatusView.setEmptyResource(R.string.empty_message, R.drawable.history_empty_icon);
        this.dyStatusView.setErrorListener(this);

        // Registration lets onEventMainThread receive LoginSuccesMsgEvent.
        EventBus.getDefault().register(this);

        initRecyclerView();
        // Loading starts only after initRecyclerView has created the adapter, because
        // onReceiveContestsDown writes its results into it.
        loadData();
    }

    private void readIntentExtras() {
        this.categoryId = DYNumberUtils.parseLong(getIntent().getStringExtra("gcId"));
        this.gameId = DYNumberUtils.parseLong(getIntent().getStringExtra("gid"));
        this.gameTitle = getIntent().getStringExtra("gameTitle");
        setTxt_title(getIntent().getStringExtra("title"));
    }

    /**
     * Launches this screen; the ids travel as strings and readIntentExtras parses them to longs.
     */
    public static void show(Context context, String gcId, String gid, String title, String gameTitle) {
        Intent intent = new Intent(context, ContestDetailActivity.class);
        intent.putExtra("gcId", gcId);
        intent.putExtra("gid", gid);
        intent.putExtra("title", title);
        intent.putExtra("gameTitle", gameTitle);
        context.startActivity(intent);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new ContestAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                final ContestInfoBean bean = adapter.getItem(position);
                // Only the tv_operation child reacts; other clicks inside an item do nothing.
                switch (view.getId()) {
                    case R.id.tv_operation:
                        Map<String, String> map = new HashMap<>();
                        map.put("gcid", bean.getGcid());
                        map.put("gid", bean.getGid());
                        map.put("id", bean.getId());
                        // An empty room id, video hash or game title is sent as "0" in the click
                        // dot payload.
                        map.put("rid", TextUtils.isEmpty(bean.getRelaRoomId()) ? "0" : bean.getRelaRoomId());
                        map.put("vid", TextUtils.isEmpty(bean.getHashVid()) ? "0" : bean.getHashVid());
                        map.put("class", TextUtils.isEmpty(gameTitle) ? "0" : gameTitle);
                        PointManager.getInstance().addDot("click_match_room|page_match", DotUtil.mapToJson(map));
                        // The dot is recorded before this choice. Match status "0" (not started)
                        // subscribes or unsubscribes when a room is linked, "1" (live) opens the
                        // room only if roomShowStatus is "1", and "2" plays the recorded video
                        // when a hash id exists; any other status triggers no action.
                        switch (bean.getMatchStatus()) {
                            case "0":
                                // 未开播
                                if (!TextUtils.isEmpty(bean.getRelaRoomId())) {
                                    orderContest(bean);
                                }
                                break;
                            case "1":
                                // 直播中
                                if (!TextUtils.isEmpty(bean.getRelaRoomId()) && "1".equals(bean.getRoomShowStatus())) {
                                    playRoom(bean);
                                }
                                break;
                            case "2":
                                // 点播
                                if (!TextUtils.isEmpty(bean.getHashVid())) {
                                    playVod(bean);
                                }
                                break;
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True while ivNew is showing, so each scroll either looks for a reason to show the
            // arrow or checks whether to hide it, instead of resetting the image on every event.
            private boolean newItemShown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!newItemShown) {
                    long firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // The new contest's adapter index is newItemPosition - newCount, the count of
                    // contests already loaded above it. With newItemPosition 25 and newCount 15
                    // that index is 10, so a first visible row below 6 shows the down arrow and a
                    // row above 14 shows the up arrow.
                    if (firstVisibleItem < newItemPosition - newCount - SCROLL_THRESHOLD) {
                        newItemShown = true;
                        ivNew.setImageResource(R.drawable.contest_new_down);
                        ivNew.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem > newItemPosition - newCount + SCROLL_THRESHOLD) {
                        newItemShown = true;
                        ivNew.setImageResource(R.drawable.contest_new_up);
                        ivNew.setVisibility(View.VISIBLE);
                    }
                } else {
                    long visibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Hides the arrow once the first visible row is back inside the threshold
                    // window around the new contest.
                    if (newItemPosition - newCount + SCROLL_THRESHOLD >= visibleItem && visibleItem >= newItemPosition - newCount - SCROLL_THRESHOLD) {
                        newItemShown = false;
                        ivNew.setVisibility(View.GONE);
                    }
                }

                // Extent plus offset reaching the range means the list is scrolled to its end,
                // which triggers the next page.
                if ((recyclerView.computeVerticalScrollExtent() +
                        recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange())) {
                    if (hasMore && !loadingMore) {
                        if (!NetUtil.isConnected(getContext())) {
                            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            // Clearing hasMore before the request stops further bottom-scroll
                            // events from sending duplicates; onReceiveContestsDown sets it again
                            // on a nonempty page, or onReceiveComplete does, while loadingMore is
                            // cleared only in hideLoading.
                            hasMore = false;
                            loadingMore = true;
                            presenter.loadContestsDown(endOffset, pageSize, categoryId, gameId, pageFlag);
                        }
                    }
                }
            }

        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView == null || adapter == null) {
                    return;
                }
                // Does nothing until enough contests are loaded to reach the new contest's index.
                if (adapter.getData().size() < newItemPosition - newCount) {
                    return;
                }
                long scrollItemCount = newItemPosition - newCount;
                // Layout positions include header rows, but newItemPosition - newCount counts data
                // rows only, so the header count is added; a negative result is clamped to 0.
                long scrollPosition = scrollItemCount + adapter.getHeaderLayoutCount();
                if (scrollPosition < 0) {
                    scrollPosition = 0;
                }
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset((int) scrollPosition, 0);
            }
        });
        initPullRefresh();
    }

    private void playRoom(ContestInfoBean data) {
        // Room type "1" opens the audio player. Type "0" opens the mobile player when
        // liveIsVertical is "1", passing "" for a missing cover, and the regular player otherwise;
        // any other room type opens nothing.
        if (TextUtils.equals(data.getRoomType(), "1")) {
            // 语音播放
            AudioPlayerActivity.show(getContext(), data.getRelaRoomId());
        } else if (TextUtils.equals(data.getRoomType(), "0")) {
            if ("1".equals(data.getLiveIsVertical())) {
                // 手机直播
                MobilePlayerActivity.show(getContext(), data.getRelaRoomId(), TextUtils.isEmpty(data.getLiveVerticalCover()) ? "" : data.getLiveVerticalCover());
            } else {
                // 视频直播
                PlayerActivity.show(getContext(), data.getRelaRoomId());
            }
        }
    }

    private void playVod(ContestInfoBean data) {
        // The vertical flag chooses both the cover that is passed and the orientation argument.
        boolean isVertical = "1".equals(data.getIsVertical());
        DYVodActivity.show(getContext(), data.getHashVid(), isVertical ? data.getVideoVerticalCover() : data.getVideoCover(), isVertical, null);
    }

    private void orderContest(ContestInfoBean data) {
        // An orderFlag of "1" means already subscribed, so a tap toggles the state; logged-out
        // users get the login dialog instead, and onEventMainThread refreshes the flags after they
        // log in.
        if (UserInfoManger.getInstance().isLogin()) {
            // 登录
            if ("1".equals(data.getOrderFlag())) {
                // 取消订阅
                presenter.unsubscribeContest(data);
            } else {
                // 订阅
                presenter.subscribeContest(data);
            }
        } else {
            // 未登录
            showLoginDialog("click_login");
        }
    }

    private void loadData() {
        if (!DYNetUtils.isNetworkAvailable()) {
            this.dyStatusView.showErrorView();
            ToastUtils.showRes(R.string.network_disconnect);
        } else {
            this.dyStatusView.showLoadingView();
            // While pageFlag is still 1, newItemPosition is 0 here, so this asks for the first
            // page and onReceiveContestsDown treats the response as the initial load; a retry
            // after a failed first load sends the same request.
            presenter.loadContestsDown(newItemPosition, pageSize, categoryId, gameId, pageFlag);
        }
    }

    private void initPullRefresh() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        this.ptrFrame.setHeaderView(header);
        // The header is registered both as the view and as a UI handler, so it is shown and also
        // follows the pull progress.
        this.ptrFrame.addPtrUIHandler(header);
        this.ptrFrame.setPtrHandler(this);
        // Horizontal drags do not start a refresh.
        this.ptrFrame.disableWhenHorizontalMove(true);
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void showLoading() {
        this.dyStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        this.dyStatusView.dismissLoadindView();
        // This is the only place loadingMore is cleared, for bottom loads and for pull-to-refresh
        // loads alike.
        loadingMore = false;
    }

    @Override
    public void showFailView(String message) {
        this.dyStatusView.showErrorView();
        // Ends any running pull-to-refresh, so the header does not stay open after a failed
        // request.
        this.ptrFrame.refreshComplete();
    }

    @Override
    public void hideFailView() {
        this.dyStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public void onReceiveGames(List<GameScheduleBean> gameScheduleBeen) {

    }

    @Override
    public void onReceiveContestsUp(ContestBean result) {
        if (result.getList() != null && result.getList().size() > 0) {
            // Each prepended batch lowers newCount. For example, a newCount of 25 and a batch of
            // 10 leave 15, so the next refresh starts at offset 5. The arrow index newItemPosition
            // - newCount then grows by the same number of rows that were added at the front.
            newCount -= result.getList().size();
            adapter.addDataAtFront(result.getList());
            queryOrderState(result.getList());
        }

        // The refresh also ends when the batch is empty, in which case newCount stays unchanged.
        this.ptrFrame.refreshComplete();
    }

    @Override
    public void onReceiveContestsDown(ContestBean result) {
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            // With pageFlag 1 this is the first load: the response offset becomes both
            // newItemPosition and newCount, because every contest before it is still unloaded. An
            // offset "25" with 10 items gives newCount 25 and endOffset 35. Later pages only
            // extend endOffset and append.
            if (pageFlag == 1) {
                // 首次加载
                pageFlag = 0;
                newItemPosition = DYNumberUtils.parseLong(result.getOffset());
                newCount = newItemPosition;
                endOffset = newItemPosition + result.getList().size();
                adapter.setData(result.getList());
            } else {
                // 上拉加载
                endOffset += result.getList().size();
                adapter.addData(result.getList());
            }
            // Any nonempty page allows another bottom load; a null or empty result stops them.
            hasMore = true;
            queryOrderState(result.getList());
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onReceiveComplete() {
        // Re-enables bottom loading without touching any offset.
        hasMore = true;
    }

    @Override
    public void onReceiveSubState(Map<String, String> result) {
        boolean isUpdated = false;

        for (ContestInfoBean info : adapter.getData()) {
            // Uses the same filter as queryOrderState, so only not-started contests with a linked
            // room get a flag; ids missing from the result keep their current flag.
            if ("0".equals(info.getMatchStatus()) && !TextUtils.isEmpty(info.getRelaRoomId()) && result.containsKey(info.getId())) {
                // 未开始且有关联房间的赛程才有预约功能
                info.setOrderFlag(result.get(info.getId()));
                isUpdated = true;
            }
        }

        // Rebinds the whole list once, and only when some flag changed.
        if (isUpdated) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddSubSuccess(ContestInfoBean contestInfoBean, String message) {
        // Brings DYPushManager's subscription record in line with the server result before the row
        // is updated.
        DYPushManager.getInstance().updateContestSubscription(getContext(), contestInfoBean.getId(), true);
        contestInfoBean.setOrder(true);
        this.adapter.notifyDataSetChanged();
        ToastUtils.show(message);
    }

    @Override
    public void onCancelSubSuccess(ContestInfoBean contestInfoBean, String message) {
        DYPushManager.getInstance().updateContestSubscription(getContext(), contestInfoBean.getId(), false);
        contestInfoBean.setOrder(false);
        this.adapter.notifyDataSetChanged();
        ToastUtils.show(message);
    }

    @Override
    public void showLoadingDialog(String message) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
        // Also ends the refresh, so a presenter response that carries only a message still closes
        // the header.
        this.ptrFrame.refreshComplete();
    }

    @Override
    public void showEmptyView() {
        this.dyStatusView.showEmptyView();
    }

    /**
     * pull refresh
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the content cannot scroll further up, that is, when the
        // list is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline the header closes at once with a toast, and no request is sent.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((getString(R.string.nf_error_disconnected)));
            frame.refreshComplete();
            return;
        }

        // The loadingMore check keeps a refresh from overlapping a running bottom load or another
        // refresh.
        if (newCount > 0 && !loadingMore) {
            // 顶部还有未加载的赛程
            long startOffset = 0;
            long endOffset = startOffset;
            // Fetches the batch directly above the loaded block: pageSize rows from newCount -
            // pageSize, or the remaining newCount rows from 0 when less than a page is left. With
            // newCount 25 and pageSize 10 the requests are (15,10), then (5,10), then (0,5). The
            // local endOffset holds that count and shadows the field, which stays unchanged.
            if (newCount - pageSize >= 0) {
                // 未完全显示, 剩余超过一个分页
                startOffset = newCount - pageSize;
                endOffset = pageSize;
            } else {
                // 不足一个分页, 显示全部
                startOffset = 0;
                endOffset = newCount;
            }
            loadingMore = true;
            presenter.loadContestsUp(startOffset, endOffset, categoryId, gameId, pageFlag);
        } else {
            // Nothing is left above, or a load is already running, so the header closes at once.
            frame.refreshComplete();
        }
    }

    private void queryOrderState(List<ContestInfoBean> list) {
        // Runs only for a logged-in user. It collects the ids of not-started contests with a
        // linked room into a comma-terminated string such as "12,34,", and the result arrives in
        // onReceiveSubState.
        if (UserInfoManger.getInstance().isLogin() && list != null) {
            // 已经登录

            StringBuilder sids = new StringBuilder();
            for (ContestInfoBean contestInfoBean : list) {
                if ("0".equals(contestInfoBean.getMatchStatus()) && !TextUtils.isEmpty(contestInfoBean.getRelaRoomId())) {
                    // 未开播才查询
                    sids.append(contestInfoBean.getId()).append(",");
                }
            }
            presenter.loadSubState(sids.toString());
        }
    }


    private void showLoginDialog(String from) {
        LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), from);
    }

    /**
     * EventBus calls this on the main thread by its method name; after a login it queries the
     * flags for every loaded contest again, so the subscribe buttons match the new account.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (adapter != null) {
            queryOrderState(adapter.getData());
        }
    }
}
