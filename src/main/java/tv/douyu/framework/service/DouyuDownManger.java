/*
 * Client-side wrapper that binds to the download service inside this app's own package and
 * forwards download requests to it through the IDouyuDownService binder interface. bindDownService
 * must run first, and the binder proxy only arrives later in onServiceConnected, so requests made
 * before then do nothing or report FAILED_SERVICE. Remote exceptions are caught and discarded, and
 * unbindDownService releases the binding only if bindService reported success.
 */
package tv.douyu.framework.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import tv.douyu.framework.IDouyuDownService;

public class DouyuDownManger {
    private static final String TAG = DouyuDownManger.class.getSimpleName();

    /**
     * Binder proxy, null until onServiceConnected runs; while it is null every download call
     * returns without reaching the service.
     */
    private IDouyuDownService service;

    private Context context;

    /**
     * Holds the return value of bindService, so a bind that failed is never unbound.
     */
    private boolean bound;

    public DouyuDownManger(Context context){
        this.context = context;
    }
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DouyuDownManger.this.service = IDouyuDownService.Stub.asInterface(binder);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void unbindDownService(){
        // Unbinding a connection that was never bound throws, so only a bound one is released.
        if (bound) {
            bound = false;
            context.unbindService(this.connection);
        }
    }

    public void bindDownService() {
        Intent intent = new Intent();
        intent.setAction("com.evmeto.hd.air.downService.start");
        // Restricting the intent to this app's package makes it explicit, so only a matching
        // service inside the same app receives the bind.
        intent.setPackage(context.getPackageName());
        bound = context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }

    public void downNewFile(String url, int versionCode, String versionInfo) {
        if(service != null) {
            try {
                service.downNewFile(url, versionCode, versionInfo);
            } catch (RemoteException e) {
            }
        }
    }

    public void downQQmusic(String url, int id, String fileName, String songName){
        if(service != null) {
            try {
                service.downQQmusic(url, id, fileName, songName);
            } catch (RemoteException e) {
            }
        }
    }

    public int downGameFile(String url, int gameId, String gameName){
        // Defaults to FAILED_SERVICE, which is returned both when no connection exists yet and
        // when the remote call throws.
        int result = DouyuDownService.FAILED_SERVICE;
        if(service != null) {
            try {
                result = service.downGameFile(url,gameId, gameName);
            } catch (RemoteException e) {
            }
        }
        return result;
    }
}
