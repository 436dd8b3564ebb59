/*
 * Shows a pull-to-refresh list of visited live rooms, with delete-one on long press and clear-all
 * through IClearHistory. Every load goes through loadHistory, which resets the end flags and then
 * either asks the server for the history or goes straight to the local id list. Pages are built by
 * buildIdPage as comma-joined runs of ids, and the page callback appends the returned rooms, moves
 * nextIdPos forward and sets noMoreData once the final page arrives. The fields isRequesting,
 * nextIdPos, requestedEndPos and reachedEnd carry paging state between these steps. Deletes and
 * clears go to the server first when the user is logged in, then change HistoryManager and reload
 * from the first id.
 */
package com.evmeto.module.history.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.view.listview.DYListViewPromptMessageWrapper;
import com.evmeto.module.history.MHistoryAPIHelper;
import com.evmeto.module.history.R;
import com.evmeto.module.history.adapter.LiveHistoryListAdapter;
import com.evmeto.module.history.helper.IClearHistory;
import com.evmeto.module.history.manager.HistoryManager;
import com.evmeto.module.history.model.bean.LiveHistoryBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;

/**
 * Shows live-room history in pages of PAGE_SIZE ids. When userProvider is present and its isLogin()
 * returns true, the server list is fetched first and passed to HistoryManager. Pages are then
 * always requested from the local id list.
 */
public class LiveHistoryFragment extends SoraFragment implements IClearHistory, PullToRefreshBase.OnLastItemVisibleListener {
    protected static final String TAG = "LiveHistoryFragment";

    /**
     * Largest number of ids sent in one page request; buildIdPage uses it as the page width.
     */
    protected static final int PAGE_SIZE = 20;
    protected static final String SEPARATOR = ",";

    /**
     * Swaps the list for loading, empty or error views; its retry click calls refreshHistory.
     */
    protected DYListViewPromptMessageWrapper promptWrapper;

    /**
     * Rooms shown so far, passed to the adapter when it is created; rows are added here and then
     * notifyDataSetChanged is called.
     */
    protected List<LiveHistoryBean> historyBeans = null;
    /**
     * Ordered ids read from HistoryManager; indexes into this list drive the paging.
     */
    protected List<String> historyIds;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LiveHistoryListAdapter adapter;
    /**
     * Set by a successful page whose request ran to the end of historyIds; it stops
     * onLastItemVisible from asking again until loadHistory resets it.
     */
    protected boolean noMoreData;
    /**
     * Set by buildIdPage when the page it builds reaches the last id; read by the page callback to
     * decide noMoreData.
     */
    protected boolean reachedEnd;
    /**
     * Start index of the next page; copied from requestedEndPos only after a page succeeds.
     */
    private int nextIdPos;
    /**
     * Exclusive end index of the page most recently built by buildIdPage.
     */
    private int requestedEndPos;
    /**
     * True while a page request is pending, so only one page is ever in flight; cleared in the
     * page callback's onComplete.
     */
    private boolean isRequesting;

    private MyAlertDialog deleteOneDialog;
    private MyAlertDialog clearAllDialog;
    /**
     * Holds only the server list request so onDestroy can cancel it.
     */
    private RequestCall requestCall;
    private LoadingDialog loadingDialog = null;

    /**
     * Both providers come from DYRouter and may be null; every use below checks for null first.
     */
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshListView must be found before initViews runs, and initViews must run before
        // loadHistory, because the load path uses the adapter, promptWrapper and historyBeans that
        // initViews creates.
        View view = onCreateView(inflater, container, null, R.layout.fragment_history);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_history);

        initViews();
        // The first load starts as soon as the view is created, whether or not this tab is the
        // visible one.
        loadHistory(0);

        return view;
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // When DYNetUtils.isNetworkAvailable() is false, the pull is ended at once so the refresh indicator does
        // not stay up.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.his_network_disconnect);
            promptWrapper.showErrorView();
            refreshListView.onRefreshComplete();
        } else {
            refreshHistory();
        }
    }

    /**
     * loadLocalHistory starts its page at historyBeans.size(), so clearing the list first makes
     * the reload begin at id 0. Used by retry, pull-down, and after a delete or clear.
     */
    private void refreshHistory() {
        historyBeans.clear();
        loadHistory(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Override
    public void onLastItemVisible() {
        // Last-item events keep arriving while scrolling; loadNextPage ignores them while a
        // request is pending.
        if (!noMoreData) {
            // The next page starts right after the ids of the last page that arrived. For example,
            // after ids 20 to 39, ids 40 to 59 are requested; a page that failed is asked again.
            loadNextPage(nextIdPos);
        }
    }

    /**
     * A new dialog is built only when none is showing, so a second long press while one is open
     * does nothing. The network is checked when the user confirms, not when the dialog opens.
     */
    private void showDeleteOneDialog(final LiveHistoryBean bean) {
        if ((deleteOneDialog == null || !deleteOneDialog.isShowing())) {
            deleteOneDialog = new MyAlertDialog(getContext());
            deleteOneDialog.showPositiveButton(getResources().getString(R.string.his_dialog_ok));
            deleteOneDialog.setNegativeText(getResources().getString(R.string.his_dialog_cancel));
            deleteOneDialog.setMessage((CharSequence) getResources().getString(R.string.his_delete_one_video_confirm_tips));
            deleteOneDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.show((CharSequence) getString(R.string.his_network_disconnect));
                    } else {
                        deleteHistory(bean.getRoomId());
                    }
                }

                @Override
                public void negativeEvent() {

                }
            });
            deleteOneDialog.show();
        }
    }

    /**
     * Same pattern as the delete dialog; confirming with a network connection runs
     * clearAllHistory.
     */
    private void showClearAllDialog() {
        if ((clearAllDialog == null || !clearAllDialog.isShowing())) {
            clearAllDialog = new MyAlertDialog(getContext());
            clearAllDialog.showPositiveButton(getResources().getString(R.string.his_dialog_ok));
            clearAllDialog.setNegativeText(getResources().getString(R.string.his_dialog_cancel));
            clearAllDialog.setMessage((CharSequence) getResources().getString(R.string.his_delete_all_video_confirm_tips));
            clearAllDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.show((CharSequence) getString(R.string.his_network_disconnect));
                    } else {
                        clearAllHistory();
                    }
                }

                @Override
                public void negativeEvent() {
                }
            });
            clearAllDialog.show();
        }
    }

    private void deleteHistory(final String id) {
        // On the server path, HistoryManager().deleteHistory(id) and the reload run only in onText, after the
        // server succeeds. On failure the list is kept and the message is toasted. Otherwise the
        // change is made locally and the list reloads at once.
        if (null != userProvider && userProvider.isLogin()) {
            // The loading dialog is dismissed in the callback's onComplete.
            loadingDialog.showLoading(getResources().getString(R.string.his_delete_history_tips));
            new MHistoryAPIHelper().deleteViewHistory(id, new DefaultStringCallback() {
                @Override
                public void onSuccess(Object s) {
                    // Routes a success to onText so the local delete and reload run in one place.
                    onText((String) s);
                }


                @Override
                public void onComplete() {
                    super.onComplete();
                    loadingDialog.dismiss();
                }

                @Override
                public void onText(String s) {
                    super.onText(s);
                    new HistoryManager().deleteHistory(id);
                    refreshHistory();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // The server message is shown as is; the local list and HistoryManager are
                    // left unchanged.
                    ToastUtils.show((CharSequence) msg);
                }
            });
        } else {
            new HistoryManager().deleteHistory(id);
            refreshHistory();
        }
    }


    /**
     * Mirrors deleteHistory: when logged in, HistoryManager().clearHistory() and the reload run
     * only after the server clear reports success; otherwise the local clear and reload happen at
     * once.
     */
    private void clearAllHistory() {
        if (null != userProvider && userProvider.isLogin()) {
            loadingDialog.showLoading(getResources().getString(R.string.his_clear_history_tips));
            new MHistoryAPIHelper().clearViewHistory(new DefaultStringCallback() {
                @Override
                public void onSuccess(Object s) {
                    onText((String) s);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    loadingDialog.dismiss();
                }

                @Override
                public void onText(String s) {
                    super.onText(s);
                    new HistoryManager().clearHistory();
                    refreshHistory();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.show((CharSequence) msg);
                }
            });
        } else {
            new HistoryManager().clearHistory();
            refreshHistory();
        }

    }

    /**
     * Must run before any load, since it creates historyBeans, the adapter, the loading dialog and
     * promptWrapper used by the load path and callbacks.
     */
    protected void initViews() {
        historyBeans = new ArrayList<>();
        loadingDialog = new LoadingDialog(getActivity());
        adapter = new LiveHistoryListAdapter(getActivity(), historyBeans);
        listView = refreshListView.getRefreshableView();
        promptWrapper = new DYListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHistory();
            }
        }, refreshListView.getRefreshableView());
        promptWrapper.setEmptyIcon(R.drawable.history_empty_icon);
        promptWrapper.setEmptyMessage(getString(R.string.his_no_history_data));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.show((CharSequence) getString(R.string.his_network_disconnect));
                } else {
                    // ListView positions include header rows, so the header count is subtracted to
                    // index the adapter; with one header, position 3 is item 2.
                    int itemPosition = position - refreshListView.getRefreshableView().getHeaderViewsCount();
                    LiveHistoryBean bean = adapter.getItem(itemPosition);
                    // Route choice: a non-empty jump url wins; otherwise room type "1" opens a
                    // type-one room, and type "0" opens a vertical route when isVertical is "1" or
                    // a plain route otherwise. Any other room type opens nothing but is still
                    // reported below.
                    if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                        if (null != appProvider) {
                            appProvider.openRouteWithExtra((Context) getActivity(), bean.getRoomName(), bean.getJumpUrl(), bean.getRoomSrc());
                        } else {
                            MasterLog.info(TAG, "appProvider = null");
                        }
                    } else {
                        if (TextUtils.equals(bean.getRoomType(), "1")) {
                            if (null != appProvider) {
                                appProvider.openTypeOneRoom(getActivity(), bean.getRoomId());
                            } else {
                                MasterLog.info(TAG, "appProvider = null");
                            }
                        } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                            if ("1".equals(bean.isVertical)) {
                                if (null != appProvider) {
                                    appProvider.openRouteWithParam(getActivity(), bean.getRoomId(), bean.getVerticalSrc());
                                } else {
                                    MasterLog.info(TAG, "appProvider = null");
                                }
                            } else {
                                if (null != appProvider) {
                                    appProvider.openRoute(getActivity(), bean.getRoomId());
                                } else {
                                    MasterLog.info(TAG, "appProvider = null");
                                }
                            }
                        }
                    }

                    // The event name depends on whether show status is "1". pos is the raw list
                    // position plus one, so with one header row the first item is reported as pos
                    // 2.
                    if ("1".equals(bean.getShowStatus())) {
                        Map<String, String> mapLiving = new HashMap<>();
                        mapLiving.put("pos", String.valueOf(position + 1));
                        mapLiving.put("rid", bean.getRoomId());
                        mapLiving.put("tid", bean.cateId);
                        PointManager.getInstance().dot("click_history_nowlive_room|page_history", DYDotUtils.buildParams(mapLiving));
                    } else {
                        Map<String, String> mapNotLiving = new HashMap<>();
                        mapNotLiving.put("pos", String.valueOf(position + 1));
                        mapNotLiving.put("rid", bean.getRoomId());
                        mapNotLiving.put("tid", bean.cateId);
                        PointManager.getInstance().dot("click_history_notlive_room|page_history", DYDotUtils.buildParams(mapNotLiving));
                    }
                }
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press.
                int itemPosition = position - refreshListView.getRefreshableView().getHeaderViewsCount();
                LiveHistoryBean bean = adapter.getItem(itemPosition);
                showDeleteOneDialog(bean);
                return true;
            }
        });

        // Only pull from the top is enabled; later pages come from onLastItemVisible, not from a
        // pull-up gesture.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setAdapter(adapter);
    }

    /**
     * Both end flags are reset first so a fresh load can page to the end again. Without a network
     * connection it shows the error view and sends nothing.
     */
    protected void loadHistory(int pos) {
        reachedEnd = false;
        noMoreData = false;
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.his_network_disconnect);
            promptWrapper.showErrorView();
        } else {
            promptWrapper.showLoadingView();
            // Diagnostic logging only, limited to debug builds.
            if (DYEnvConfig.isDebug) {
                if (null == userProvider) {
                    MasterLog.info(TAG, "mModuleUserProvider == NULL");
                } else {
                    MasterLog.info(TAG, "User is login: " + userProvider.isLogin());
                }
            }
            // Logged-in users get the server list first; everyone else goes straight to the stored
            // ids.
            if (null != userProvider && userProvider.isLogin()) {
                requestServerHistory();
            } else {
                loadLocalHistory();
            }
        }
    }

    /**
     * The returned call is stored so onDestroy can cancel it.
     */
    protected void requestServerHistory() {
        requestCall = new MHistoryAPIHelper().getLiveHistoryList(createServerCallback());
    }

    protected void loadLocalHistory() {
        // An empty stored json ends the refresh and shows the empty prompt without any page
        // request. The ids from getHistoryIds() fix the paging order.
        String json = new HistoryManager().getHistoryJson();
        historyIds = new HistoryManager().getHistoryIds();
        if (TextUtils.isEmpty(json)) {
            refreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            promptWrapper.showEmptyView();
        } else {
            // Starts at the number of rows already shown, which is 0 after refreshHistory.
            loadNextPage(historyBeans.size());
        }
    }

    private void loadNextPage(int pos) {
        // Repeated calls while a page is pending are dropped, not queued.
        if (!isRequesting) {
            // Besides returning the ids, buildIdPage sets requestedEndPos and may set reachedEnd,
            // which the callback reads.
            String idPage = buildIdPage(historyIds, pos);
            new MHistoryAPIHelper().getLocalHistoryList(idPage, createPageCallback());
            isRequesting = true;
        }
    }

    /**
     * Builds the callback for one id page, bound to the fragment's handler.
     */
    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                isRequesting = false;
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> liveHistoryBeans) {
                super.onSuccess(liveHistoryBeans);
                // reachedEnd was set when this page was built, so only a successful final page
                // marks the list complete; a failed final page leaves noMoreData false and can be
                // asked for again.
                if (reachedEnd) {
                    noMoreData = true;
                }
                // Commits the page's range, so the next request starts where this one ended.
                nextIdPos = requestedEndPos;
                for (LiveHistoryBean bean : liveHistoryBeans) {
                    historyBeans.add(bean);
                }
                // When no rows are shown at all, the empty prompt replaces the list instead of
                // refreshing the adapter.
                if (historyBeans.size() < 1) {
                    promptWrapper.setEmptyMessage(getString(liveHistoryBeans.size() < 1 ? R.string.his_no_history_data : R.string.his_no_history_room));
                    promptWrapper.showEmptyView();
                } else {
                    adapter.notifyDataSetChanged();
                }
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                // nextIdPos is not moved here, so the next last-item event requests the same ids
                // again.
                super.onFailure(code, msg);
                promptWrapper.showErrorView();
                refreshListView.onRefreshComplete();
                MasterLog.debug(TAG, "failed:" + msg);
            }
        };
    }

    /**
     * Used only on the logged-in path; the server list is stored locally and paging then reads
     * from the stored ids.
     */
    protected DefaultListCallback createServerCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> liveHistoryBeans) {
                // The result is dropped once the host activity is gone, so no views are touched
                // after it finishes.
                if (null == getActivity() || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // A null or empty server list leaves stored history unchanged; the local ids are
                // loaded either way.
                if (null != liveHistoryBeans && liveHistoryBeans.size() > 0) {
                    new HistoryManager().saveHistoryList(liveHistoryBeans);
                }
                loadLocalHistory();
                refreshListView.onRefreshComplete();
            }

            // No local fallback is tried; the error view's retry runs refreshHistory.
            @Override
            public void onFailure(String code, String msg) {
                promptWrapper.showErrorView();
                refreshListView.onRefreshComplete();
                MasterLog.debug(TAG, "failed:" + code);
            }
        };
    }

    /**
     * Joins ids from pos up to end, exclusive, with SEPARATOR, where end is pos plus PAGE_SIZE
     * capped at the list size. With 45 ids and pos 40, 60 is at least 45, so end is 45, reachedEnd
     * is set and five ids are joined. With 40 ids and pos 20, end is exactly 40 and still counts
     * as the end. When pos is at or past the size, the loop does not run and an empty string is
     * returned.
     */
    private String buildIdPage(List<String> ids, int pos) {
        StringBuilder sb = new StringBuilder();
        int end;
        if (pos + PAGE_SIZE >= ids.size()) {
            end = ids.size();
            reachedEnd = true;
        } else {
            end = pos + PAGE_SIZE;
        }
        requestedEndPos = end;
        for (int i = pos; i < end; i++) {
            sb.append(ids.get(i));
            // The separator goes only between ids, never after the last one.
            if (i != end - 1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Ignored while the fragment is not attached, since the dialog needs its Context and
     * resources.
     */
    @Override
    public void clearHistory() {
        if (isAdded())
            showClearAllDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the server list request is cancelled here; page and delete requests are not stored.
        if (null != requestCall) {
            requestCall.cancel();
        }
    }
}
