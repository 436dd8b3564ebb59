/*
 * Shows a paged list of contests for one category id, with a horizontal game strip inflated from a
 * header layout. Pull-to-refresh asks for rows before the first loaded one, and scrolling to the
 * bottom asks for rows after the last one. Three offsets track the loaded window: newestOffset is
 * the server offset of the first downward page, upOffset the offset of the top row, and downOffset
 * where the next downward page starts. isLoading and canLoadMore keep requests from overlapping.
 * Results arrive through the ContestListContract.View callbacks, and each non-empty batch queries
 * subscription flags while logged in. A floating arrow appears when the list scrolls more than
 * SCROLL_THRESHOLD rows away from the newest entry, and tapping it scrolls back there.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.ContestAdapter;
import tv.douyu.control.adapter.ContestChooseAdapter;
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
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.ContestDetailActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.vod.DYVodActivity;

public class ContestsFragment extends BaseLazyFragment implements PtrHandler, ContestListContract.View, DYStatusView.ErrorEventListener {

    /**
     * Used only by the first presenter.a call in loadData; PAGE_SIZE is the step for both
     * directions after that.
     */
    private static final int INITIAL_PAGE_SIZE = 15;
    private static final int PAGE_SIZE = 10;
    /**
     * Rows of slack on either side of the newest entry before the jump arrow shows, and within
     * which it hides again.
     */
    private static final int SCROLL_THRESHOLD = 4;
    @InjectView(R.id.dy_status_view)
    DYStatusView dyStatusView;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.iv_new)
    ImageView ivNew;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    private long categoryId = 0;
    /**
     * Never reassigned in this class, so every request passes 0.
     */
    private long gameId = 0;
    // 开始加载的位置. 向下加载
    private long newestOffset = 0;
    private long pageSize = PAGE_SIZE;
    /**
     * Stays 1 until the first non-empty downward batch and is then set to 0. onReceiveContestsDown
     * uses it to choose between the first-page and later-page paths.
     */
    private long pageNum = 1;

    /**
     * upOffset drops by each earlier batch's size, and 0 means nothing earlier is left. downOffset
     * is newestOffset plus all rows loaded below it. For example, a first page at offset 40 with
     * 10 rows gives upOffset 40 and downOffset 50.
     */
    private long upOffset = 0;
    private long downOffset = 0;
    /**
     * canLoadMore is set by a non-empty downward batch or by onReceiveComplete, and cleared when a
     * bottom load starts or an empty batch arrives. isLoading is set when a request starts and
     * cleared only in hideLoading.
     */
    private boolean canLoadMore = false;
    private boolean isLoading = false;

    private ContestListPresenter presenter;
    private ContestAdapter contestAdapter;
    private ContestChooseAdapter gameAdapter;
    private String title;
    RecyclerView gameRecyclerView;
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_contests);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because greenrobot EventBus rejects registering the same subscriber twice, which
        // can happen when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Relies on arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        categoryId = getArguments().getLong("gcId");
        title = getArguments().getString("title");
        presenter = new ContestListPresenter();
        presenter.bindView(this);
    }

    @Override
    protected void f() {
        super.f();
        // Each call reruns loadData with the current newestOffset and pageNum.
        loadData();
    }

    /**
     * gcid is unboxed by putLong, so a null Long throws here.
     */
    public static ContestsFragment newInstance(Long gcid, String title) {
        ContestsFragment fragment = new ContestsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("gcId", gcid);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        contestAdapter = new ContestAdapter(getActivity());
        // Only taps on tv_operation act. Each tap first logs a click_match_room point, with "0"
        // standing in for an empty room id, video id or title. It then branches on match status:
        // "0" toggles the subscription, "1" opens the live room, "2" plays the video, and any
        // other status does nothing.
        contestAdapter.a(new BaseAdapter.OnItemClickListener() {
            @Override
            public void a(int position, View view, BaseViewHolder holder) {
                final ContestInfoBean bean = (ContestInfoBean) contestAdapter.h(position);
                switch (view.getId()) {
                    case R.id.tv_operation:
                        Map<String, String> map = new HashMap<>();
                        map.put("gcid", bean.getGcid());
                        map.put("gid", bean.getGid());
                        map.put("id", bean.getId());
                        map.put("rid", TextUtils.isEmpty(bean.getRelaRoomId()) ? "0" : bean.getRelaRoomId());
                        map.put("vid", TextUtils.isEmpty(bean.getHashVid()) ? "0" : bean.getHashVid());
                        map.put("class", TextUtils.isEmpty(title) ? "0" : title);
                        PointManager.getInstance().dot("click_match_room|page_match", DotUtil.mapToJson(map));
                        switch (bean.getMatchStatus()) {
                            case "0":
                                // The point has already been logged before this return, and a
                                // status-0 item without a room cannot be subscribed.
                                if (TextUtils.isEmpty(bean.getRelaRoomId())) {
                                    return;
                                }
                                toggleSubscription(bean);
                                break;
                            case "1":
                                if (TextUtils.isEmpty(bean.getRelaRoomId())) {
                                    return;
                                }
                                // A live match opens only when roomShowStatus is "1"; otherwise
                                // the tap only logs.
                                if ("1".equals(bean.getRoomShowStatus())) {
                                    playRoom(bean);
                                }
                                break;
                            case "2":
                                if (TextUtils.isEmpty(bean.getHashVid())) {
                                    return;
                                }
                                playVod(bean);
                                break;
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(contestAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Lets the image and visibility change once per transition instead of on every scroll
            // event.
            private boolean indicatorShown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!indicatorShown) {
                    // The value is the first visible position despite its name. It is compared
                    // with newestOffset - upOffset, the newest entry's index among the loaded
                    // rows. For example, newestOffset 40 and upOffset 30 give index 10, so with a
                    // threshold of 4 the down arrow shows below position 6 and the up arrow above
                    // 14.
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (lastVisiblePosition < newestOffset - upOffset - SCROLL_THRESHOLD) {
                        indicatorShown = true;
                        ivNew.setImageResource(R.drawable.contest_new_down);
                        ivNew.setVisibility(View.VISIBLE);
                    } else if (lastVisiblePosition > newestOffset - upOffset + SCROLL_THRESHOLD) {
                        indicatorShown = true;
                        ivNew.setImageResource(R.drawable.contest_new_up);
                        ivNew.setVisibility(View.VISIBLE);
                    }
                } else {
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Hides the arrow once the first visible position is back within the threshold
                    // band, which is 6 to 14 in the example above.
                    if (newestOffset - upOffset + SCROLL_THRESHOLD >= lastVisiblePosition &&
                            lastVisiblePosition >= newestOffset - upOffset - SCROLL_THRESHOLD) {
                        indicatorShown = false;
                        ivNew.setVisibility(View.GONE);
                    }
                }

                // The bottom is reached when the visible extent plus the scroll offset covers the
                // whole range. Both flags are flipped before the request so later scroll events at
                // the bottom do not send duplicates; the request starts at downOffset.
                if (recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() &&
                        canLoadMore && !isLoading) {
                    if (NetUtil.isConnected(getContext())) {
                        canLoadMore = false;
                        isLoading = true;
                        presenter.b(categoryId, gameId, downOffset, pageSize, pageNum);
                    } else {
                        // Offline the flags stay unchanged, so the toast repeats on each further
                        // scroll event at the bottom.
                        ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
                    }
                }
            }
        });
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when the adapter holds at least newestOffset - upOffset rows. The
                // target adds contestAdapter.k() to that index and is clamped at 0.
                if (recyclerView != null && contestAdapter != null
                        && contestAdapter.h().size() >= (newestOffset - upOffset)) {
                    long scrollPosition = newestOffset - upOffset + contestAdapter.k();
                    if (scrollPosition < 0) {
                        scrollPosition = 0;
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .scrollToPositionWithOffset((int) scrollPosition, 0);
                }
            }
        });
        // Built once here; onReceiveGames later hands it to contestAdapter.b.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.contest_game_header, null);
        gameRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_game);
        LinearLayoutManager headerLayoutManager = new LinearLayoutManager(getActivity());
        headerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gameAdapter = new ContestChooseAdapter(getActivity());
        // A game tap opens ContestDetailActivity for that game's gcid and gid, passing this tab's
        // title, and then logs a click_match_matchtype point.
        gameAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                GameScheduleBean bean = (GameScheduleBean) gameAdapter.h(position);
                ContestDetailActivity.show(getContext(), bean.getGcid(), bean.getGid(), bean.getGameName(), title);

                Map<String, String> map = new HashMap<>();
                map.put("gcid", bean.getGcid());
                map.put("gid", bean.getGid());
                map.put("class", TextUtils.isEmpty(title) ? "0" : title);
                PointManager.getInstance().dot("click_match_matchtype|page_match", DotUtil.mapToJson(map));
            }
        });
        gameRecyclerView.setAdapter(gameAdapter);
        gameRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gameRecyclerView.setLayoutManager(headerLayoutManager);
        // Retry on the error view calls onRetryClick, which runs loadData again.
        if (dyStatusView != null) {
            dyStatusView.setEmptyResource(R.string.empty_message, R.drawable.history_empty_icon);
            dyStatusView.setErrorListener(this);
        }
        setupPullRefresh();
    }

    /**
     * roomType "1" opens the audio player. roomType "0" picks the vertical mobile player when
     * liveIsVertical is "1", passing an empty cover if none is set, and the standard player
     * otherwise. Any other roomType does nothing.
     */
    private void playRoom(ContestInfoBean bean) {
        if (TextUtils.equals(bean.getRoomType(), "1")) {
            AudioPlayerActivity.show(getContext(), bean.getRelaRoomId());
        } else if (TextUtils.equals(bean.getRoomType(), "0")) {
            if ("1".equals(bean.getLiveIsVertical())) {
                MobilePlayerActivity.show(getContext(), bean.getRelaRoomId()
                        , TextUtils.isEmpty(bean.getLiveVerticalCover()) ? "" : bean.getLiveVerticalCover());
            } else {
                PlayerActivity.show(getContext(), bean.getRelaRoomId());
            }
        }
    }

    /**
     * The vertical flag picks the matching cover for the video player.
     */
    private void playVod(ContestInfoBean bean) {
        boolean isVertical = "1".equals(bean.getIsVertical());
        String cover = isVertical ? bean.getVideoVerticalCover() : bean.getVideoCover();
        DYVodActivity.show(getContext(), bean.getHashVid(), cover, isVertical, null);
    }

    /**
     * Logged-in users with orderFlag "1" go to presenter.b(bean), and any other flag to
     * presenter.a(bean). Logged-out users get the login dialog tagged click_login instead.
     */
    private void toggleSubscription(ContestInfoBean bean) {
        if (UserInfoManger.getInstance().isLogin()) {
            if ("1".equals(bean.getOrderFlag())) {
                presenter.b(bean);
            } else {
                presenter.a(bean);
            }
        } else {
            showLoginDialog("click_login");
        }
    }

    /**
     * Offline, shows the error view, whose retry comes back here. Online, two requests start
     * together at newestOffset, presenter.a with INITIAL_PAGE_SIZE and presenter.b with pageSize
     * and pageNum. isLoading is not set on this path.
     */
    private void loadData() {
        if (!DYNetUtils.isNetworkAvailable()) {
            dyStatusView.showErrorView();
            ToastUtils.showRes(R.string.network_disconnect);
        } else {
            dyStatusView.showLoadingView();
            presenter.a(categoryId, newestOffset, INITIAL_PAGE_SIZE);
            presenter.b(categoryId, gameId, newestOffset, pageSize, pageNum);
        }
    }

    private void setupPullRefresh() {
        NewDYPullRefreshHeader pullRefreshHeader = new NewDYPullRefreshHeader(getContext());
        ptrFrame.setHeaderView(pullRefreshHeader);
        ptrFrame.addPtrUIHandler(pullRefreshHeader);
        ptrFrame.setPtrHandler(this);
        // Horizontal drags, such as swipes on the game strip, do not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void showLoading() {
        dyStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        dyStatusView.dismissLoadindView();
        // Clearing isLoading here lets the bottom load and pull-to-refresh start again.
        isLoading = false;
    }

    @Override
    public void showFailView(String errMsg) {
        dyStatusView.showErrorView();
        // Also ends a running pull-to-refresh so the header retracts.
        ptrFrame.refreshComplete();
    }

    @Override
    public void hideFailView() {
        dyStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public void onReceiveContestsUp(ContestBean bean) {
        if (bean.getList() != null && bean.getList().size() > 0) {
            // The earlier batch moves upOffset back by its size; for example, 30 with 10 rows
            // becomes 20. refreshComplete runs even when the batch is empty.
            upOffset -= bean.getList().size();
            contestAdapter.e(bean.getList());
            querySubscribeState(bean.getList());
        }
        ptrFrame.refreshComplete();
    }

    @Override
    public void onReceiveContestsDown(ContestBean bean) {
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            // The first non-empty batch records the server offset as newestOffset and sets both
            // window edges around it. For example, offset 40 with 10 rows sets upOffset to 40 and
            // downOffset to 50. Later batches only move downOffset forward.
            if (pageNum == 1) {
                pageNum = 0;
                newestOffset = DYNumberUtils.parseLong(bean.getOffset());
                upOffset = newestOffset;
                downOffset = newestOffset + bean.getList().size();
                contestAdapter.c(bean.getList());
            } else {
                downOffset += bean.getList().size();
                contestAdapter.d(bean.getList());
            }
            canLoadMore = true;
            querySubscribeState(bean.getList());
        } else {
            // A null or empty batch stops bottom loading until onReceiveComplete sets canLoadMore
            // again.
            canLoadMore = false;
        }
    }

    @Override
    public void onReceiveComplete() {
        canLoadMore = true;
    }

    @Override
    public void onReceiveGames(List<GameScheduleBean> list) {
        if (list != null && list.size() > 0) {
            // Guarded by contestAdapter.k() being 0. The game strip's data is then replaced, not
            // appended to, and a null or empty list leaves it untouched.
            if (contestAdapter.k() == 0) {
                contestAdapter.b(headerView);
            }
            gameAdapter.getData().clear();
            gameAdapter.addData(list);
        }
    }

    /**
     * state maps a contest id to its order flag. Only upcoming ("0") contests with a room are
     * updated, the same set querySubscribeState sends, and the list redraws only if at least one
     * bean changed.
     */
    @Override
    public void onReceiveSubState(Map<String, String> state) {
        boolean needRefresh = false;
        for (ContestInfoBean bean : contestAdapter.h()) {
            if ("0".equals(bean.getMatchStatus()) && !TextUtils.isEmpty(bean.getRelaRoomId())) {
                if (state.containsKey(bean.getId())) {
                    bean.setOrderFlag(state.get(bean.getId()));
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            contestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddSubSuccess(ContestInfoBean bean, String msg) {
        // Push state and the bean are updated locally before the redraw, and msg is shown as a
        // toast.
        DYPushManager.getInstance().setContestPush(getContext(), bean.getId(), true);
        bean.setOrder(true);
        contestAdapter.notifyDataSetChanged();
        ToastUtils.show(msg);
    }

    @Override
    public void onCancelSubSuccess(ContestInfoBean bean, String msg) {
        DYPushManager.getInstance().setContestPush(getContext(), bean.getId(), false);
        bean.setOrder(false);
        contestAdapter.notifyDataSetChanged();
        ToastUtils.show(msg);
    }

    @Override
    public void showLoadingDialog(String text) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
        // Toasts also end a running pull-to-refresh.
        ptrFrame.refreshComplete();
    }

    @Override
    public void showEmptyView() {
        dyStatusView.showEmptyView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        // With upOffset at 0 nothing earlier exists, and a running request blocks a second one, so
        // the gesture ends at once in both cases.
        if (upOffset <= 0 || isLoading) {
            frame.refreshComplete();
            return;
        }
        // Fetches the PAGE_SIZE rows just above upOffset, or fewer near the start. For example,
        // upOffset 25 gives offset 15 and size 10, while upOffset 6 gives offset 0 and size 6.
        long offset = upOffset - PAGE_SIZE;
        long size = PAGE_SIZE;
        if (upOffset < PAGE_SIZE) {
            offset = 0;
            size = upOffset;
        }
        isLoading = true;
        presenter.a(categoryId, gameId, offset, size, pageNum);
    }

    /**
     * Joins the ids of upcoming ("0") contests that have a room with a trailing comma, for example
     * "12,15,". If none match, an empty string is still passed. Nothing is sent when logged out or
     * when the list is null.
     */
    private void querySubscribeState(List<ContestInfoBean> dataList) {
        if (UserInfoManger.getInstance().isLogin() && dataList != null) {
            StringBuilder ids = new StringBuilder();
            for (ContestInfoBean bean : dataList) {
                if ("0".equals(bean.getMatchStatus()) && !TextUtils.isEmpty(bean.getRelaRoomId())) {
                    ids.append(bean.getId()).append(",");
                }
            }
            presenter.a(ids.toString());
        }
    }

    private void showLoginDialog(String eventCode) {
        LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), eventCode);
    }

    /**
     * After login, rechecks subscription flags for every row already in the list.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (contestAdapter != null) {
            querySubscribeState(contestAdapter.h());
        }
    }
}
