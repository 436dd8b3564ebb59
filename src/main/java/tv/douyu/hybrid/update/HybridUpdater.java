/*
 * Installs newer H5 bundles into one of two slot directories, "source" and "backup", under the
 * app's internal "hybrid" directory, switching between them on each update. The constructor reads
 * the live slot name from preferences and picks the other slot as the target, creating it if
 * needed. checkUpdate then runs one chain: read config.json for the local version, ask the server
 * for an update, keep it only if it has a download URL and a higher version, download update.zip,
 * check its MD5, and unzip it into the target slot. On success the old slot is deleted and the
 * target becomes the live slot. When the chain ends, whatever the outcome, the update service is
 * stopped and the context field is set to null.
 */
package tv.douyu.hybrid.update;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYZipUtil;
import com.dy.live.utils.MD5Util;
import com.google.gson.Gson;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.hybrid.data.bean.ConfigBean;
import tv.douyu.hybrid.update.data.bean.CheckUpdateData;
import tv.douyu.misc.helper.SpHelper;

/**
 * HybridUpdater
 * H5包更新
 */

public class HybridUpdater {

    /**
     * hybrid目录下的目次目录名
     */
    public static final String SOURCE_DIR = "source";
    /**
     * backup
     */
    public static final String BACKUP_DIR = "backup";//和SOURCE_DIR相互切换使用

    /**
     * Used for the files directory, asset reads, the package name and stopping the service; set to
     * null when the update chain terminates.
     */
    private Context context;

    /**
     * hybrid目录
     */
    private String hybridDirPath;

    /**
     * 当前版本目次名称 通过sp保存
     */
    private String currentDirName;

    /**
     * 待更新目标目次名称
     */
    private String targetDirName;
    /**
     * 待更新目标目次
     */
    private String targetDirPath;

    /**
     * Stored by the first filter because requestCheckUpdate and the version filter read this field
     * instead of receiving the value.
     */
    private ConfigBean config;

    /**
     * Stored by the version filter; the MD5 filter and onUpdateSuccess read it later in the same
     * chain.
     */
    private CheckUpdateData checkUpdateData;

    public HybridUpdater(Context context) {
        this.context = context;
        // Directories are resolved and created here, so the target slot exists before any download
        // starts.
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        initHybridDir();
        initCurrentDir();
    }

    /**
     * 初始化Hybrid目录
     */
    private void initHybridDir() {
        // Lives in internal app storage; initCurrentDir relies on this directory existing because
        // it calls mkdir, not mkdirs.
        File hybridDir = new File(context.getFilesDir(), "hybrid");
        if (!hybridDir.exists()) {
            hybridDir.mkdirs();
        }
        hybridDirPath = hybridDir.getAbsolutePath();
    }

    /**
     * 初始化当前目次信息
     */
    private void initCurrentDir() {
        // An empty value means no bundle has been installed yet, and readConfigJson then reads the
        // built-in asset copy.
        currentDirName = new SpHelper("hybrid").getString("key_hybrid_current_dir");
        if (TextUtils.isEmpty(currentDirName)) {//初次加载，使用source目录
            targetDirName = SOURCE_DIR;
        } else if (BACKUP_DIR.equals(currentDirName)) {//如果目当前录不为空，判断当前目次，并取其中使用到的目录作为升级或者备份时候创建的目录
            targetDirName = SOURCE_DIR;
        } else if (SOURCE_DIR.equals(currentDirName)) {
            targetDirName = BACKUP_DIR;
        }
        // For example, with "source" stored the target is hybrid/backup, so unzipping never writes
        // into the slot currently being served; with nothing stored the target is hybrid/source.
        File targetDir = new File(hybridDirPath, targetDirName);
        targetDirPath = targetDir.getAbsolutePath();
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Any filter that returns false ends the chain with a plain completion; any error goes to
        // the empty onError. Both paths reach doOnTerminate.
        loadConfig()
                .filter(new Func1<ConfigBean, Boolean>() {
                    @Override
                    public Boolean call(ConfigBean configBean) {
                        config = configBean;
                        return configBean != null;
                    }
                })
                .flatMap(new Func1<ConfigBean, Observable<CheckUpdateData>>() {
                    @Override
                    public Observable<CheckUpdateData> call(ConfigBean configBean) {
                        return requestCheckUpdate();
                    }
                })
                .filter(new Func1<CheckUpdateData, Boolean>() {
                    @Override
                    public Boolean call(CheckUpdateData data) {
                        checkUpdateData = data;
                        // For example, a local version of 3 and a server hybrid_ver of 4 with a
                        // URL passes; equal versions end the chain here.
                        boolean urlAndVersionCheck = data != null
                                && !TextUtils.isEmpty(data.down_url)
                                && config.version < checkUpdateData.hybrid_ver;
                        MasterLog.warn("urlAndVersionCheck:", urlAndVersionCheck);
                        return urlAndVersionCheck;
                    }
                })
                .flatMap(new Func1<CheckUpdateData, Observable<String>>() {
                    @Override
                    public Observable<String> call(CheckUpdateData checkUpdateData) {
                        return downloadZip(checkUpdateData);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String path) {
                        // Compared ignoring case so that upper- and lower-case hex digests both
                        // match.
                        String s = MD5Util.getFileMD5(new File(path));
                        boolean md5Check = s.equalsIgnoreCase(checkUpdateData.md5);
                        MasterLog.warn("md5Check", md5Check);
                        return md5Check;
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String path) {
                        // Extracts into the inactive target slot, never into the live one.
                        return unzip(path, targetDirPath);
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean success) {
                        MasterLog.warn("extractZipCheck:", success);
                        return success;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        // Reached only when the unzip reported true, so the live slot changes only
                        // after a verified and fully extracted download.
                        onUpdateSuccess();
                    }
                })
                .doOnTerminate(new Action0() {
                    // doOnTerminate runs on both completion and error, so the service is stopped
                    // even when a filter drops the item.
                    @Override
                    public void call() {
                        MasterLog.verbose("更新流程结束");
                        stopUpdateService();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Deletes the old slot before recording the new one; on the next construction the deleted
     * slot's name becomes the target again and is recreated. The reload flag is only set here and
     * is never cleared here.
     */
    private void onUpdateSuccess() {
        MasterLog.verbose("hybrid升级成功");
        //删除旧目录
        DYFileUtils.deleteDir(hybridDirPath + File.separator + currentDirName);
        // The base URL stored is the absolute path of the newly filled slot.
        new SpHelper("hybrid").putString("key_hybrid_base_url", targetDirPath);
        new SpHelper("hybrid").putString("key_hybrid_current_dir", targetDirName);
        if (checkUpdateData.is_reload == 1) {
            MasterLog.debug("需要重新加载页面");
            new SpHelper("hybrid").putBoolean("key_hybrid_need_reload", true);
        }

    }

    private void stopUpdateService() {
        HybridUpdateService.stop(context);
        // After this call, methods that read context, such as requestCheckUpdate or the asset
        // branch of readConfigJson, cannot be used on this instance.
        context = null;
    }

    /**
     * 请求检查更新
     */
    private Observable<CheckUpdateData> requestCheckUpdate() {
        return Observable.create(new Observable.OnSubscribe<CheckUpdateData>() {

            @Override
            public void call(final Subscriber<? super CheckUpdateData> subscriber) {
                // Sends the app's version code and the bundle version from config.json; the
                // callback results are turned into events on the subscriber.
                APIHelper.getInstance().checkHybridUpdate(String.valueOf(DYAppUtils.getVersionCode(context.getPackageName())), String.valueOf(config.version), new DefaultCallback<CheckUpdateData>() {
                    @Override
                    public void onSuccess(CheckUpdateData publicResultBean) {
                        handleSuccess(publicResultBean);
                    }

                    // Calls the default handling first, then emits the single result and
                    // completes, so downstream sees exactly one item.
                    public void handleSuccess(CheckUpdateData publicResultBean) {
                        super.onSuccess(publicResultBean);
                        subscriber.onNext(publicResultBean);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        subscriber.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 下载更新压缩包
     */
    private Observable<String> downloadZip(final CheckUpdateData checkUpdate) {
        // The archive is written to the hybrid root, outside both slots, under the fixed name
        // update.zip.
        final String dir = hybridDirPath;
        final String fileName = "update.zip";
        final String path = dir + File.separator + fileName;
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Removes any update.zip left from an earlier run before downloading again.
                DYFileUtils.deleteDir(path);
                OkHttpUtils.get().url(checkUpdate.down_url).build().execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void onResponse(Object response) {
                        onFileReceived((File) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        subscriber.onError(e);
                    }

                    public void onFileReceived(File file) {
                        MasterLog.warn(path, " 下载完毕", "");
                        // Emits the fixed path built above; the received file is written to the
                        // same dir and fileName.
                        subscriber.onNext(path);
                        subscriber.onCompleted();
                    }
                });

            }
        });
    }

    /**
     * 解压压缩包
     */
    private Observable<Boolean> unzip(final String zipPath, final String zipExtractPath) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                try {
                    DYZipUtil.unzip(zipPath, zipExtractPath);
                    MasterLog.debug("解压完毕");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    MasterLog.info("解压失败");
                    subscriber.onError(e);
                } finally {
                    // Runs whether extraction succeeds or throws, so the downloaded archive is
                    // removed in both cases.
                    DYFileUtils.deleteDir(zipPath);
                }
            }
        });
    }

    /**
     * 加载配置文件config.json
     */
    private Observable<ConfigBean> loadConfig() {
        return Observable.create(new Observable.OnSubscribe<ConfigBean>() {

            @Override
            public void call(final Subscriber<? super ConfigBean> subscriber) {
                try {
                    String json = readConfigJson();
                    // A missing or empty config ends the whole update chain through onError; if
                    // Gson yields null, the first filter in checkUpdate drops it.
                    if (TextUtils.isEmpty(json)) {
                        subscriber.onError(new Exception("config.json is not exist or empty "));
                    } else {
                        ConfigBean configBean = new Gson().fromJson(json, ConfigBean.class);
                        subscriber.onNext(configBean);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 读取config.json文件信息
     * 首次加载时读取assets内置的文件，否则读取当前目次下的文件
     */
    private String readConfigJson() throws IOException {
        String json;
        // An empty current slot name means first launch, so the bundled www/config.json in assets
        // is read; otherwise the live slot's copy is read.
        if (TextUtils.isEmpty(currentDirName)) {//通过string 判断 当前走的什么流程
            MasterLog.error("读取assets目录下的 ", "config.json", "");
            json = DYFileUtils.readAssetFile(context, "www" + File.separator + "config.json");
        } else {
            MasterLog.error("读取sdcard目录下的 ", currentDirName, "config.json");
            json = DYFileUtils.readFile(new File(hybridDirPath + File.separator + currentDirName, "config.json"));
        }
        return json;
    }
}
