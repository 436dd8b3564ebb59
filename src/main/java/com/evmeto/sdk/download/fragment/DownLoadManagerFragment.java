/*
 * Lists game downloads from HalleyDownloadManager and lets the user delete one with a long press.
 * The root view is inflated once and reused, and initView wires the list, the adapter and the
 * long-click handler, then starts the first load. From the second onResume on, each resume
 * reloads. loadLocalData hops through an Rx Single to the main thread, where getGameDownLoadList
 * rebuilds mDatas and count, the empty view is toggled, the adapter is updated and a title goes to
 * the host activity if it implements CallBack. Load subscriptions are collected in
 * mCompositeSubscription and cleared in onDestroyView.
 */
package com.evmeto.sdk.download.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.sdk.download.R;
import com.evmeto.sdk.download.adapter.DownLoadManagerAdapter;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.tencent.halley.downloader.DownloaderTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tv.douyu.lib.ui.dialog.MyAlertDialog;

/**
 * 我的下载
 */
public class DownLoadManagerFragment extends Fragment {

    /**
     * Rows for the list, rebuilt in place by getGameDownLoadList. The long-click handler indexes
     * into it by row position, so it must stay in the order last passed to the adapter.
     */
    private List<DownloaderTaskRecord> mDatas = new ArrayList<>();
    /**
     * Holds each load subscription so onDestroyView can cancel pending deliveries. It is created
     * in initView, so loadLocalData must not run before initView.
     */
    private CompositeSubscription mCompositeSubscription;
    private DownLoadManagerAdapter mAdapter = null;
    protected View mRootView;
    /**
     * False until the first onResume, so that resume does not repeat the load initView already
     * started.
     */
    private boolean isLoad = false;
    private ListView mListView;
    private MyAlertDialog deleteDialog;
    public View loadEmpty;
    /**
     * Number of entries added to mDatas in the last rebuild. Every add increments it, so it equals
     * the list size and feeds the title sent to the host.
     */
    private int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.onCreateView(inflater, container, null, R.layout.dl_activity_game_downloadmanager);
    }

    /**
     * Keeps one root view for the fragment's lifetime. On a later call the same view is detached
     * from its old parent, since a view that still has a parent cannot be added to a new
     * container, and initView is not run again.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layout) {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(layout, container, false);
            initView();
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: create then resume only sets isLoad. Coming back from another screen resumes
        // again and reloads, picking up downloads that changed meanwhile.
        if (isLoad) {
            loadLocalData();
        } else {
            isLoad = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear() unsubscribes pending loads but leaves the composite usable, which matters
        // because the retained root view and its composite are reused if the view is created
        // again.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
        if (mAdapter != null) {
            mAdapter.removeCallBack();
        }

    }


    private void initView() {

        loadEmpty = mRootView.findViewById(R.id.load_empty);
        mListView = (ListView) mRootView.findViewById(R.id.game_center_download);
        mCompositeSubscription = new CompositeSubscription();
        mAdapter = new DownLoadManagerAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The clicked position indexes mDatas directly, and the game id is used as the task key.
        // Returning true consumes the long press, so no normal click follows.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(mDatas.get(position).gameId,mDatas.get(position).title);
                return true;
            }
        });
        loadLocalData();

    }

    /**
     * The Single emits mDatas itself, so once getGameDownLoadList refills it on the main thread
     * the size check sees the new contents. If nothing is added, the empty view shows and the
     * title carries no count.
     */
    private void loadLocalData() {

        // The list is rebuilt and the UI is updated together on the main thread.
        Subscription subscription = Single.create(new Single.OnSubscribe<List<DownloaderTaskRecord>>() {

            @Override
            public void call(SingleSubscriber<? super List<DownloaderTaskRecord>> singleSubscriber) {
                singleSubscriber.onSuccess(mDatas);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DownloaderTaskRecord>>() {
            @Override
            public void call(List<DownloaderTaskRecord> downloaderTaskRecordList) {
                getGameDownLoadList();
                if (downloaderTaskRecordList == null || downloaderTaskRecordList.size() == 0) {
                    if (loadEmpty != null) {
                        loadEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadEmpty != null) {
                        loadEmpty.setVisibility(View.GONE);
                    }
                }

                if (mAdapter != null) {
                    mAdapter.updateData(mDatas);
                }
                // Example: one finished and two running downloads give count 3 and the title
                // 下载管理(3). With none, the bare title is sent.
                if (count>0) {
                    if (getActivity() instanceof CallBack) {
                        ((CallBack) getActivity()).sentCount("下载管理(" + count + ")");
                    }
                }else {
                    if (getActivity() instanceof CallBack) {
                        ((CallBack) getActivity()).sentCount("下载管理");
                    }
                }
            }
        });

        mCompositeSubscription.add(subscription);

    }

    /**
     * Rebuilds mDatas and count in three passes, so finished downloads come first, then running
     * and waiting tasks, then the rest. The first and last passes take only records whose package
     * gets -999 from DYAppUtils.getVersionCode.
     */
    private void getGameDownLoadList() {
        mDatas.clear();
        count=0;
        //Step1.已经完成的游戏
        for (DownloaderTaskRecord record : HalleyDownloadManager.getInstance().getAllTasksRecord()) {
            // A finished entry needs a known size, all bytes received and its file still on disk.
            // For example, totalLen 100 with rcvLen 100 and an existing file is listed here, while
            // rcvLen 60 is left for the last pass.
            if (DYAppUtils.getVersionCode(record.apkpackage) == -999 && record.totalLen > 0) {
                File file = new File(record.filepath);
                if (DYAppUtils.getVersionCode(record.apkpackage) == -999 && record.rcvLen == record.totalLen && file.exists()) {
                    count++;
                    mDatas.add(record);
                }
            }
        }

        //Step2.正在下载或下载中的游戏
        for (DownloaderTask task : HalleyDownloadManager.getInstance().getRunningTasks()) {
            // Running and waiting tasks are added through the stored record for their task id,
            // without the package or file checks used in the other passes.
            count++;
            mDatas.add(HalleyDownloadManager.getInstance().getTaskRecord(task.getId()));
        }

        for (DownloaderTask task : HalleyDownloadManager.getInstance().getWaitingTasks()) {
            count++;
            mDatas.add(HalleyDownloadManager.getInstance().getTaskRecord(task.getId()));
        }

        //Step3.剩余的为暂停的游戏
        for (DownloaderTaskRecord record : HalleyDownloadManager.getInstance().getAllTasksRecord()) {
            // contains skips records already added. The record class does not override equals, so
            // only the same instance counts as present.
            if (DYAppUtils.getVersionCode(record.apkpackage) == -999 && !mDatas.contains(record)) {
                // With a known size the entry is shown only while its file exists; a zero size is
                // kept regardless.
                if (record.totalLen > 0) {
                    //有大小时,文件存在才插入
                    if (new File(record.filepath).exists()) {
                        count++;
                        mDatas.add(record);
                    }
                } else {
                    //0大小时可能已经删除过文件了或是从未缓存过
                    count++;
                    mDatas.add(record);
                }
            }
        }
    }

    /**
     * Implemented by the host activity. Every call site checks instanceof first, so a host without
     * it simply gets no title updates or refresh events.
     */
    public interface CallBack {
        void postDownloadGameRefreshEvent(boolean shouldRefreshAll, String gameid);

        void sentCount(String msg);
    }

    private void showDeleteDialog(final String taskkey, String title) {
        // A new dialog is built only when none is showing, so repeated long presses do not stack
        // dialogs.
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            deleteDialog = new MyAlertDialog(getContext());
            deleteDialog.showPositiveButton(getResources().getString(R.string.lib_dialog_ok));
            deleteDialog.setNegativeText(getResources().getString(R.string.lib_dialog_cancel));
            deleteDialog.setMessage((CharSequence) ("确认删除"+title+"下载任务及安装包吗?"));
            deleteDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    // Removes the task, tells the host to refresh with shouldRefreshAll true and
                    // the game id, then rebuilds this list so the deleted row disappears.
                    HalleyDownloadManager.getInstance().removeTask(taskkey);
                    if (getActivity() instanceof CallBack) {
                        ((CallBack) getActivity()).postDownloadGameRefreshEvent(true, taskkey);
                    }
                    loadLocalData();//重新加载列表
                }

                @Override
                public void negativeEvent() {

                }
            });
            deleteDialog.show();
        }
    }
}
