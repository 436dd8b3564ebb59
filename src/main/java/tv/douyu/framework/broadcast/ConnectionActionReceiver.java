/*
 * Reacts to connectivity changes and to a custom FM check broadcast. On a connectivity change it
 * logs the network type and pauses all video segment uploads when the device leaves WIFI, or on
 * the first change seen, if mobile uploads are disabled. It then stores the network in a static
 * field and passes the network info on for FM handling. There, the FM provider's state decides
 * whether to pause radio and show the mobile data dialog, or to dismiss the dialog on WIFI. The FM
 * check broadcast shows the same dialog when its global flag is on and a non-WIFI network is
 * available.
 */
package tv.douyu.framework.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.net.eventlistener.DYTelephonyManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.view.eventbus.UploaderTasksEvent;

/**
 * A BroadcastReceiver to handle changes to Connectivity.
 */
public class ConnectionActionReceiver extends BroadcastReceiver {

    /**
     * Custom action that onReceive handles in its FM check branch.
     */
    public static final String FM_CHECK_4G = "douyu.tv.fm.fm_check_4g";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                StepLog.logInfo("NetworkChange", "Network Type = " +
                        DYTelephonyManager.describeNetworkType(DYTelephonyManager.getNetworkType(context)));

                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Stays "noAvailable" when there is no active or connected network, and that value
                // counts as non-WIFI below.
                String currentNet = "noAvailable";
                if (netInfo != null && netInfo.isConnected()) {
                    currentNet = netInfo.getTypeName();
                }
                MasterLog.info("netupload", "curr net is = " + currentNet + ", preType = " + lastNetType);
                // Fires only on a transition. A last value of "WIFI" followed by "MOBILE" pauses
                // uploads. A later change from "MOBILE" to "noAvailable" does not, because
                // lastNetType is then neither WIFI nor empty. An empty lastNetType, as on the
                // first broadcast in the process, also triggers the pause.
                if (!"WIFI".equalsIgnoreCase(currentNet) && ("WIFI".equalsIgnoreCase(lastNetType) || TextUtils.isEmpty(lastNetType))) {
                    MasterLog.info("netupload", "net ismobile");
                    Config config = Config.getInstance(context);
                    if (!config.isEnableUploadMobileNetwork()) {
                        // 暂停上传所有视频分段
                        PluginVideoRecorder.pauseAllUploads();
                        EventBus.getDefault().post(new UploaderTasksEvent(1));
                        MasterLog.info("netupload", "net ismobile and pause all");
                    }
                }

                // Updated after the check, so the comparison above always sees the previous
                // broadcast's value.
                lastNetType = currentNet;
                onNetworkInfoChanged(context,netInfo);
            }
        } else if (FM_CHECK_4G.equals(intent.getAction())) {
            if (SoraApplication.getInstance().getGlobalVaries().isFmCheck4gEnabled()
                    && !DYNetUtils.isWifi() && DYNetUtils.isNetworkAvailable()) {
                //电台4g提示
                handleFmPlayback(context,true);
            }
        }
    }

    /**
     * Static, so the previous network survives across receiver instances for the life of the
     * process.
     */
    private static String lastNetType = "";

    /**
     * 网络变化处理
     */
    private void onNetworkInfoChanged(Context context,NetworkInfo networkInfo){
        //FM
        IModuleFmProvider iModuleFmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        // A null or unavailable NetworkInfo leaves the FM dialog untouched.
        if (iModuleFmProvider != null && networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                // On mobile data the dialog appears only while radio is playing or buffering; on
                // WIFI any open dialog is dismissed regardless.
                if (iModuleFmProvider.isPlaying() || iModuleFmProvider.isBuffering()) { //电台播放
                    // 4g 提示
                    handleFmPlayback(context,true);
                }
            } else {
                //wifi
                handleFmPlayback(context,false);
            }
         }
    }

    /**
     * 电台播放处理
     */
    private void handleFmPlayback(Context context,boolean isShowDialog){
        if(isShowDialog){
            final IModuleFmProvider iModuleFmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
            // Playback is paused before the activity check, so it stays paused even when no dialog
            // can be shown.
            if (iModuleFmProvider != null)
                iModuleFmProvider.pausePlay(context); //暂停播放
            final Context mContext = context;
            Activity activity = DYActivityManager.getInstance().getTopActivity();
            // The dialog needs a live foreground activity; without one the method returns after
            // the pause.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            PlayerDialogManager playerDialogManager = new PlayerDialogManager(activity);
            // Continue resumes and stop pauses the FM provider captured above, both using the
            // context passed to this method.
            playerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void onReopenFreeFLow() {

                }

                @Override
                public void coActivateFreeFlow() {

                }

                @Override
                public void coContinuePlay() {
                    if (iModuleFmProvider != null) {
                        iModuleFmProvider.resumePlay(mContext);
                    }
                }

                @Override
                public void coStopPlay() {
                    if (iModuleFmProvider != null)
                        iModuleFmProvider.pausePlay(mContext);
                }
            });
        }else{
            FreeFlowHandler.dismissDialog();
        }
    }
}
