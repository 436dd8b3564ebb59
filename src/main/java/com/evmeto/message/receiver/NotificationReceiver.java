/*
 * Handles a push-notification broadcast by opening MessageActivity with the intent's msgType
 * extra. The start call depends on whether the process named by Const.PROCESS_NAME_MSG is still
 * running: when it is dead, the call gets one more argument. Each branch also logs which case it
 * took.
 */
package com.evmeto.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.message.constant.Const;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.views.MessageActivity;

/**
 * 广播接收推送的通知
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SystemUtil.isAppLive(context, Const.PROCESS_NAME_MSG)) {
            DYLog.i("NotificationReceiver", "the app process is alive");
            MessageActivity.start(context, intent.getStringExtra("msgType"));
        } else {
            DYLog.i("NotificationReceiver", "the app process is dead");
            MessageActivity.start(context, intent.getStringExtra("msgType"), "startDouyuMain");

        }

    }
}
