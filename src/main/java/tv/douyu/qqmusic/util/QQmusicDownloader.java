package tv.douyu.qqmusic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;

/**
 * Downloads songs through the download service; the service posts a QQmusicDownloadFinishEvent
 * for each finished file. init binds the service, release unbinds it.
 */
public class QQmusicDownloader {
    private final Context context;
    private final DouyuDownManger downManager;
    private boolean bound;

    public QQmusicDownloader(Activity activity) {
        context = activity.getApplicationContext();
        downManager = new DouyuDownManger(context);
    }

    public void init() {
        context.startService(new Intent(context, DouyuDownService.class));
        downManager.bindDownService();
        bound = true;
    }

    /** fileName is the song id; the finished file is named so. */
    public void download(String url, int id, String fileName, String songName) {
        downManager.downQQmusic(url, id, fileName, songName);
    }

    public void release() {
        if (bound) {
            bound = false;
            downManager.unbindDownService();
        }
    }
}
