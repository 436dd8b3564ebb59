/*
 * Shows locally stored video history: the whole list is read from VideoHistoryManager at once and
 * bound to the adapter in batches of 20 as the user scrolls. The first load is lazy and runs when
 * the page is visible, either from onCreateView or from setUserVisibleHint once the views exist,
 * and loaded keeps it from starting twice. Full reloads set adapter to null first, so
 * bindVideoList builds a fresh adapter and binds from item 0 again. Delete and clear change
 * VideoHistoryManager directly, with no server call, and then reload.
 */
package com.evmeto.module.history.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.module.base.view.listview.DYListViewPromptMessageWrapper;
import com.evmeto.module.history.R;
import com.evmeto.module.history.adapter.VideoHistoryListAdapter;
import com.evmeto.module.history.helper.IClearHistory;
import com.evmeto.module.history.manager.VideoHistoryManager;
import com.evmeto.module.history.model.bean.VideoHistoryBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.lib.ui.dialog.MyAlertDialog;

/**
 * 视频浏览记录
 */
public class VideoHistoryFragment extends SoraFragment implements IClearHistory {
    private PullToRefreshListView listView;
    private VideoHistoryListAdapter adapter;

    /**
     * Full list from the last read; the adapter holds only the first part of it, and loadMore
     * compares the two sizes to see whether more is left.
     */
    private List<VideoHistoryBean> videoBeans;
    private MyAlertDialog deleteOneDialog;
    private MyAlertDialog clearAllDialog;
    /**
     * Set on the first load so neither onCreateView nor setUserVisibleHint starts it a second
     * time.
     */
    private boolean loaded;

    /**
     * May be null; a click then opens nothing but is still reported.
     */
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

    // 一次绑定的个数
    private static final int COUNT = 20;

    // 没有视频浏览记录时的提示
    protected DYListViewPromptMessageWrapper promptWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = onCreateView(inflater, container, null, R.layout.fragment_video_history);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_video_history);

        // This retry reloads without setting adapter to null, so binding continues from the
        // adapter's current row count.
        promptWrapper = new DYListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoHistory();
            }
        }, listView.getRefreshableView());
        promptWrapper.setEmptyIcon(R.drawable.history_empty_icon);
        promptWrapper.setEmptyMessage(getResources().getString(R.string.his_no_video_history_tips));

        // 上拉加载
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }

        });

        // item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted to index the adapter; the report below uses this item
                // index plus one, so the first item is pos 1.
                int itemPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                VideoHistoryBean bean = adapter.getItem(itemPosition);


                if (null != appProvider) {
                    appProvider.startVodActivity(
                            getActivity(),
                            bean.getVid(),
                            bean.getCover(),
                            bean.isMobile(),
                            Constants.DYVodActivitySource.SOURCE_HISTORY_PAGE.getSource());

                }
                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(itemPosition + 1));
                map.put("vid", bean.getVid());
                PointManager.getInstance().dot("click_history_video|page_history", DYDotUtils.buildParams(map));
            }

        });

        // item长按事件
        listView.getRefreshableView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same header adjustment as the click handler; returning true consumes the
                        // long press.
                        int itemPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                        VideoHistoryBean bean = adapter.getItem(itemPosition);
                        showDeleteOneDialog(bean.getVid());
                        return true;
                    }

                });

        // 下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With adapter set to null, bindVideoList makes a new empty adapter, so the reload
                // shows the first 20 items instead of appending to the old rows.
                adapter = null;
                loadVideoHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });

        // Covers a page that is already visible when its view is made; setUserVisibleHint covers
        // one that becomes visible later.
        if (getUserVisibleHint() && !loaded) {
            loaded = true;
            adapter = null;
            loadVideoHistory();
        }

        return rootView;
    }

    /**
     * 长按一个item时删除确认弹窗
     */
    private void showDeleteOneDialog(final String vid) {
        if ((deleteOneDialog == null || !deleteOneDialog.isShowing())) {
            deleteOneDialog = new MyAlertDialog(getContext());
            deleteOneDialog.showPositiveButton(getResources().getString(R.string.his_dialog_ok));
            deleteOneDialog.setNegativeText(getResources().getString(R.string.his_dialog_cancel));
            deleteOneDialog.setMessage((CharSequence) getResources().getString(R.string.his_delete_one_video_confirm_tips));
            deleteOneDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    // Deletion is local only; the list is then rebuilt from the first item.
                    new VideoHistoryManager().deleteHistory(vid);
                    adapter = null;
                    loadVideoHistory();
                }

                @Override
                public void negativeEvent() {

                }
            });
            deleteOneDialog.show();
        }
    }

    /**
     * 清空全部浏览历史记录的确认弹窗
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
                    // Clears local storage, then rebuilds the list, which shows the empty view
                    // when nothing is left.
                    new VideoHistoryManager().clearHistory();
                    adapter = null;
                    loadVideoHistory();
                }

                @Override
                public void negativeEvent() {

                }
            });
            clearAllDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!loaded && promptWrapper != null) {
                loaded = true;
                adapter = null;
                loadVideoHistory();
            }
        }
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    /**
     * Needs promptWrapper and listView, so it can only run after onCreateView has created them.
     */
    private void loadVideoHistory() {
        promptWrapper.showLoadingView();
        // Posting runs the read and bind in a later message on this thread's looper, after
        // promptWrapper.showLoadingView() has run. The read still happens on this same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                videoBeans = new VideoHistoryManager().getHistoryList();
                bindVideoList();
            }
        });


    }

    /**
     * Binds another batch only when an adapter exists and fewer rows are bound than were read;
     * with 45 read and 40 bound, the last 5 are added. Once the counts match, reaching the end
     * does nothing.
     */
    private void loadMore() {
        if (adapter != null && videoBeans != null && adapter.getCount() != videoBeans.size()) {
            bindVideoList();
        }
    }

    /**
     * Appends the next batch starting at the adapter's current count: with 45 videos and 20 bound,
     * 40 is less than 45, so items 20 to 39 are added; with 40 bound, 60 is not less than 45, so
     * items 40 to 44 are added. A null or empty list shows the empty view instead.
     */
    private void bindVideoList() {
        if (adapter == null) {
            adapter = new VideoHistoryListAdapter(getActivity());
            listView.setAdapter(adapter);
        }

        if (videoBeans != null && videoBeans.size() != 0) {
            int alreadyBindCount = adapter.getCount();
            // 是否到尾部了
            if ((alreadyBindCount + COUNT) < videoBeans.size()) {
                adapter.addData(videoBeans.subList(alreadyBindCount, alreadyBindCount + COUNT));
            } else {
                adapter.addData(videoBeans.subList(alreadyBindCount, videoBeans.size()));
            }
            // Ends any pull-down indicator after each bind.
            listView.onRefreshComplete();
        } else {
            listView.onRefreshComplete();
            promptWrapper.showEmptyView();
        }
    }

    @Override
    public void clearHistory() {
        showClearAllDialog();
    }

}
