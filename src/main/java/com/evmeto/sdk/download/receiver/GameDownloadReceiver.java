/*
 * Handles two kinds of broadcast. Package added and removed events are passed to
 * HalleyDownloadManager. Notification taps carry a "taskKey" extra and open either the host's
 * download manager screen or InstallActivity, depending on the task's status. The two parts run
 * independently, so one intent can trigger both.
 */
package com.evmeto.sdk.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.download.DYGameDownloadSDK;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.manager.NotifyManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;

public class GameDownloadReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // getDataString returns the whole data URI string, scheme included, and the
                // manager receives it unchanged.
                String packageName = intent.getDataString();
                HalleyDownloadManager.getInstance().onGameInstalled(packageName);
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                HalleyDownloadManager.getInstance().onGameUninstalled(packageName);
            }
        }

        String taskkey = intent.getStringExtra("taskKey");
        // Read under the key "instalApk"; only the finished-download branch below uses it.
        boolean installApk = intent.getBooleanExtra("instalApk", false);
        if(!TextUtils.isEmpty(taskkey)){
            // If no task is found, every branch below fails and the tap does nothing.
            HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag(taskkey, false);
            // For a paused or failed task, the task's notification is removed before the manager
            // screen opens. The activity class comes from the SDK callback, and nothing opens when
            // the callback or its class is null.
            if(task!= null && (task.getStatus() == HalleyDownloadTask.DOWNLOAD_PAUSE || task.getStatus() == HalleyDownloadTask.DOWNLOAD_ERROR)){
                NotifyManager.getSingleton().cancelNotifyByTaskKey(taskkey);
                if(DYGameDownloadSDK.getInstance().getSDKCallback() != null && DYGameDownloadSDK.getInstance().getSDKCallback().getDownLoadManagerActivity()!= null){
                    Intent activity = new Intent(DYEnvConfig.application, DYGameDownloadSDK.getInstance().getSDKCallback().getDownLoadManagerActivity());
                    // Needed because the activity is started from the application context, which
                    // has no activity task of its own.
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DYEnvConfig.application.startActivity(activity);
                }
            }else if(task != null && (task.getStatus() == HalleyDownloadTask.DOWNLOAD_WAIT || task.getStatus() == HalleyDownloadTask.DOWNLOADING)){//进入下载管理列表
                if(DYGameDownloadSDK.getInstance().getSDKCallback() != null && DYGameDownloadSDK.getInstance().getSDKCallback().getDownLoadManagerActivity()!= null){
                    Intent activity = new Intent(DYEnvConfig.application, DYGameDownloadSDK.getInstance().getSDKCallback().getDownLoadManagerActivity());
                    activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DYEnvConfig.application.startActivity(activity);
                }
            }else if(task != null && installApk && !HalleyDownloadManager.getInstance().isInstalling(taskkey)){//点击下载完成通知栏，直接调起安装

                Intent activity = new Intent(DYEnvConfig.application, InstallActivity.class);
                activity.putExtra("arg_file_path",HalleyDownloadManager.getInstance().getFilePath(taskkey, task.getUrl()));
                // A null or empty package name is sent as "".
                activity.putExtra("arg_package_name",TextUtils.isEmpty(task.getPackageName()) ? "" : task.getPackageName());
                activity.putExtra("arg_task_key", task.getTaskkey());
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DYEnvConfig.application.startActivity(activity);
            }
        }
    }
}
