/*
 * Receives the system headset-plug broadcast and turns its "state" extra into onUnplugged or
 * onPlugged calls on one listener. Callers get the shared instance through get(), subscribe it
 * with register(context), attach a callback with setListener, and detach with unregister(context).
 * register and setListener return the instance, so the calls can be chained. Exceptions from
 * registering, unregistering or handling a broadcast are logged and not rethrown.
 */
package live.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import live.DYLog;

/**
 * Headset plug broadcast
 * 实现广播
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG         = "HeadsetPlugReceiver";
    private static final String ACTION_HEADSET_PLUG = "android.intent.action.HEADSET_PLUG";
    /**
     * Shared receiver, created on the first get() call and returned by every later call.
     */
    private static HeadsetPlugReceiver instance;
    /**
     * May be null; onReceive then drops the event without calling anything.
     */
    private Listener listener;

    private HeadsetPlugReceiver() {
    }

    /**
     * The private constructor means this is the only way to get a receiver, so register and
     * unregister act on the same object.
     */
    public static HeadsetPlugReceiver get() {
        //懒汉式单例
        if (instance == null) {
            synchronized (HeadsetPlugReceiver.class) {
                instance = new HeadsetPlugReceiver();
            }
        }
        return instance;
    }

    //注册耳机插拔广播
    public HeadsetPlugReceiver register(Context context) {
        try {
            if (context != null) {
                // Only the headset-plug action is added, so no other broadcast reaches onReceive
                // through this registration.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_HEADSET_PLUG);
                //只接受该注册的广播,对该广播进行注册
                context.registerReceiver(instance, intentFilter);
            }
        } catch (Exception e) {
            DYLog.error(TAG, "HeadsetPlugReceiver register exception！");
        }
        return this;
    }

    //取消广播
    public void unregister(Context context) {
        try {
            if (context != null) {
                // Called with a context that never registered the receiver, this throws; the catch
                // below turns that into a log line.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            DYLog.error(TAG, "HeadsetPlugReceiver unregister exception！");
        }
    }

    public HeadsetPlugReceiver setListener(Listener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing "state" extra is ignored. State 0 maps to onUnplugged and 1 to onPlugged;
            // any other value, such as 2, triggers neither callback.
            if (intent != null && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    if (listener != null) {
                        listener.onUnplugged();
                    }
                } else if (state == 1) {
                    if (listener != null) {
                        listener.onPlugged();
                    }
                }
            }
        } catch (Exception e) {
            DYLog.error(TAG, "HeadsetPlugReceiver onReceive exception！");
        }
    }

    //耳机插拔的监听接口
    public interface Listener {
        void onUnplugged();

        void onPlugged();
    }
}
