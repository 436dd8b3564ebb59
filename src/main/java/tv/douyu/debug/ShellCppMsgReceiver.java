package tv.douyu.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Debug builds: takes a danmaku (cpp) message sent from the shell
 * (adb shell am broadcast -a ACTION --es msg '...') and hands it to the listener as if the server
 * had sent it.
 */
public class ShellCppMsgReceiver extends BroadcastReceiver {
    public static final String ACTION = "tv.douyu.debug.CPP_MSG";
    public static final String EXTRA_MSG = "msg";

    public interface OnShellMsgListener {
        void onShellMsg(String msg);
    }

    private final OnShellMsgListener listener;

    public ShellCppMsgReceiver(OnShellMsgListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent == null ? null : intent.getStringExtra(EXTRA_MSG);
        if (msg != null && listener != null) {
            listener.onShellMsg(msg);
        }
    }
}
