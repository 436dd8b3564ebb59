/*
 * Starts the download service when constructed, then binds to it in init and unbinds in release.
 * It turns JSON into a DownloadBean and records game ids in the "game_download" table.
 * startGameDownload validates the bean and records its id. It then hands .apk URLs to the download
 * manager, reporting the result with a toast, and opens any other URL in the system browser.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.db.SQLHelper;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.gamecenter.bean.DownloadBean;
import com.orhanobut.logger.MasterLog;

import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;

/**
 * Desc 游戏下载管理器
 */
public class DownloadGameManager {
    /**
     * Per instance, so each DownloadGameManager binds and unbinds its own manager.
     */
    private DouyuDownManger downManager;
    private Context context;

    /**
     * Only the application context is kept, and startService keeps the service running apart from
     * the bind in init.
     */
    public DownloadGameManager(Activity activity) {
        context = activity.getApplicationContext();
        downManager = new DouyuDownManger(context);
        Intent intent = new Intent(context, DouyuDownService.class);
        context.startService(intent);
    }

    public void init() {
        downManager.bindDownService();
    }

    /**
     * Any exception from unbinding is ignored.
     */
    public void release() {
        try {
            downManager.unbindDownService();
        } catch (Exception e) {
        }
    }

    /**
     * 解析json数据,生成downloadBean
     *
     * @param gameBean json
     * @return 下载对象
     */
    public DownloadBean parseDownloadBean(String gameBean) {
        // Returns null when parsing throws; the stack trace is printed.
        DownloadBean bean = null;
        try {
            bean = JSON.parseObject(gameBean, DownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Inserts a row for the id only if none with that gameId exists, so repeated calls keep one
     * row. Errors are printed, and the cursor and database are closed in finally.
     */
    public void insertGameRecord(String id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            cursor = db.query(true, "game_download", null, "gameId = ?",
                    new String[]{id}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("gameId", id);
            if (cursor.getCount() == 0) {
                db.insert("game_download", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * A null bean shows a server error toast. An empty id shows an id error toast and stops there.
     */
    public void startGameDownload(DownloadBean downloadBean) {
        //如果从服务器中没有请求到数据,直接下载失败
        if (downloadBean == null) {
            ToastUtils.showRes(R.string.server_error);
            return;
        }
        String id = downloadBean.id; //游戏id，为-1时不记录
        String downUrl = downloadBean.url;  //真正的下载地址
        String name = downloadBean.name;    //吐司中显示的名字
        MasterLog.debug("cici", "game downUrl: " + downUrl);
        if (DYStrUtils.isEmpty(id)) {
            ToastUtils.showRes(R.string.game_id_error);
        } else {
            //记录游戏id
            if (!"-1".equals(id))
                insertGameRecord(id);

            // The id is recorded before the URL is checked, so it is stored even when the URL is
            // empty.
            if (DYStrUtils.isEmpty(downUrl)) {
                ToastUtils.showRes(R.string.game_url_error);
            } else {
                int mCode;
                //地址以.apk结尾
                if (downUrl.endsWith(".apk") && downManager != null) {
                    //传递url和id,开启下载任务
                    mCode = downManager.downGameFile(downUrl, DYNumberUtils.parseInt(id), name);
                    //下载是否成功
                    switch (mCode) {
                        // Result codes: 0 shows the start toast with the name, -1 a URL error, -2
                        // an already-downloading toast, -3 a service error; any other code shows
                        // nothing.
                        case 0:
                            ToastUtils.show(name + (context.getResources().getString(R.string.game_start_download)));
                            break;
                        case -1:
                            ToastUtils.showRes(R.string.game_url_error);
                            break;
                        case -2:
                            ToastUtils.show(name + context.getResources().getString(R.string
                                    .game_is_downloading));
                            break;
                        case -3:
                            ToastUtils.showRes(R.string.game_service_error);
                            break;
                        default:
                            break;

                    }
                } else {
                    //不是.apk地址或downManager为空时直接用系统浏览器打开地址
                    openUrl(downUrl);
                }
            }
        }
    }

    /**
     * 用系统浏览器打开url地址
     *
     * @param url 地址
     */
    private void openUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not an activity.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

}
