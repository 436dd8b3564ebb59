package com.evmeto.yuba.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by a screen for CONNECTIVITY_ACTION; each change of the network goes to the
 * screen's netEventHandler.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public NetEventHandler netEventHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netEventHandler != null) {
            netEventHandler.onNetChange();
        }
    }

    public interface NetEventHandler {
        void onNetChange();
    }
}
