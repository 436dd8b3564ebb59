/*
 * Binds a list of stored download records to the rows of a game download manager list, one row per
 * record. updateData replaces the adapter's list, and getView inflates or reuses a row and hands
 * it to setViewInfo. setViewInfo picks a button state and status text from the live Halley task
 * or, when there is none, from the stored record. Each row's click handler pauses, resumes or
 * installs according to the button's state at click time. Each bind also registers the row's
 * button and status view as listeners on the task, and removeCallBack unregisters them by their
 * fixed keys.
 */
package com.evmeto.sdk.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.sdk.download.R;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.evmeto.sdk.download.widget.DownloadButton;
import com.evmeto.sdk.download.widget.DownloadTextView;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskStatus;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.view.view.CustomImageView;

/**
 * Desc: 下载管理Adapter
 */
public class DownLoadManagerAdapter extends BaseAdapter {

    /**
     * Suffixes appended by getNetSpeed; the leading space separates them from the number.
     */
    public static final String SPEED_KB = " KB/s";
    public static final String SPEED_MB = " MB/s";

    /**
     * Backing list for the rows; the constructor creates it, so it is not null afterwards.
     */
    protected List<DownloaderTaskRecord> mBaseList;
    protected LayoutInflater mInflater = null;
    private Context mContext;

    public DownLoadManagerAdapter(Context context) {
        mContext = context;
        mBaseList = new ArrayList<DownloaderTaskRecord>();
    }

    /**
     * Copies each element into the adapter's own list, so the caller's list object is not kept.
     * adList must not be null. notifyDataSetChanged makes the list rebind its rows.
     */
    public void updateData(List<DownloaderTaskRecord> adList) {
        mBaseList.clear();
        for (DownloaderTaskRecord srcAdsItem : adList) {
            mBaseList.add(srcAdsItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBaseList == null ? 0 : mBaseList.size();
    }

    @Override
    public DownloaderTaskRecord getItem(int position) {
        return mBaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a record across calls to updateData.
        return position;
    }

    protected LayoutInflater getInflater(Context context) {
        // Created once from the first context passed in and reused for later rows.
        return mInflater != null ? mInflater : (mInflater = LayoutInflater.from(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, so setViewInfo must reset every view it touches; this is
        // why each branch sets both a status and a text.
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.dl_view_item_game_downloadmanager, parent, false);
        }
        setViewInfo(convertView, position);

        return convertView;
    }

    /**
     * A live Halley task, if there is one, decides the row state; otherwise the stored record's
     * lengths and file decide it. Button states used here: 1 fallback, 2 downloading, 3 paused, 4
     * complete, 5 queued, 7 when DYAppUtils.getVersionCode on the package is not -999.
     */
    public void setViewInfo(View v, int position) {
        final DownloaderTaskRecord taskRecord = mBaseList.get(position);
        if (taskRecord != null) {
            CustomImageView iv = (CustomImageView) DYViewHolder.get(v, R.id.icon_game);
            TextView game_name = (TextView) DYViewHolder.get(v, R.id.game_name);
            final DownloadTextView game_status = (DownloadTextView) DYViewHolder.get(v, R.id.game_status);
            final DownloadButton btn_down = (DownloadButton) DYViewHolder.get(v, R.id.btn_down);
            LinearLayout btn_down_view = (LinearLayout) DYViewHolder.get(v, R.id.btn_down_view);
            // gameId is the single key used for the button, the status view, the Halley task
            // lookup and listener registration.
            final String taskKey = taskRecord.gameId;

            btn_down.setTaskKey(taskKey);
            game_status.setTaskKey(taskKey);
            DownloaderTask task = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
            if (task != null) {
                String destPath = task.getSavePath();
                File destFile = new File(destPath);
                // STARTED is shown the same way as DOWNLOADING.
                if (task.getStatus() == DownloaderTaskStatus.DOWNLOADING || task.getStatus() == DownloaderTaskStatus.STARTED) {
                    btn_down.setStatus(2);
                    // The task is fetched again before its percentage and average speed are read.
                    task = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
                    if (task != null) {
                        btn_down.setProgress(task.getPercentage());
                        //设置下载速度显示
                        game_status.setText(getNetSpeed(task.getAverageSpeed()));
                    }
                } else if (task.getStatus() == DownloaderTaskStatus.PENDING
                        ) {

                    btn_down.setStatus(5);
                    game_status.setText("排队中");
                } else if (DYAppUtils.getVersionCode(taskRecord.apkpackage) != -999) {
                    btn_down.setStatus(7);
                    game_status.setText("");
                }  else if ((task.getStatus() == DownloaderTaskStatus.PAUSED || task.getStatus()
                        == DownloaderTaskStatus.FAILED)) {
                    btn_down.setProgress(taskRecord.percent);
                    btn_down.setStatus(3);
                    game_status.setText("已暂停");
                } else if (task.getStatus() == DownloaderTaskStatus.COMPLETE && destFile.exists()) {
                    btn_down.setStatus(4);
                    game_status.setText("已完成");
                } else {
                    btn_down.setStatus(1);
                    game_status.setText("");
                }
            } else {
                // Without a live task, the same version check runs first.
                if (DYAppUtils.getVersionCode(taskRecord.apkpackage) != -999) {
                    btn_down.setStatus(7);
                    game_status.setText("");
                }

                else if(taskRecord.totalLen > 0 ) {
                    // With a known total length, the file decides the state. Present and fully
                    // received (rcvLen equal to totalLen) is complete, present but short is
                    // paused, and missing falls back to 1.
                    File destFile = new File(taskRecord.filepath);

                    if (destFile.exists()) {
                        if (taskRecord.rcvLen == taskRecord.totalLen) {
                            btn_down.setStatus(4);
                            game_status.setText("已完成");
                        } else {
                            btn_down.setProgress(taskRecord.percent);
                            btn_down.setStatus(3);
                            game_status.setText("已暂停");
                        }
                    } else {
                        btn_down.setStatus(1);
                        game_status.setText("");
                    }
                } else {
                    // A total length of zero or less shows paused with the stored percent, whether
                    // or not a file exists.
                    btn_down.setProgress(taskRecord.percent);
                    btn_down.setStatus(3);
                    game_status.setText("已暂停");
                }
            }

            btn_down_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read when the click happens, so changes pushed to the button by
                    // its registered listener after binding are honoured. States other than 2, 3,
                    // 4, 5 and 10 do nothing.
                    switch (btn_down.getCurrentStatus()) {
                        // 下载中 / 排队中 / 初始化中：暂停
                        case 2:
                        case 5:
                        case 10:
                            // The task is paused and then removed from the downloading list, and
                            // the status text is set here directly.
                            HalleyDownloadManager.getInstance().pauseTask(mContext, taskKey);
                            //从下载列表中删除
                            HalleyDownloadManager.getInstance().removeDownloadingTask(taskKey);
                            game_status.setText("已暂停");
                            break;
                        // 已暂停：继续下载
                        case 3:
                            // Resumes using the URL, package, title and image stored in the
                            // record.
                            HalleyDownloadManager.getInstance().resumeDownloadGame(mContext, taskKey, taskRecord.url, taskRecord.apkpackage, taskRecord.title, taskRecord.imageurl,true);
                            break;
                        // 已完成：安装
                        case 4:
                            String filePath = HalleyDownloadManager.getInstance().getFilePath(taskKey, taskRecord.url);
                            Intent intent = new Intent(mContext, InstallActivity.class);
                            intent.putExtra("arg_file_path", filePath);
                            // A null or empty package is passed as an empty string.
                            intent.putExtra("arg_package_name", TextUtils.isEmpty(taskRecord.apkpackage) ? "" : taskRecord.apkpackage);
                            intent.putExtra("arg_task_key", taskKey);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });

            ImageLoader.getInstance().loadImage(iv, taskRecord.imageurl);
            game_name.setText(taskRecord.title);

            // This call passes true, while removeCallBack passes false and checks for null; the
            // result here is used without a null check.
            HalleyDownloadTask halleyDownloadTask = HalleyDownloadManager.getInstance().findTaskByTag(taskKey, true);
            // These fixed keys are shared by every row, and removeCallBack matches on them.
            halleyDownloadTask.addGameDownloadListener(btn_down, "DOWNMNG");
            halleyDownloadTask.addGameDownloadListener(game_status, "DOWNMNG_1");
        }
    }

    /**
     * 获取网速为KB/S或MB/S
     */
    private String getNetSpeed(long allNet) {
        // Dividing by 1024 or 1048576 always gives a terminating decimal, so divide without a
        // scale does not throw.
        BigDecimal b = new BigDecimal(allNet);
        BigDecimal K = new BigDecimal(1024);
        BigDecimal M = new BigDecimal(1024 * 1024);
        // For example, 1,023,000 gives 999.02 KB, which is above 999, so the result is 1,023,000 /
        // 1,048,576 = 0.9756, rounded to 0.98 MB/s. 51,200 gives "50.0 KB/s", because the float
        // prints a trailing .0.
        if (b.divide(K).floatValue() > 999) {
            return b.divide(M).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + SPEED_MB;
        } else {
            return b.divide(K).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + SPEED_KB;
        }
    }


    public void removeCallBack() {
        // Each record's task is looked up with false; records whose task is not found are skipped.
        if (mBaseList != null && mBaseList.size() > 0) {
            for (DownloaderTaskRecord task : mBaseList) {
                HalleyDownloadTask halleyDownloadTask = HalleyDownloadManager.getInstance().findTaskByTag(task.gameId, false);
                if (halleyDownloadTask != null) {
                    Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>> iterator = halleyDownloadTask.getGameDownloadListenerList().entrySet().iterator();
                    // Removing through the iterator avoids a ConcurrentModificationException. Only
                    // the two row keys are dropped, and other listeners stay.
                    while (iterator.hasNext()){
                        Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener> next = iterator.next();
                        if(next.getKey().equals("DOWNMNG")){
                            iterator.remove();
                        }
                        if(next.getKey().equals("DOWNMNG_1")){
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }
}
