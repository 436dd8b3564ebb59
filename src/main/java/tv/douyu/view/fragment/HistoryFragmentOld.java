/*
 * Shows the user's room history in a pull-to-refresh grid, fetching room details for stored
 * history ids in pages of up to 20. loadData starts each load: logged-in users first fetch their
 * history from the server and save it through HistoryManager, then, as for guests,
 * loadLocalHistory reads the stored ids and loadNextPage requests the first page. buildPageIds
 * cuts the next id range and records its end, the page callback appends the rooms and moves
 * nextOffset, and the loading flag holds back new page requests until a callback completes.
 * Pull-down refresh clears the list and starts over from the first id.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import com.evmeto.module.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import com.evmeto.module.history.model.bean.LiveHistoryBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 直播历史记录
 */
public class HistoryFragmentOld extends SoraFragment implements PullToRefreshBase.OnLastItemVisibleListener {
    protected static final String TAG = "HistoryFragment";
    protected static final String SEPARATOR = ",";
    protected static final int PAGE_SIZE = 20;
    protected LiveHistoryAdapter adapter = null;
    protected PullToRefreshGridView refreshView;
    protected GridView gridView;
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * Rooms shown in the grid; handed to the adapter in setupViews, appended to by each page
     * callback and emptied by refreshList.
     */
    protected List<LiveHistoryBean> historyList = null;
    /**
     * Ids read from HistoryManager by loadLocalHistory; every page is an index range into this
     * list.
     */
    protected List<String> historyIds;
    /**
     * Set only once the page holding the last id has arrived, which stops a() from asking for
     * more; loadData clears it.
     */
    protected boolean noMoreData = false;
    /**
     * Set by buildPageIds as soon as the range it builds runs to the last id, before the response
     * comes back.
     */
    protected boolean reachedEnd = false;
    /**
     * True from sending a page request until its callback's onComplete, so loadNextPage skips
     * calls while a page is in flight.
     */
    private boolean loading = false;
    /**
     * Index of the first id not yet shown; moved only in onSuccess, so after a failed page it
     * still points at the same range.
     */
    private int nextOffset;
    /**
     * Exclusive end index of the range last built by buildPageIds, copied to nextOffset when that
     * page succeeds.
     */
    private int requestedLast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateLayout(inflater, container, null, R.layout.fragment_history_old);
        refreshView = (PullToRefreshGridView) v.findViewById(R.id.live_gv);
        // refreshView must be found before setupViews reads it, and loadData needs the prompt
        // wrapper that setupViews builds.
        setupViews();
        loadData(0);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        super.onPullDownToRefresh(pullToRefreshBase);
        refreshList();
    }

    /**
     * Clearing first matters: loadLocalHistory starts paging at historyList.size(), so an emptied
     * list restarts at id 0 instead of appending after the old rooms.
     */
    private void refreshList() {
        historyList.clear();
        loadData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        super.onPullUpToRefresh(pullToRefreshBase);
    }

    @Override
    public void a() {
        if (!noMoreData) {
            // The offset is the end of the ids of the last page that arrived. After ids 0 to 19,
            // the next ids start at index 20, however many rooms the server returned for them.
            loadNextPage(nextOffset);
        }
    }

    protected void setupViews() {
        historyList = new ArrayList<>();
        adapter = new LiveHistoryAdapter(historyList);
        gridView = refreshView.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        }, refreshView.getRefreshableView());


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network nothing is opened and no click event is logged.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.network_disconnect));
                    return;
                }
                adapter = (LiveHistoryAdapter) parent.getAdapter();
                adapter.getItem(position).startPlayActivity(getActivity());

                LiveHistoryBean liveHistoryBean = adapter.getItem(position);
                // 状态 "1" 表示房间正在直播
                if ("1".equals(liveHistoryBean.getShowStatus())) {
                    PointManager.getInstance().onEventWithParams("click_history_nowlive_room|page_history",
                            DotUtil.buildRoomParams(position, liveHistoryBean.getRoomId(), liveHistoryBean.cateId));
                } else {
                    PointManager.getInstance().onEventWithParams("click_history_notlive_room|page_history",
                            DotUtil.buildRoomParams(position, liveHistoryBean.getRoomId(), liveHistoryBean.cateId));
                }
            }
        });

        // Only pull-down is enabled; later pages are requested through loadNextPage, not by
        // pulling up.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnLastItemVisibleListener(this);
        refreshView.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
    }

    protected void loadData(int from) {
        reachedEnd = false;
        noMoreData = false;
        // When offline, no request is sent: a notification and the no-network prompt are shown
        // instead.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            NiftyNotification.getInstance().show(getActivity(),
                    getString(R.string.network_disconnect),
                    R.id.notify_live,
                    null);
            promptWrapper.showNoNetwork();
        } else {
            promptWrapper.showLoading();
            // Logged-in users first fetch their history from the server; createSyncCallback saves
            // it and then pages it like a guest's local history.
            if (UserInfoManger.getInstance().isLogin()) {
                requestRemoteHistory();
            } else {
                loadLocalHistory();
            }
        }
    }

    protected void requestRemoteHistory() {
        APIHelper.getInstance().requestHistoryList(SoraApplication.getInstance(), createSyncCallback());
    }

    protected void loadLocalHistory() {
        String localHistory = HistoryManager.getInstance().getHistoryIdString();
        historyIds = HistoryManager.getInstance().getHistoryIdList();
        // Emptiness is judged from the stored id string; with no ids, the empty prompt is shown
        // and the refresh spinner stopped.
        if (TextUtils.isEmpty(localHistory)) {
            promptWrapper.showPrompt(getString(R.string.no_history_data));
            refreshView.onRefreshComplete();
        } else {
            loadNextPage(historyList.size());
        }
    }

    private void loadNextPage(int currentSize) {
        if (!loading) {
            APIHelper.getInstance().requestHistoryRooms(SoraApplication.getInstance(),
                    buildPageIds(historyIds, currentSize), createPageCallback());
            loading = true;
        }
    }

    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getRequestContext()) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Releases the guard from loadNextPage; until this runs, further page requests are
                // ignored.
                loading = false;
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> data) {
                super.onSuccess(data);
                // reachedEnd was set when this page was requested, so it turns into noMoreData
                // only once the last page actually arrives.
                if (reachedEnd) {
                    noMoreData = true;
                }
                nextOffset = requestedLast;
                for (LiveHistoryBean liveRoomItem : data) {
                    historyList.add(liveRoomItem);
                }

                // An empty list after appending means no room came back at all, so a prompt is
                // shown instead of the grid.
                if (historyList.size() < 1) {
                    promptWrapper.showPrompt(getString(data.size() < 1 ? R.string.no_history_data : R.string.no_history_room));
                } else {
                    adapter.notifyDataSetChanged();
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Any failure code shows the no-network prompt and stops the spinner; nextOffset
                // and the list stay as they were.
                promptWrapper.showNoNetwork();
                refreshView.onRefreshComplete();
                MasterLog.debug(TAG, "failed:" + msg);
            }
        };

    }

    protected DefaultListCallback createSyncCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getRequestContext()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> data) {
                // Server history is saved to the local store first, because loadLocalHistory
                // re-reads its ids from HistoryManager before paging.
                HistoryManager.getInstance().saveHistory(data);
                loadLocalHistory();
                refreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                promptWrapper.showNoNetwork();
                refreshView.onRefreshComplete();
                MasterLog.debug(TAG, "failed:" + code);
            }
        };
    }

    /**
     * 取从 offset 起最多 PAGE_SIZE 个房间 id，以逗号拼接；取到末尾时标记 reachedEnd
     */
    private String buildPageIds(List<String> hisIds, int offset) {
        int last = 0;
        StringBuilder buffer = new StringBuilder();
        // Example with 45 ids: offset 0 gives ids 0 to 19, offset 20 gives 20 to 39, offset 40
        // gives 40 to 44 and sets reachedEnd; with exactly 20 ids the first page already reaches
        // the end, since the test uses >=.
        if (offset + PAGE_SIZE >= hisIds.size()) {
            last = hisIds.size();
            reachedEnd = true;
        } else {
            last = offset + PAGE_SIZE;
        }
        requestedLast = last;
        for (int i = offset; i < last; i++) {
            buffer.append(hisIds.get(i));
            // Separators go only between ids, so three ids give two commas and no trailing one.
            if (i != last - 1) {
                buffer.append(SEPARATOR);
            }
        }
        return buffer.toString();
    }
}
