/*
 * Recognises scanned QR-code text that points at a game APK and turns it into a game download. The
 * text is URL-decoded, split at '?' into the download URL and the app id, and the id is used to
 * fetch the game's info from the API. On success that info, overwritten with the scanned URL and
 * id, is passed to the download manager and a tracking dot is recorded. Load failures show a
 * toast.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.gamecenter.bean.GameAppInfoBean;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.orhanobut.logger.MasterLog;

import java.net.URLDecoder;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;

public class GameQrcodeHelper
{
    private static final String SCHEME_HTTP = "http";
    private static final String APK_APP_ID_SUFFIX = ".apk?appId=";
    private static final String APP_ID_PARAM = "appId=";
    private static final String ENCODING = "utf-8";

    public static boolean isGameDownloadUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // The check runs on the decoded text, so an encoded '?' or '=' in the scanned string
            // still matches.
            return isValidDownloadUrl(decodeUrl(url));
        }

        return false;
    }

    private static String decodeUrl(String url)
    {
        String ret = null;
        try
        {
            ret = URLDecoder.decode(url, ENCODING);

        }
        catch (Exception e)
        {
            MasterLog.info(Log.getStackTraceString(e));
        }

        // Returns null when decoding fails, which the callers treat like empty text.
        return ret;
    }

    private static boolean isValidDownloadUrl(String url)
    {
        boolean ret = false;
        // The prefix test only looks for "http", so https links also pass.
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_HTTP) && url.contains(APK_APP_ID_SUFFIX))
        {
            ret = true;

        }

        return ret;
    }

    /**
     * 扫码游戏下载
     */
    public static void handleQrcode(Context context, String url)
    {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(decodeUrl(url)))
        {
            // decodeUrl runs twice here, once for the check and once for the value passed on; both
            // calls give the same result.
            parseAndStart(context, decodeUrl(url));
        }
    }

    private static void parseAndStart(Context context, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            String[] strs = url.split("[?]");
            if (strs != null && strs.length >= 2)
            {
                startGameDownload(context, strs[0], strs[1].replace(APP_ID_PARAM, ""));
            }
        }
    }

    private static void startGameDownload(final Context context, final String downloadUrl, final String appId)
    {
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(appId))
        {
            APIHelper.getInstance().getGameAppInfo(appId, new DefaultCallback<GameAppInfoBean>() {
                @Override
                public void onSuccess(GameAppInfoBean response) {
                    onGameInfoLoaded(response);
                }

                @Override
                public void onFailure(String errCode, String msg) {
                    super.onFailure(errCode, msg);
                    ToastUtils.show((CharSequence) context.getString(R.string.gameinfo_load_failed));
                }

                public void onGameInfoLoaded(GameAppInfoBean response) {
                    super.onSuccess(response);
                    if (response != null) {
                        // The scanned id and URL replace whatever the server returned, so the
                        // download always uses the link from the QR code.
                        response.appid = appId;
                        response.package_url = downloadUrl;
                        downloadGame(context, response);
                    }else
                        ToastUtils.show((CharSequence) context.getString(R.string.gameinfo_load_failed));
                }
            });
        }
    }

    private static void downloadGame(Context context, GameAppInfoBean appInfo) {
        HalleyDownloadManager.getInstance().startDownloadGame(context, appInfo.appid, appInfo.package_url, appInfo.package_name, appInfo.name, appInfo.icon_url,"");
        // The dot is recorded right after the download is handed off; it does not wait for the
        // download to finish.
        PointManager.getInstance().addDot("scan_task_dlgame_succ|com_module", DotUtil.toJsonPairs(new String[]{"game_id", appInfo.appid}));
    }
}
