/*
 * Shows a download reminder dialog for the download tasks whose tags arrive in the launching
 * intent. With no tags the activity finishes at once. Dismissing the dialog finishes the activity.
 * The Wi-Fi choice records the current time and the installing-task state through
 * HalleyDownloadManager. The continue choice starts a download for every passed tag.
 */
package com.evmeto.sdk.download.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evmeto.sdk.download.dialog.DownloadRemindDialog;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;

import java.util.List;

public class DownloadRemindDialogActivity extends Activity {

    public static final String ARG_TAG = "arg_task_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final List<String> tagList = getIntent().getStringArrayListExtra(ARG_TAG);
        // A missing or empty tag list finishes the activity before any dialog is built, so the
        // listener below never sees an empty list.
        if (null == tagList || tagList.size() == 0) {
            finish();
            return;
        }

        final DownloadRemindDialog mDownloadRemindDialog = new DownloadRemindDialog(this);
        mDownloadRemindDialog.show();
        mDownloadRemindDialog.setDialogListener(new DownloadRemindDialog.DialogListener() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onClickWifiDownload() {
                // Stores the click time as the last download time, then saves the installing-task
                // state. Neither call starts a download.
                HalleyDownloadManager.getInstance().saveLastDownTime(DownloadRemindDialogActivity.this, System.currentTimeMillis());
                HalleyDownloadManager.getInstance().saveInstallingTask(DownloadRemindDialogActivity.this);
            }

            @Override
            public void onClickContinue() {
                // Tags are started in list order, and a duplicate tag is passed to
                // startDownloadByTag again.
                for (String tag : tagList) {
                    HalleyDownloadManager.getInstance().startDownloadByTag(DownloadRemindDialogActivity.this, tag);
                }
            }
        });
    }
}
