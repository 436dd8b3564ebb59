/*
 * Resyncs network time on each broadcast it receives, but only when the application instance
 * exists and at least one activity is tracked as open; otherwise it only logs.
 */
package tv.douyu.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;

public class DateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MasterLog.verbose("cici", "DateBroadcastReceiver: " + intent.getAction());
        if (SoraApplication.getInstance() == null
                || DYActivityManager.getInstance().getActivityCount() <= 0) {
            MasterLog.verbose("cici", "DateBroadcastReceiver2");
        } else {
            MasterLog.verbose("cici", "DateBroadcastReceiver1");
            // Any exception from the sync is caught, so the receiver always returns normally.
            try {
                DYNetTime.syncTime(null);
            } catch (Exception e) {

            }
        }
    }

}
