/*
 * Shows a grid of recommended rooms for the current room's category, with an optional block of
 * drainage rooms placed in front of them. Two loads are started together. loadDrainageRooms
 * fetches rooms for jumpCateId with recommendLimit through an Rx call, and loadMoreRooms pages the
 * recommend list by offset in steps of PAGE_SIZE. The flags loadingDrainage and requestingRooms
 * are shared, and showRooms and showEmptyOrError act only while neither is set. An LPDrainageEvent
 * sets the drainage parameters and, once the layout is inflated, restarts loading. Tapping a room
 * sends a player event chosen from the room's type.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.callback.APISubscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.GotoVerticalRoomEvent;
import tv.douyu.liveplayer.event.LPDrainageEvent;
import tv.douyu.liveplayer.event.LPGotoAudioRoomEvent;
import tv.douyu.liveplayer.innerlayer.landscape.adapter.RecommendLiveAdapter;
import tv.douyu.liveplayer.manager.LPDrainageManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LPRecommendTabLayer extends DYRtmpAbsLayer implements PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "RecommendTabLayer";
    /**
     * Sent as the page size on each recommend request and used as the step for offset. A first
     * page shorter than this marks the list finished.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshGridView liveGridView;
    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;
    protected RecommendLiveAdapter mRoomAdapter;
    /**
     * Backing list shared with mRoomAdapter, so each change is followed by notifyDataSetChanged.
     */
    private List<RoomBean2> rooms = new ArrayList<>();

    /**
     * Drainage category from LPDrainageEvent. While it is null, loadDrainageRooms completes at
     * once without a request.
     */
    private String jumpCateId;
    /**
     * Parsed from the drainage bean with DYNumberUtils.parseInt, passed to the drainage request,
     * and reset to 0 on room change.
     */
    private int recommendLimit;
    private boolean loadingDrainage;
    private List<RoomBean2> drainageRooms = new ArrayList<>();

    /**
     * Offset of the next recommend page. A value of 0 marks the first page, which decides between
     * showRooms and showEmptyOrError.
     */
    private int offset;
    private boolean noMoreRooms;
    private boolean requestingRooms;

    /**
     * drainageFinished and loadFailed must both be true, with neither request running, before the
     * error view is shown.
     */
    private boolean drainageFinished;
    private boolean loadFailed;

    /**
     * Set by inflate(). Drainage events that arrive before that only store their parameters.
     */
    private boolean inflated;

    public LPRecommendTabLayer(@NonNull Context context) {
        this(context, null);
    }

    public LPRecommendTabLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate() {
        inflated = true;
        inflate(getContext(), R.layout.lp_layer_recommend_tab, this);
        initView();
    }

    public void onFirstUserVisible() {
        inflate();
        refreshRooms();
    }

    protected void initView() {
        liveGridView = (PullToRefreshGridView) ButterKnife.findById(this, R.id.live_gv);

        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRooms();
            }
        }, liveGridView.getRefreshableView());

        liveGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last item loads the next page only when the auto list loading
                // setting is on.
                if (Config.getInstance(getContext()).isAutoListLoading()) {
                    loadMoreRooms();
                }
            }
        });
        // Pull gestures are off, so further pages come only from the last-item listener above.
        liveGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        mRoomAdapter = new RecommendLiveAdapter(getContext(), rooms);
        liveGridView.setAdapter(mRoomAdapter);
        liveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomBean2 bean = mRoomAdapter.getItem(position);

                // Reported before the checks below, so the click is recorded even when no room
                // change follows.
                reportRoomClick(bean, position);

                // Checks run in order: no network, the room already open, an audio room (room type
                // "1"), a vertical room (getIsVertical2 "1"), and otherwise a normal room change.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                } else if (TextUtils.equals(bean.getRoomId(), RoomInfoManager.getInstance().getRoomId())) {
                    ToastUtils.show("您已进入该房间!");
                } else if (TextUtils.equals(bean.getRoomType(), "1")) {
                    sendPlayerEvent(new LPGotoAudioRoomEvent(bean.getRoomId(), bean.getAudioSrc()));
                } else if (TextUtils.equals("1", bean.getIsVertical2())) {
                    sendPlayerEvent(new GotoVerticalRoomEvent(bean.getRoomId(), bean.getVerticalSrc()));
                } else {
                    sendPlayerEvent(new DYRtmpChangeRoomEvent(bean.getRoomId()));
                }
            }
        });
    }

    private void reportRoomClick(RoomBean2 bean, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rid", bean.getRoomId());
        map.put("tid", bean.getCid2());
        map.put("pos", String.valueOf(position));
        PointManager.getInstance().sendEventWithParams("click_hlive_guessl_room|page_studio_l", DotUtil.mapToJson(map));
    }

    private void refreshRooms() {
        // loadMoreRooms needs the room's cid2, so without room info the no-network prompt is shown
        // instead of loading.
        if (RoomInfoManager.getInstance().getRoomInfoBean() == null) {
            mListViewPromptMessageWrapper.showNoNetwork();
        } else {
            mListViewPromptMessageWrapper.showLoading();
            // A refresh starts again from the first page, so noMoreRooms is cleared too.
            noMoreRooms = false;
            // Clearing rooms and resetting offset to 0 makes the next recommend response count as
            // a first page.
            rooms.clear();
            mRoomAdapter.notifyDataSetChanged();
            offset = 0;
            loadFailed = false;
            drainageFinished = false;
            if (drainageRooms != null) {
                drainageRooms.clear();
            }
            reloadAll();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        rooms.clear();
        reloadAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        rooms.clear();
        loadMoreRooms();
    }

    private void reloadAll() {
        // Both calls return at once. The display methods check both in-flight flags, so the grid
        // updates only after neither is pending.
        loadDrainageRooms();
        loadMoreRooms();
    }

    private void loadDrainageRooms() {
        // A drainage request already in flight is not sent again.
        if (loadingDrainage) {
            return;
        }

        loadingDrainage = true;

        // With no category, drainage is marked finished without a request, so the recommend result
        // alone decides what is shown.
        if (jumpCateId == null) {
            loadingDrainage = false;
            drainageFinished = true;
            return;
        }

        LPDrainageManager.getInstance().getRoomList(jumpCateId, recommendLimit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast relies on getRoomList emitting a LiveRoomsBean.
                        handleRoomList((LiveRoomsBean) o);
                    }

                    @Override
                    protected void onError(int errorCode, String message, Throwable e) {
                        // A drainage failure alone does not show the error view, because
                        // showEmptyOrError also needs loadFailed from the recommend request.
                        loadingDrainage = false;
                        drainageFinished = true;
                        showEmptyOrError();
                    }

                    // drainageRooms is replaced only by a non-empty list. drainageFinished is set
                    // on success too, so a failed recommend request can still show the error view.
                    public void handleRoomList(LiveRoomsBean responseBody) {
                        if (responseBody != null) {
                            List<Room> roomList = responseBody.getList();

                            if (roomList != null && !roomList.isEmpty()) {
                                List<RoomBean2> list = new ArrayList<>();

                                // Each Room is copied into a RoomBean2 so both sources share one
                                // adapter. getIsVertical and getIs_vertical fill separate fields,
                                // and item clicks read the one from getIs_vertical.
                                for (Room room : roomList) {
                                    RoomBean2 roomBean2 = new RoomBean2();
                                    roomBean2.setAuthorCity(room.getAnchor_city());
                                    roomBean2.setCid2(room.getCate_id());
                                    roomBean2.setIsVertical(String.valueOf(room.getIsVertical()));
                                    roomBean2.setIsVertical2(String.valueOf(room.getIs_vertical()));
                                    roomBean2.setCid2Name(room.getGame_name());
                                    roomBean2.setOnlineNum(room.getOnline());
                                    roomBean2.setRoomSrc(room.getRoom_src());
                                    roomBean2.setVerticalSrc(room.getVertical_src());
                                    roomBean2.setRoomName(room.getRoom_name());
                                    roomBean2.setRoomId(room.getRoom_id());
                                    roomBean2.setNickname(room.getNickname());
                                    roomBean2.setHn(room.getHn());

                                    list.add(roomBean2);
                                }

                                drainageRooms = list;
                            }
                        }

                        loadingDrainage = false;
                        drainageFinished = true;
                        showRooms();
                    }
                });
    }

    private void loadMoreRooms() {
        // Returns while a page is in flight or after a short page, so repeated last-item callbacks
        // produce one request at a time.
        if (requestingRooms || noMoreRooms) {
            return;
        }

        RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfoBean();
        // The recommend list is keyed by the current room's cid2, so nothing loads before room
        // info exists.
        if (bean == null) {
            return;
        }

        requestingRooms = true;

        APIHelper.getInstance().getRecommendRoomList(bean.getCid2(), offset, PAGE_SIZE, new DefaultListCallback<RoomBean2>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                requestingRooms = false;
            }

            @Override
            public void onSuccess(List<RoomBean2> data) {
                // Only the first page goes through showRooms. A short first page, say 12 rooms,
                // sets noMoreRooms, and later loads are skipped until onRoomConnect or a refresh.
                if (offset == 0) {
                    if (data != null && !data.isEmpty()) {
                        DYListUtils.addAll(data, rooms);
                        if (data.size() < PAGE_SIZE) {
                            noMoreRooms = true;
                        }

                        showRooms();

                    } else {
                        noMoreRooms = true;
                        showRooms();
                    }
                } else {
                    if (data != null && !data.isEmpty()) {
                        DYListUtils.addAll(data, rooms);
                        mRoomAdapter.notifyDataSetChanged();
                    }
                }

                // offset advances even after an empty page, for example from 0 to 20 after the
                // first response, so the next load asks from 20.
                offset += PAGE_SIZE;
                liveGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                loadFailed = true;

                // A failed first page goes to showEmptyOrError, which also waits for drainage. A
                // failed later page shows the no-network prompt right away.
                if (offset == 0) {
                    showEmptyOrError();
                } else {
                    liveGridView.onRefreshComplete();
                    mListViewPromptMessageWrapper.showNoNetwork();
                }
            }
        });
    }

    private void showRooms() {
        if (!requestingRooms && !loadingDrainage) {
            if (rooms.isEmpty() && drainageRooms.isEmpty()) {
                // When both lists are empty, the no-data prompt replaces an empty grid.
                mListViewPromptMessageWrapper.showPrompt(getContext().getString(R.string.no_data));
            } else {
                // Drainage rooms go to the front. With 3 drainage rooms and 20 recommend rooms,
                // the grid shows the 3 first and then the 20.
                rooms.addAll(0, drainageRooms);

                mRoomAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmptyOrError() {
        if (!requestingRooms && !loadingDrainage && drainageFinished && loadFailed) {
            liveGridView.onRefreshComplete();
            mListViewPromptMessageWrapper.showNoNetwork();
        }
    }

    @Override
    public void onRoomChange() {
        if (mRoomAdapter != null) {
            rooms.clear();
            mRoomAdapter.notifyDataSetChanged();
        }

        // Clearing the drainage parameters means loads fetch no drainage rooms until a new
        // LPDrainageEvent arrives.
        jumpCateId = null;
        recommendLimit = 0;

        if (drainageRooms != null) {
            drainageRooms.clear();
        }
    }

    @Override
    public void onRoomConnect() {
        // Lets paging resume for the new connection. offset and rooms are reset only by
        // refreshRooms.
        noMoreRooms = false;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);

        if (event instanceof LPDrainageEvent) {
            // A null drainage bean keeps the old parameters, but the list is still refreshed once
            // the layout is inflated.
            if (((LPDrainageEvent) event).getDrainageBean() != null) {
                jumpCateId = ((LPDrainageEvent) event).getDrainageBean().getJumpCateId();
                recommendLimit = DYNumberUtils.parseInt(((LPDrainageEvent) event).getDrainageBean().getRecommendDataLimit());
            }

            if (inflated) {
                refreshRooms();
            }
        }
    }
}
