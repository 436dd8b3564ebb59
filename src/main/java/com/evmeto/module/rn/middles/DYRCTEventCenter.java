/*
 * Relays named events with text data from any part of the app into JS through an app-wide
 * broadcast. post sends the broadcast, limited to this app's own package; each center created for
 * a React context registers a receiver on the application context and emits what it hears to that
 * context's DeviceEventEmitter listeners. register must come before events can arrive, and
 * unregister must follow when the context goes away, since the application context keeps the
 * receiver alive.
 */
package com.evmeto.module.rn.middles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Relays app-wide events to JS: every broadcast of ACTION_EVENT (sent by DYRCTCoreEventModule or
 * native code) is emitted to the React context under its event name with its text data.
 */
public class DYRCTEventCenter {
    public static final String ACTION_EVENT = "dyrn_action_event";
    public static final String EXTRA_NAME = "event_name";
    public static final String EXTRA_DATA = "event_data";

    private final ReactContext context;
    private BroadcastReceiver receiver;

    public DYRCTEventCenter(ReactContext context) {
        this.context = context;
    }

    /** Sends an event to every registered center. */
    public static void post(Context context, String name, String data) {
        Intent intent = new Intent(ACTION_EVENT);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DATA, data);
        // Setting the package keeps the broadcast within this app instead of reaching every
        // receiver on the device.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void register() {
        // Calling register twice keeps the first receiver, so one broadcast is never emitted twice
        // by the same center.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String name = intent.getStringExtra(EXTRA_NAME);
                // Broadcasts without a name are dropped, as are any arriving after the React
                // instance has stopped; the data may be null and is then emitted as null.
                if (name != null && context.hasActiveCatalystInstance()) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(name, intent.getStringExtra(EXTRA_DATA));
                }
            }
        };
        // From Android 13 on the receiver is registered as not exported, so only broadcasts from
        // this app are delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_EVENT),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ACTION_EVENT));
        }
    }

    public void unregister() {
        if (receiver != null) {
            // Clearing the field allows a later register call to attach a fresh receiver.
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
