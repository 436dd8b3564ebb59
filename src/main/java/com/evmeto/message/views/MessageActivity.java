/*
 * Opens the message page as a MessageFragment, passing the notification's msgType through as a
 * fragment argument; start builds the launching intent, and finish may open the app's launcher
 * activity before the page closes.
 */
package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.fragment.FragmentHelper;
import com.evmeto.message.fragment.MessageFragment;

/**
 * 消息页（通知点击进入），msgType为通知的消息类型；带"startDouyuMain"时（应用进程已不在）离开后打开应用首页
 */
public class MessageActivity extends BaseActivity {

    public static void start(Context context, String msgType) {
        start(context, msgType, null);
    }

    public static void start(Context context, String msgType, String action) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("msgType", msgType);
        intent.putExtra("action", action);
        // A non-Activity context has no task to join, so startActivity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addFragment() {
        Bundle args = new Bundle();
        // Only msgType reaches the fragment; action stays on the intent for finish to read.
        args.putString("msgType", getIntent().getStringExtra("msgType"));
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        new FragmentHelper(this).loadRootTransaction(fragment);
    }

    @Override
    public void finish() {
        // Only this exact action starts the launcher activity; a null action is ignored.
        if ("startDouyuMain".equals(getIntent().getStringExtra("action"))) {
            // The launch intent of this app's own package; null when the package declares none.
            Intent main = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (main != null) {
                startActivity(main);
            }
        }
        super.finish();
    }
}
