/*
 * Each start command builds a new HybridUpdater and runs its checkUpdate, so repeated starts run
 * repeated checks; start and stop reach the service by class, and stop skips a null context.
 */
package tv.douyu.hybrid.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Runs the hybrid package update in the background; the updater stops it when done. */
public class HybridUpdateService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, HybridUpdateService.class));
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, HybridUpdateService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new HybridUpdater(this).checkUpdate();
        // Not sticky: if the process is killed, the system does not recreate the service to repeat
        // the check.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
