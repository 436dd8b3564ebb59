/*
 * Checks the server for a newer app version and, when one exists, posts a notification and shows
 * an update dialog whose update button starts the package download. The constructor starts the
 * download service, init binds it and release unbinds it, so init must run before the dialog's
 * update button can hand a file to the download manager. The checking flag blocks overlapping
 * requests, and the app-wide update-downloading flag blocks both a new check and a second
 * download. Subclasses decide through canShowUpdateDialog and onDialogShown whether the dialog
 * appears and what to record once it has. The listener hears when the installed version is already
 * the latest and when the dialog closes.
 */
package tv.douyu.framework.update;

import air.tv.douyu.comics.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.RemoteViews;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.UpdateBean;
import tv.douyu.view.dialog.UpdateDialog;

public class CheckAppVersion {

    private static final String TAG = "CheckAppVersion";
    /**
     * ID passed to notify; posting again with the same ID replaces the earlier update notification
     * instead of adding a second one.
     */
    private int notificationId = 110;


    public FragmentActivity activity;
    private UpdateDialog updateDialog;
    /**
     * Copied from each successful response; hides the dialog's cancel option, and subclasses read
     * it when deciding whether to show the dialog.
     */
    protected boolean forceUpdate = false;
    protected CheckVersionListener listener;
    /**
     * Set before the request and cleared on error, and in the finally block on success, so every
     * response path allows the next check.
     */
    private boolean checking = false;
    private DouyuDownManger downManager;
    private static final String DOWN_SERVICE_ACTION = "com.evmeto.hd.air.downService.start";


    public void setCheckVersionListener(CheckVersionListener checkVersionListener) {
        this.listener = checkVersionListener;
    }

    /**
     * Only starts the download service here; binding to it is left to init.
     */
    public CheckAppVersion(final FragmentActivity activity) {
        this.activity = activity;
        downManager = new DouyuDownManger(activity);
        Intent intent = new Intent(this.activity, DouyuDownService.class);
        intent.setAction(DOWN_SERVICE_ACTION);
        activity.startService(intent);
    }

    public void checkUpdate(Context context, boolean updateAll) {
        MasterLog.info("up", "检测H升级");
        // A download already running anywhere in the app makes a new check pointless, so it
        // returns before any request is sent.
        if (SoraApplication.getInstance().getGlobalVaries().isUpdateDownloading())
            return;
        if (checking) {
            return;
        }
        checking = true;
        APIHelper.getInstance().getUpdateInfo(new DefaultCallback<UpdateBean>() {

            @Override
            public void onError(Call call, Exception e) {
                checking = false;
            }

            @Override
            public void onSuccess(final UpdateBean updateBean) {
                try {
                    MasterLog.debug("update_check", "updateBean: " + updateBean);
                    // A null response returns here, but the finally block below still clears
                    // checking.
                    if (updateBean == null) return;
                    forceUpdate = updateBean.isForceUpdate();

                    // Missing external storage only produces a warning; the check carries on and
                    // may still offer the update.
                    if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                        showToast("当前SD卡不可用！如果升级将会导致安装失败！请拔掉USB线，或者重新挂载SD卡");
                    }
                    if (updateBean.isUpdate()) {
                        // Lets a subclass veto the dialog, for example to limit it to once a day;
                        // the notification is skipped as well.
                        if (!canShowUpdateDialog()) return;

                        showUpdateNotification();
                        updateDialog = new UpdateDialog(activity);
                        updateDialog.setVersion(updateBean.getVersionName());
                        updateDialog.setContent(updateBean.getChangelog());
                        updateDialog.setUpgradedPercent(updateBean.getUpgradedPercent());
                        // A forced update gives the user no way to decline.
                        updateDialog.setCancelVisible(!forceUpdate);

                        updateDialog.setEventCallBack(new UpdateDialog.EventCallBack() {

                            @Override
                            public void onUpdate() {
                                // Checks the network first, then the shared downloading flag; the
                                // flag is set before startDownload so a second tap or a new check
                                // sees the download as running.
                                if (!DYNetUtils.isNetworkAvailable()) {
                                    ToastUtils.show(activity.getString(R.string.network_disconnect));
                                } else if (!SoraApplication.getInstance().getGlobalVaries().isUpdateDownloading()) {
                                    //当前没有下载
                                    SoraApplication.getInstance().getGlobalVaries().setUpdateDownloading(true);
                                    ToastUtils.show("开始更新");
                                    startDownload(updateBean.getFileUrl());
                                } else {
                                    ToastUtils.show("版本更新中");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (listener != null) {
                                    listener.dialogDismiss();
                                }
                            }
                        });
                        // With setCancelable(false) the back key does not close the dialog.
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                        // Called only after show, so a subclass records the display time only when
                        // the dialog actually appeared.
                        onDialogShown();
                        reportVersionShown(updateBean.getVersionName());
                    } else {//版本已是最新
                        if (listener != null) {
                            listener.notifyData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    checking = false;
                }
            }
        });
    }

    /**
     * Reports a "version shown" event whose JSON parameters carry the offered version name and the
     * build's channel code.
     */
    private void reportVersionShown(String versionName) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("ver", versionName);
        eventParams.put("chan_code", ManifestUtil.getChannel());
        PointManager.getInstance().report("show_version|com_module", DotUtil.mapToJson(eventParams));
    }

    /** Binds the download service, which startDownload hands the file to. */
    public void init() {
        downManager.bindDownService();
    }

    /**
     * Counterpart to init; unbinds the download service.
     */
    public void release() {
        downManager.unbindDownService();
    }

    public interface CheckVersionListener {
        /** The installed version is the latest. */
        void notifyData();

        void dialogDismiss();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * By default the only reason to refuse is a dialog that is already open.
     */
    protected boolean canShowUpdateDialog() {
        return !isUpdateDialogShowing();
    }

    protected void onDialogShown() {
    }

    protected boolean isUpdateDialogShowing() {
        return updateDialog != null && updateDialog.isShowing();
    }

    private void startDownload(String url) {
        downManager.downNewFile(url, 1072, "喵叽");
    }

    /**
     * Builds a notification with a custom RemoteViews layout; tapping it relaunches the current
     * activity's class through a PendingIntent created with FLAG_UPDATE_CURRENT.
     */
    private void showUpdateNotification() {
        Intent intent = new Intent(activity, activity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        // Lollipop and later get a separate small-icon drawable; older versions use the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.umeng_push_notification_default_small_icon;

        } else {
            notification.icon = R.drawable.icon_launcher;

        }
        RemoteViews remoteviews = new RemoteViews(activity.getPackageName(), R.layout.remoteview_noti_simple);
        remoteviews.setTextViewText(R.id.noti_tv, "喵叽版本更新");
        remoteviews.setImageViewBitmap(R.id.notify_imageview, BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_launcher));

        notification.contentView = remoteviews;
        notification.contentIntent = pendingIntent;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationId, notification);
    }
}
