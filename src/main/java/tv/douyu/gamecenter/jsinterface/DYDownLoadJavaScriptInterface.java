/*
 * Exposes game-download controls to a WebView page for many games at once. The page registers each
 * game as JSON through initGameInfo and later addresses it by its id. Parsed DownloadBean objects
 * live in a synchronized map, and applyBean seeds each bean's status and progress from
 * HalleyDownloadManager. applyBean also subscribes a shared listener whose callbacks keep those
 * fields current. The page drives downloads with the id-based start, pause, resume, install and
 * open calls, and polls getStatus and getProgress, which read the bean fields rather than asking
 * the manager; most action calls first check the page's domain against WebUtils' whitelist.
 */
package tv.douyu.gamecenter.jsinterface;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.gamecenter.IDownLoadCallBack;
import com.evmeto.module.gamecenter.bean.DownloadBean;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;
import com.evmeto.sdk.download.manager.DotType;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

public class DYDownLoadJavaScriptInterface extends DYDownLoadSingleJavaScriptInterface {
    /**
     * The parent's callBack field is private, so this subclass keeps its own reference for its
     * id-based methods; it may be null, and every use checks it.
     */
    private IDownLoadCallBack callBack = null;

    /**
     * Beans are keyed by the id the page passed to initGameInfo, but findBeanById matches on each
     * bean's own id field, so the two must agree for a bean to be found. The map is wrapped as
     * synchronized so puts and the guarded iteration share one lock.
     */
    private Map<String, DownloadBean> downloadBeans;

    protected DYDownLoadJavaScriptInterface(Activity activity, int type, String url, IDownLoadCallBack callBack) {
        super(activity, type, url, callBack);
        this.callBack = callBack;
        downloadBeans = Collections.synchronizedMap(new HashMap<String, DownloadBean>());
    }


    protected DYDownLoadJavaScriptInterface(Activity activity, IDownLoadCallBack callBack) {
        super(activity, callBack);
        this.callBack = callBack;
        downloadBeans = Collections.synchronizedMap(new HashMap<String, DownloadBean>());
    }


    /**
     * Registers the bean only when the JSON parses and the bean has a non-empty url; otherwise
     * nothing is stored, yet the id is returned in both cases. Registering the same id again
     * replaces the stored bean and runs applyBean on the new one.
     */
    @JavascriptInterface
    public String initGameInfo(String id, String apkinfo) {
        MasterLog.info("gamedown", "game apk url: " + apkinfo);
        DownloadBean bean = parseBean(apkinfo);
        if (bean != null
                && !TextUtils.isEmpty(bean.url)) {
            downloadBeans.put(id, bean);
            if (callBack != null) callBack.addGameList(id, bean);
            applyBean(bean);
        }

        return id;
    }

    /**
     * Stops with a no-permission toast when the page's domain is not whitelisted, and with a
     * not-found toast when no bean has this id. Toasts go through runOnUiThread because
     * JavascriptInterface methods are called on a WebView background thread. A bean whose isInit
     * was cleared by onRemove is re-applied first, so its listener and status are set up again
     * before starting.
     */
    @JavascriptInterface
    public void startDownload(String taskKey) {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        DownloadBean bean = findBeanById(taskKey);
        if (bean == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence)  "下载内容不存在");
                }
            });
            return;
        }
        if (!bean.isInit) applyBean(bean);

        // 打点参数
        String dotJson = new DotType.Builder()
                .chan2_id(bean.chan2Id)
                .appscene(bean.gametype)
                .game_type(bean.gametype)
                .build().toJsonString();
        // The tracking JSON built above carries the bean's gametype as both appscene and
        // game_type, alongside chan2Id; after starting, a refresh event is posted on EventBus and
        // the callback is told of the click.
        HalleyDownloadManager.getInstance().startDownloadGame(mActivity,  taskKey, bean.url,  bean.apkPackage, bean.name, bean.icon_small, dotJson);
        EventBus.getDefault().post(new DownloadGameRefreashEvent(true,taskKey));
        if (callBack != null) callBack.clickDownload(taskKey);

    }

    /**
     * Pauses without a domain check; an id with no bean is ignored silently.
     */
    @JavascriptInterface
    public void pauseDownload(String taskKey) {
        if (findBeanById(taskKey) != null)
            HalleyDownloadManager.getInstance().pauseTask(mActivity, taskKey);
    }

    /**
     * Resumes with the url, package, name and icon the bean was registered with; an unknown id
     * does nothing, whereas startDownload shows a toast.
     */
    @JavascriptInterface
    public void reStartDownload(String taskKey) {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        DownloadBean bean = findBeanById(taskKey);
        if (bean != null)
            HalleyDownloadManager.getInstance().resumeDownloadGame(mActivity,  taskKey, bean.url, bean.apkPackage, bean.name, bean.icon_small, true);
    }

    /**
     * Hands installation to InstallActivity with the file path the manager derives from the id and
     * url; a missing package name is sent as an empty string rather than null.
     */
    @JavascriptInterface
    public void installGameApp(String taskKey) {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        DownloadBean bean = findBeanById(taskKey);
        if (bean != null) {
            Intent intent = new Intent(mActivity, InstallActivity.class);
            intent.putExtra("arg_file_path",
                    HalleyDownloadManager.getInstance().getFilePath(taskKey, bean.url));
            intent.putExtra("arg_package_name",
                    TextUtils.isEmpty(bean.apkPackage) ? "" : bean.apkPackage);
            intent.putExtra("arg_task_key", taskKey);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Launches the installed game through the package manager's launch intent for the bean's
     * package, showing a not-found toast when no launch intent exists.
     */
    @JavascriptInterface
    public void openGameApp(String taskKey) {
        if (!WebUtils.isDomainInWhiteList(getPageName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) mActivity.getString(R.string.no_permission));
                }
            });
            return;
        }
        DownloadBean bean = findBeanById(taskKey);
        if (bean != null) {
            Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(bean.apkPackage);
            if (launchIntent != null)
                mActivity.startActivity(launchIntent);
            else
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show((CharSequence) "未找到应用");
                    }
                });
        }
    }

    /**
     * Converts the stored percent to a fraction, so curprogress 45 gives 0.45; an unknown id
     * yields 0.
     */
    @JavascriptInterface
    public float getProgress(String taskKey) {
        DownloadBean bean = findBeanById(taskKey);
        return bean == null ? 0 : bean.curprogress / 100f;
    }

    /**
     * Returns the cached code, falling back to 1 (the not-downloaded case in applyBean) when no
     * bean matches.
     */
    @JavascriptInterface
    public int getStatus(String taskKey) {
        DownloadBean bean = findBeanById(taskKey);
        return bean == null ? 1 : bean.Status;
    }

    /**
     * Returns null instead of throwing on malformed JSON, which initGameInfo treats as a rejected
     * registration.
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
     * Scans all beans linearly and returns the first whose id equals the argument, or null.
     * Iterating a synchronized map's keySet must hold the map's own lock, hence the synchronized
     * block.
     */
    private DownloadBean findBeanById(String id) {
        synchronized (downloadBeans) {
            for (String key : downloadBeans.keySet()) {
                DownloadBean bean = downloadBeans.get(key);
                if (TextUtils.equals(id, bean.id))
                    return bean;
            }
        }
        return null;
    }

    /**
     * Subscribes downloadListener2 to the manager's task for this bean's id, then copies the
     * manager's current percent and status into the bean. For example, a report of status 3 with
     * percent 40 leaves Status 3 and curprogress 40, so getProgress returns 0.4. A status outside
     * the listed cases leaves bean.Status unchanged while curprogress is still overwritten, and
     * the not-downloaded case forces progress to 0.
     */
    private void applyBean(final DownloadBean bean) {
        if (!TextUtils.isEmpty(bean.url)) {
            String id = bean.id;
            HalleyDownloadManager.getInstance().findTaskByTag(id, true).addGameDownloadListener(downloadListener2, "H5");
            HalleyDownloadInfo downloadInfo = HalleyDownloadManager.getInstance().initStatus(id, bean.apkPackage);
            bean.curprogress = downloadInfo.percent;
            switch (downloadInfo.status) {
                case 7://完成/已安装
                    bean.Status = 7;
                    break;
                case 1://未下载
                    bean.curprogress = 0;
                    bean.Status = 1;
                    break;
                case 3://暂停中
                    bean.Status = 3;
                    break;
                case 2://下载中
                    bean.Status = 2;
                    break;
                case 4://完成/未安装
                    bean.Status = 4;
                    break;
                case 5://下载等待
                    bean.Status = 5;
                    break;
            }
            bean.isInit = true;
        }
    }


    /**
     * One listener serves every registered bean: each callback looks the bean up by task key and
     * rewrites its Status, and sometimes its progress, so getStatus and getProgress reflect the
     * latest event.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private HalleyDownloadTask.HalleyDownloadListener downloadListener2 = new HalleyDownloadTask.HalleyDownloadListener() {

        @Override
        public void onStartDownload(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 2;
            if (callBack != null)
                callBack.startDownload(taskKey);
        }

        @Override
        public void onConnecting(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 2;
        }

        // Progress is recorded only while the bean is in the downloading state 2, so a progress
        // event arriving after a pause or error does not move the cached value.
        @Override
        public void onDownloading(String taskKey, int progress) {

            DownloadBean bean = findBeanById(taskKey);
            if (bean.Status == 2) {
                bean.curprogress = progress;
            }
        }

        @Override
        public void onPause(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 3;
        }

        @Override
        public void onWait(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 5;
        }

        @Override
        public void onFinishedDownload(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 4;
        }

        @Override
        public void onFinishedDownUninstalled(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 4;
        }

        // Code 9 is never assigned by applyBean; it comes only from this callback.
        @Override
        public void onDownloadError(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 9;
        }

        @Override
        public void onFinishedInstalled(final String taskKey) {

            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 7;
        }

        @Override
        public void onFinishedUninstalled(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 1;
        }

        // Clearing isInit makes the next startDownload call applyBean again, re-subscribing the
        // listener and re-reading the manager's status.
        @Override
        public void onRemove(String taskKey) {
            DownloadBean bean = findBeanById(taskKey);
            bean.Status = 1;
            bean.curprogress = 0;
            bean.isInit = false;
        }
    };

}
