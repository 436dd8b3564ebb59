package cn.com.norvarex.common.download;

import android.content.Context;

/**
 * One file to fetch: its url and the path it is saved to.
 */
public class DownloadTask {
    private final Context context;
    private final String url;
    private final String downloadPath;

    public DownloadTask(Context context, String url, String downloadPath) {
        this.context = context;
        this.url = url;
        this.downloadPath = downloadPath;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /** Whether the download database records this url as saved to this path. */
    public boolean isDownloaded() {
        DownloadDbHelper db = DownloadDbHelper.getInstance();
        return db != null && db.isDownloaded(url, downloadPath);
    }
}
