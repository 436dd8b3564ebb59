/*
 * Singleton that fetches a plugin listed in the online config, checks its MD5, installs it through
 * RePlugin, preloads it on a separate thread and then reports to callbacks. download() returns
 * early when the plugin is unknown or already installed. Otherwise it joins or starts a per-name
 * PluginDownloadInfo, so concurrent requests for one plugin share a single HTTP download.
 * Progress, errors and completion go to every callback queued on that record. Errors also drop the
 * record, so a later call retries from scratch, while a completed record stays in the list.
 */
package tv.douyu.framework.plugin.download;

import com.evmeto.lib.utils.DYFileUtils;
import com.dy.live.utils.MD5Util;
import com.orhanobut.logger.MasterLog;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.model.bean.PluginInfoBean;

/**
 * 主要完成插件的下载工作的类，通过单例模式来完成
 * <br>一个Application只有一个实例
 */
public class PluginDownloader {
    /**
     * 返回下载插件错误
     */
    public static final int ERROR_DOWNLOAD = 1;
    /**
     * MD5校验失败
     */
    public static final int ERROR_CHECKSUM = 2;
    /**
     * 安装出错
     */
    public static final int ERROR_INSTALL = 3;
    /**
     * 没找到要下载的插件
     */
    public static final int ERROR_NOT_FOUND = 4;
    /**
     * 预加载失败
     */
    public static final int ERROR_PRELOAD = 5;

    private static final PluginDownloader INSTANCE = new PluginDownloader();

    /**
     * 各插件的下载信息列表
     */
    private List<PluginDownloadInfo> downloadInfos;

    /**
     * 获取单例
     *
     * @return 返回实例
     */
    public static PluginDownloader getInstance() {
        return INSTANCE;
    }

    private PluginDownloader() {

    }

    /**
     * 下载插件，首先检查插件是否已经安装，没有安装才会继续执行。
     *
     * @param pluginName 插件的名称
     * @param callback   安装完成后，调用
     */
    public void download(final String pluginName, final PluginDownloadCallback callback) {
        // 在线配置的插件，元数据为PluginInfoBean
        final PluginInfoBean bean = DYPluginManager.getInstance().getPluginBean(pluginName);
        // The plugin is not in the online config, so ERROR_NOT_FOUND is reported and no download
        // record is created.
        if (bean == null) {
            if (callback != null) {
                callback.onError(ERROR_NOT_FOUND);
            }
            return;
        }

        // An installed plugin succeeds at once, and here the callback runs synchronously on the
        // caller's thread.
        if (RePlugin.isPluginInstalled(pluginName)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (downloadInfos == null) {
            downloadInfos = new ArrayList<>();
        }
        // Reusing an existing record means a second caller for the same plugin only adds its
        // callback to that record.
        PluginDownloadInfo info = findDownloadInfo(pluginName);
        if (info == null) {
            info = new PluginDownloadInfo();
            info.pluginName = pluginName;
            downloadInfos.add(info);
        }
        if (callback != null) {
            info.addCallback(callback);
        }
        // 先判断该插件是否正在下载，如果已经开始，则不再执行
        if (info.state == PluginDownloadInfo.STATE_DOWNLOADING) {
            // A download for this name is already in flight, and the callback added above will be
            // told when it ends.
            return;
        }
        // The state is set before the request starts, so calls that arrive meanwhile take the
        // early return above.
        info.state = PluginDownloadInfo.STATE_DOWNLOADING;

        // The jar is saved as <bean.pluginName>.jar in the plugins folder under the app root dir;
        // the file name comes from the bean, not from the argument.
        File targetPath = new File(DYFileUtils.getRootDir(), "plugins");
        final PluginDownloadInfo currentInfo = info;
        OkHttpUtils.get().url(bean.fileUrl).build().execute(new FileCallBack(targetPath.getAbsolutePath(), bean.pluginName + ".jar") {

            @Override
            public void onResponse(Object response) {
                handleDownloadedFile((File) response);
            }

            @Override
            public void inProgress(float progress) {
                // 调用所有回调的进度
                notifyProgress(currentInfo, progress);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network or write failure every waiting callback gets ERROR_DOWNLOAD, and
                // the record is removed so the next download() starts over.
                notifyError(currentInfo, ERROR_DOWNLOAD);
            }

            public void handleDownloadedFile(File response) {
                // The downloaded file's MD5 must equal the configured fileMd5; on a mismatch
                // ERROR_CHECKSUM is reported and nothing is installed.
                String md5 = MD5Util.getFileMD5(response);
                if (md5.equals(bean.fileMd5)) {
                    final PluginInfo pluginInfo = RePlugin.install(response.getAbsolutePath());
                    // The code treats a null PluginInfo as a failed install.
                    if (pluginInfo == null) {
                        // 安装出错
                        notifyError(currentInfo, ERROR_INSTALL);
                    } else {
                        // 在子线程进行preload
                        // 在RxJava中添加线程控制来进行
                        Observable.just(true).map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                long start = System.currentTimeMillis();
                                // This runs on a new thread because of subscribeOn, and observeOn
                                // hands the result to the main thread, so success or preload
                                // failure reaches callbacks there.
                                boolean result = RePlugin.preload(pluginInfo);
                                MasterLog.warn("插件：", pluginName, "preload 耗时：", System.currentTimeMillis() - start);
                                return result;
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Success needs both a true preload result and RePlugin still
                                // reporting the plugin as installed; anything else reports
                                // ERROR_PRELOAD.
                                if (aBoolean && RePlugin.isPluginInstalled(pluginName)) {
                                    // The record stays in downloadInfos as STATE_INSTALLED. Later
                                    // download() calls for this name return at the
                                    // isPluginInstalled check before they reach it.
                                    currentInfo.state = PluginDownloadInfo.STATE_INSTALLED;
                                    // 安装完成
                                    notifyComplete(currentInfo);
                                }
                                else {
                                    // 预加载出错处理
                                    notifyError(currentInfo, ERROR_PRELOAD);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 预加载异常不做处理
                            }
                        });
                    }
                } else {
                    notifyError(currentInfo, ERROR_CHECKSUM);
                }
            }
        });
    }

    private void notifyProgress(PluginDownloadInfo currentInfo, float progress) {
        List<PluginDownloadCallback> callbacks = currentInfo.getCallbacks();
        for (PluginDownloadCallback cb : callbacks) {
            // The progress value is passed on unchanged to each callback on the record.
            cb.onProgress(progress);
        }
    }

    /**
     * 通知所有的回调下载出错
     *
     * @param currentInfo 当前的下载信息
     * @param error       错误码
     */
    private void notifyError(PluginDownloadInfo currentInfo, int error) {
        // 回调所有callback的错误处理
        List<PluginDownloadCallback> callbacks = currentInfo.getCallbacks();
        for (PluginDownloadCallback cb : callbacks) {
            cb.onError(error);
        }
        // 清空所有回调
        callbacks.clear();
        // Removing the record lets the next download() for this name create a fresh one and retry
        // the whole flow.
        downloadInfos.remove(currentInfo);
    }

    /**
     * 通知回调们下载完成
     *
     * @param currentInfo 当前下载完成的信息
     */
    private void notifyComplete(PluginDownloadInfo currentInfo) {
        // 回调所有的回调函数
        List<PluginDownloadCallback> callbacks = currentInfo.getCallbacks();
        // Unlike notifyError, this keeps the record and its state in downloadInfos and only clears
        // its callbacks.
        for (PluginDownloadCallback cb : callbacks) {
            cb.onSuccess();
        }
        // 清空所有回调
        callbacks.clear();
    }

    /**
     * 在DownloadInfo列表中查找，找到对应的数据，否则返回null
     */
    private PluginDownloadInfo findDownloadInfo(String pluginName) {
        // downloadInfos is null before the first download() that gets past the early returns.
        // Matching is an exact, case-sensitive name comparison.
        if (downloadInfos != null) {
            for (PluginDownloadInfo info : downloadInfos) {
                if (pluginName.equals(info.pluginName)) {
                    return info;
                }
            }
        }
        return null;
    }

}
