package tv.douyu.control.manager.videoadvertise;


import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.module.base.model.AdvertiseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;

/**
 * Cache of the room video ads. A cached ad is the file "adid_offts_1.cv" in the cache dir (a
 * download in progress is "adid_offts_0.cv"); its name is recorded per ad id.
 */
public class AdMediaPlayManager {
    private static AdMediaPlayManager instance;
    private static final String CACHE_SUFFIX = ".cv";
    private SharedPreferences cacheNames;

    public static synchronized AdMediaPlayManager getInstance() {
        if (instance == null) {
            instance = new AdMediaPlayManager();
        }
        return instance;
    }

    public void init(android.app.Application application) {
        cacheNames = application.getSharedPreferences("ad_media_cache", Context.MODE_PRIVATE);
        new File(getCacheDir(application)).mkdirs();
    }

    /** Drops the files of downloads that did not finish (the "_0" names). */
    public void refreshAd(android.app.Application application) {
        File[] files = new File(getCacheDir(application)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith("_0" + CACHE_SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    /** Cancels the single download downloadVideo started. */
    public void release() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /** The cached file name of the ad ("adid_offts_1.cv"), or null when it is not cached. */
    public String getCacheFileName(String adId) {
        return cacheNames == null || adId == null ? null : cacheNames.getString(adId, null);
    }

    public String getCacheDir(android.content.Context context) {
        return new File(context.getApplicationContext().getCacheDir(), "ad_media").getAbsolutePath();
    }

    /** Downloads one ad video into the cache; the callback gets the cached file name. */
    public void downloadVideo(android.content.Context context, String url, final String adId, String offts, final tv.douyu.control.manager.videoadvertise.AdMediaPlayManager.AdCallBack adCallBack) {
        final String name = adId + "_" + offts + "_1";
        OkHttpUtils.get().url(url).tag(this).build().execute(new FileCallBack(getCacheDir(context), name + CACHE_SUFFIX) {
            @Override
            public void onError(Call call, Exception e) {
                if (adCallBack != null) {
                    adCallBack.onFailure();
                }
            }

            @Override
            public void onResponse(File response) {
                saveCacheName(name);
                if (adCallBack != null) {
                    adCallBack.onSuccess(name + CACHE_SUFFIX);
                }
            }
        });
    }

    /** Deletes the cached videos of ads no longer in the list (or of an older version, offts). */
    public void syncCache(android.content.Context context, java.util.List<com.evmeto.module.base.model.AdvertiseBean> ads) {
        Set<String> current = new HashSet<>();
        if (ads != null) {
            for (AdvertiseBean ad : ads) {
                current.add(ad.getId() + "_" + ad.getOffts() + "_1" + CACHE_SUFFIX);
            }
        }
        File[] files = new File(getCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith("_1" + CACHE_SUFFIX) && !current.contains(file.getName())) {
                    file.delete();
                    if (file.getName().equals(getCacheFileName(file.getName().substring(0, file.getName().indexOf('_'))))) {
                        cacheNames.edit().remove(file.getName().substring(0, file.getName().indexOf('_'))).apply();
                    }
                }
            }
        }
    }

    /** A random delay in [0, max) seconds, so clients do not all start caching at once. */
    public int getRandomDelay(int max) {
        return max > 0 ? new Random().nextInt(max) : 0;
    }

    /** Records a finished download ("adid_offts_1") as the cached file of its ad. */
    public void saveCacheName(String name) {
        if (cacheNames != null && !TextUtils.isEmpty(name) && name.indexOf('_') > 0) {
            cacheNames.edit().putString(name.substring(0, name.indexOf('_')), name + CACHE_SUFFIX).apply();
        }
    }

    /** Whether now lies in [start, end) ("HH:mm"); a range past midnight, e.g. 23:00-07:00, wraps. */
    public boolean isInTimeRange(String startTime, String endTime) {
        int start = minutes(startTime), end = minutes(endTime);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start < 0 || end < 0) {
            return false;
        }
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm == null ? new String[0] : hhmm.split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public interface AdCallBack {
        void onSuccess(String fileName);

        void onFailure();
    }
}
