/*
 * Exposes download controls for one game to a WebView page, keeping that game's url, package,
 * name, icon, status and progress in instance fields. The page calls initGameInfo with JSON, and
 * applyBean accepts it only while no url is stored. applyBean then copies the fields and runs
 * init, which sets taskKey to the game id, subscribes the listener and reads the manager's current
 * status. The start, pause, resume, install and open calls act on those fields, while the
 * listener's callbacks update status and progress for getStatus and getProgress to report.
 */
package tv.douyu.gamecenter.jsinterface;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.gamecenter.IDownLoadCallBack;
import com.evmeto.module.gamecenter.bean.DownloadBean;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

public class DYDownLoadSingleJavaScriptInterface extends DYJavaScriptInterface{

    /**
     * Optional; it is used only in applyBean, to report the accepted game.
     */
    private IDownLoadCallBack callBack = null;

    private String downloadUrl = "";
    private String apkPackage = "";
    private String gameId = "";
    private String gameName = "";
    /**
     * Codes as used by init and the listener: 1 not downloaded, 2 downloading, 3 paused, 4
     * finished but not installed, 5 waiting, 7 installed, and 9 error; it starts at 1.
     */
    private int status = 1;
    private int progress = 0;
    /**
     * Set from gameId only in init; calls made before that use its initial value.
     */
    private String taskKey = "";
    private String iconSmall="";

    protected DYDownLoadSingleJavaScriptInterface(Activity activity, int type, String url, IDownLoadCallBack callBack) {
        super(activity, type, url);
        this.callBack = callBack;
    }


    protected DYDownLoadSingleJavaScriptInterface(Activity activity, IDownLoadCallBack callBack) {
        super(activity);
        this.callBack = callBack;
    }

    /**
     * A null bean from failed parsing is ignored by applyBean. Once a url has been stored, later
     * calls are ignored too, so the first accepted game stays bound to this object.
     */
    @JavascriptInterface
    public void initGameInfo(String apkinfo) {
        MasterLog.info("gamedown", "game apk url: " + apkinfo);
        DownloadBean bean = parseBean(apkinfo);
        applyBean(bean);
    }

    /**
     * Returns the cached field without querying the manager, so it reflects only what init and the
     * listener have written.
     */
    @JavascriptInterface
    public int getStatus() {
        return status;
    }

    /**
     * Unlike the multi-game subclass, it passes an empty tracking string and does not notify the
     * callback; it still posts the refresh event with taskKey.
     */
    @JavascriptInterface
    public void startDownload() {
        MasterLog.info("gamedown", "startDownload");
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        MasterLog.info("gamedown", "startDownload exec");
        HalleyDownloadManager.getInstance().startDownloadGame(mActivity, taskKey, downloadUrl, apkPackage, gameName,iconSmall,"");
        EventBus.getDefault().post(new DownloadGameRefreashEvent(true,taskKey));
    }

    /**
     * Pauses without the domain check the other actions perform.
     */
    @JavascriptInterface
    public void pauseDownload() {
        HalleyDownloadManager.getInstance().pauseTask(mActivity, taskKey);
    }

    /**
     * Resumes using the stored fields, after the same domain check as startDownload.
     */
    @JavascriptInterface
    public void reStartDownload() {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        HalleyDownloadManager.getInstance().resumeDownloadGame(mActivity, taskKey, downloadUrl, apkPackage, gameName,iconSmall, true);
    }

    /**
     * Builds the same InstallActivity request as the multi-game subclass from the stored url,
     * package and taskKey; an empty package is sent as an empty string.
     */
    @JavascriptInterface
    public void installGameApp() {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        Intent intent = new Intent(mActivity, InstallActivity.class);
        intent.putExtra("arg_file_path",
                HalleyDownloadManager.getInstance().getFilePath(taskKey, downloadUrl));
        intent.putExtra("arg_package_name",
                TextUtils.isEmpty(apkPackage) ? "" : apkPackage);
        intent.putExtra("arg_task_key", taskKey);
        mActivity.startActivity(intent);
    }

    /**
     * A null result from getLaunchIntentForPackage means no launchable activity exists for the
     * stored package, and a not-found toast is shown instead of starting anything.
     */
    @JavascriptInterface
    public void openGameApp() {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        PackageManager packageManager = mActivity.getPackageManager();
        Intent intent = new Intent();
        intent = packageManager.getLaunchIntentForPackage(apkPackage);
        if (null != intent)
            mActivity.startActivity(intent);
        else
            ToastUtils.show((CharSequence) "未找到应用");
    }

    /**
     * Fraction of the stored percent, so 60 becomes 0.6; it stays 0 until init or a downloading
     * event sets progress.
     */
    @JavascriptInterface
    public float getProgress() {
        return progress / 100f;
    }

    /**
     * bean.url may itself be empty, in which case downloadUrl stays empty and init does nothing. A
     * later initGameInfo can still replace the game, although the callback has already been told
     * of this one.
     */
    private void applyBean(final DownloadBean bean) {
        if (bean != null && TextUtils.isEmpty(downloadUrl)) {
            gameId = bean.id;
            downloadUrl = bean.url;
            apkPackage = bean.apkPackage;
            gameName = bean.name;
            iconSmall = bean.icon_small;
            init();
            if (callBack != null)
                callBack.addGameList(gameId, bean);
        }

    }

    /**
     * Returns null on any parse exception instead of propagating it.
     */
    private DownloadBean parseBean(String s) {
        DownloadBean bean = null;
        try {
            bean = JSON.parseObject(s, DownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Each callback ignores its taskKey argument and writes this object's single status, since
     * init subscribes it to only one task.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private HalleyDownloadTask.HalleyDownloadListener downloadListener = new HalleyDownloadTask.HalleyDownloadListener() {

        @Override
        public void onStartDownload(String taskKey) {
            status = 2;
        }

        @Override
        public void onConnecting(String taskKey) {
            status = 2;
        }

        // The outer class name qualifies the field because the parameter shadows it; progress is
        // kept only while status is 2.
        @Override
        public void onDownloading(String taskKey, int progress) {
            if (status == 2) {
                DYDownLoadSingleJavaScriptInterface.this.progress = progress;
            }
        }

        @Override
        public void onPause(String taskKey) {
            status = 3;
        }

        @Override
        public void onWait(String taskKey) {
            status = 5;
        }

        @Override
        public void onFinishedDownload(String taskKey) {
            status = 4;
        }

        @Override
        public void onFinishedDownUninstalled(String taskKey) {
            status = 4;
        }

        @Override
        public void onDownloadError(String taskKey) {
            status = 9;
        }

        @Override
        public void onFinishedInstalled(final String taskKey) {
            status = 7;
        }

        @Override
        public void onFinishedUninstalled(String taskKey) {
            status = 1;
        }

        // Removal resets to not downloaded with zero progress, but taskKey and the copied game
        // fields stay, so startDownload can begin again for the same game.
        @Override
        public void onRemove(String taskKey) {
            progress = 0;
            status = 1;
        }
    };

    /**
     * Does nothing without a url. The switch copies the manager's status codes one to one, leaving
     * status unchanged for any other code while progress is still overwritten. The not-downloaded
     * case resets progress, so a report of status 1 with percent 30 gives progress 0.
     */
    private void init(){
        if (!TextUtils.isEmpty(downloadUrl)) {
            taskKey = gameId;
            HalleyDownloadManager.getInstance().findTaskByTag(taskKey, true).addGameDownloadListener(downloadListener, "H5");
            HalleyDownloadInfo downloadInfo = HalleyDownloadManager.getInstance().initStatus(taskKey, apkPackage);
            progress = downloadInfo.percent;
            switch (downloadInfo.status) {
                case 7://完成/已安装
                    status = 7;
                    break;
                case 1://未下载
                    progress = 0;
                    status = 1;
                    break;
                case 3://暂停中
                    status = 3;
                    break;
                case 2://下载中
                    status = 2;
                    break;
                case 4://完成/未安装
                    status = 4;
                    break;
                case 5://下载等待
                    status = 5;
                    break;
            }
        }
    }




}
