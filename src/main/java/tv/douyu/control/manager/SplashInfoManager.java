/*
 * Caches one splash record and its downloaded image. requestSplashInfo fetches the record on an IO
 * thread, and downloadSplash skips it when it equals the cached record. Otherwise it downloads src
 * into the download directory and, only after the file arrives, saves the record under
 * "splash_info" with local_file set. At launch loadCachedSplashInfo restores the record and sets
 * the display time, and isSplashValid checks the id, that the file exists and the btime to etime
 * window.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.ImageCallback;

import java.io.File;

import okhttp3.Call;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.SplashInfo;

public class SplashInfoManager {
    private static SplashInfoManager instance = null;
    /**
     * Set only by loadCachedSplashInfo, so it stays 0 until that runs.
     */
    private int displayMillis;

    private SplashInfoManager() {

    }

    public static SplashInfoManager getInstance() {
        if (instance == null) {
            instance = new SplashInfoManager();
        }
        return instance;
    }


    private SharedPreferences getSplashPreferences() {
        return SoraApplication.getInstance().getSharedPreferences("SplashInfo", Context.MODE_PRIVATE);
    }


    public SplashInfo loadCachedSplashInfo() {
        // If nothing is cached, or parsing throws, this empty default is returned.
        SplashInfo splashInfo=new SplashInfo();
        SharedPreferences sharedPreferences = getSplashPreferences();
        String key = "splash_info";
        if (sharedPreferences.contains(key)) {
            String json = sharedPreferences.getString(key, "");
            try {
                splashInfo = JSON.parseObject(json, SplashInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cached displayTime is in seconds, for example "5" becomes 5000 ms.
        displayMillis = DYNumberUtils.parseInt(splashInfo.displayTime) * 1000;
        return splashInfo;
    }

    /**
     * 0, meaning never loaded or no time given, falls back to 3000 ms.
     */
    public int getDisplayTime(){
        if(displayMillis==0) {
            return 3000;
        }else{
            return displayMillis;
        }
    }

    /**
     * Clears the whole "SplashInfo" file, so the next server record no longer equals the cache and
     * is downloaded again.
     */
    public void clearSplashCache() {
        getSplashPreferences().edit().clear().apply();
    }


    /**
     * Valid only with a non-empty id and local_file, an existing file, and the current time inside
     * btime to etime; a missing file also clears the cache.
     */
    public boolean isSplashValid(SplashInfo splashInfo) {
        boolean isValid = false;
        if (splashInfo!=null&&!TextUtils.isEmpty(splashInfo.id) && !TextUtils.isEmpty(splashInfo.local_file)) {
            if (new File(splashInfo.local_file).exists()) {

                if (DYDateUtils.isInTimeRange(DYNumberUtils.parseLong(splashInfo.btime),
                        DYNumberUtils.parseLong(splashInfo.etime))) {
                    isValid = true;
                }

            } else {
                clearSplashCache();
            }
        }
        return isValid;
    }


    private void downloadSplash(final SplashInfo splashInfo) {
        // A null record or one without an id clears the cached splash.
        if (splashInfo==null||TextUtils.isEmpty(splashInfo.id)) {
            clearSplashCache();
            return;
        }
        // loadCachedSplashInfo also resets displayMillis as a side effect of this comparison.
        boolean isEqual = splashInfo.equals(loadCachedSplashInfo());
        if (isEqual) {
            return;
        }

        if (TextUtils.isEmpty(splashInfo.src)) {
            return;
        }

        final String finalSplashInfo = splashInfo.src;

        String path = DYFileUtils.getDownloadDir().getAbsolutePath();
        // The file name is the text after the last "/", for example "a/b/c.png" gives "c.png".
        String fileName = finalSplashInfo.substring(finalSplashInfo.lastIndexOf("/") + 1);
        OkHttpUtils.get().url(finalSplashInfo)
                .build().execute(new ImageCallback(path, fileName) {

            @Override
            public void inProgress(float progress) {

            }

            // Errors are ignored, which leaves the cache unchanged until a later request.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                saveLocalFile((File) response);
            }

            // The record is saved only once the download has finished, so when it is saved
            // local_file names a file that was written.
            public void saveLocalFile(File file) {
                splashInfo.local_file = file.getAbsolutePath();
                getSplashPreferences().edit().putString("splash_info", JSONObject.toJSONString(splashInfo)).apply();
            }
        });
    }


    /**
     * Emits one item on the IO scheduler, so the API call starts away from the caller's thread.
     */
    public void requestSplashInfo() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        fetchSplash((String) o);
                    }

                    public void fetchSplash(String o){
                        APIHelper.getInstance().getSplashInfo(SoraApplication.getInstance(),new DefaultCallback<SplashInfo>(){
                            @Override
                            public void onSuccess(SplashInfo data) {
                                handleSplashInfo(data);
                            }

                            public void handleSplashInfo(SplashInfo splashInfo){
                                // Runs the parent handling before starting the download.
                                super.onSuccess(splashInfo);
                                downloadSplash(splashInfo);
                            }

                        });
                    }

                });
    }
}
