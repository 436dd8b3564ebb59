/*
 * Holds the host-wide settings the SDK reads: the application context, ids, the reporter, the
 * logger and a download runner created on first use. The ids are never null, because the setters
 * turn null into an empty string. downloadMedia names files exactly as the wedge player looks them
 * up, which links cached media to playback.
 */
package cn.com.norvarex;

import android.content.Context;

import cn.com.norvarex.common.download.DownloadTask;
import cn.com.norvarex.common.download.DownloadTaskRunner;
import cn.com.norvarex.common.download.MultDownloadListener;
import cn.com.norvarex.common.http.OkhttpClientUtil;
import cn.com.norvarex.common.report.Report;
import cn.com.norvarex.common.utils.NorvarexFileUtil;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK knows of the host: its context, the platform and user ids, the reporter, the
 * logger and the media downloader.
 */
public class Platform {
    private final Context context;
    /**
     * Starts as an empty string, so getPlatformInfo never puts a null value before the setters
     * run.
     */
    private String platformId = "";
    private String platformUserId = "";
    private Report report = new Report();
    /**
     * The default logger passes every message to NorvarexLog.
     */
    private Logger logger = new Logger() {
        @Override
        public void log(String tag, String message) {
            NorvarexLog.log(tag, message);
        }
    };
    private DownloadTaskRunner downloadTaskRunner;

    public Platform(Context context) {
        // The application context is kept so an activity passed in is not held. The given context
        // is used only if it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId == null ? "" : platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId == null ? "" : platformUserId;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    /** The values that identify the host to the server, sent with the SDK's requests. */
    public Map<String, String> getPlatformInfo() {
        // A fresh map is built on each call, so callers may change it freely.
        Map<String, String> info = new HashMap<>();
        info.put("platformId", platformId);
        info.put("platformUserId", platformUserId);
        info.put("packageName", context.getPackageName());
        info.put("sdkVersion", Version.VERSION);
        return info;
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        // Null is ignored and the current reporter stays.
        if (report != null) {
            this.report = report;
        }
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Synchronized so concurrent first calls still create a single runner, shared by every
     * download.
     */
    public synchronized DownloadTaskRunner getDownloadTaskRunner() {
        if (downloadTaskRunner == null) {
            downloadTaskRunner = new DownloadTaskRunner(OkhttpClientUtil.getClient(context));
        }
        return downloadTaskRunner;
    }

    /**
     * Downloads each url into the media cache, as "media/" plus the url's hash code, and tells
     * the listener.
     */
    public void downloadMedia(String[] urls, MultDownloadListener<DownloadTask, Boolean> listener) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (String url : urls) {
            // Equal urls give equal names, so downloading the same url again writes over the same
            // file.
            tasks.add(new DownloadTask(context, url, NorvarexFileUtil.getCachePath(context) + "/media/" + url.hashCode()));
        }
        getDownloadTaskRunner().startTasks(tasks, listener);
    }

    public interface Logger {
        void log(String tag, String message);
    }
}
