/*
 * Acts as an image-load result that, once an image loads, wakes a waiting callback with its id and
 * records one exposure for the stat id. The constructor that takes a callback enables this work;
 * the no-arg one leaves every load event a no-op. A shared preference store marks which stat ids
 * have been reported, so later successful loads for the same id only log. removeStat and
 * clearAllStats empty that store so that exposure is reported again.
 */
package cn.com.dalsano.zalrivik.norvarex.drawable;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.listener.IRunnableCallback;
import cn.com.norvarex.common.image.IImageLoaderResult;
import cn.com.norvarex.common.image.IImageView;
import cn.com.norvarex.common.image.NorvarexBitmapInfo;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexPreferenceHelper;
import cn.com.norvarex.keep.LiveOsManager;

import java.lang.ref.WeakReference;

public class LiveImageDownloadResultImpl implements IImageLoaderResult {
    /**
     * Held weakly so this result does not keep the callback alive; once it is collected,
     * onLoadSuccess skips both the callback and the stat report.
     */
    private WeakReference<IRunnableCallback> callbackRef;


    /**
     * Set by the caller before the load finishes; it is passed unchanged to callback.callback, and
     * it stays 0 if never set.
     */
    public int callbackId;
    private boolean hasCallback;
    private boolean extraStatEnabled;
    private String statId;
    private String statType;
    /**
     * Name of the preference store whose entries map each reported statId to its statType.
     */
    private static final String CACHE_KEY = "cacheCat12";

    /**
     * With hasCallback false, onLoadSuccess does nothing at all.
     */
    public LiveImageDownloadResultImpl() {
        hasCallback = false;
        extraStatEnabled = false;
        statId = "";
        statType = "";
    }

    public LiveImageDownloadResultImpl(String statId, String statType, IRunnableCallback callback) {
        hasCallback = true;
        callbackRef = new WeakReference<>(callback);
        extraStatEnabled = false;
        this.statId = statId;
        this.statType = statType;
    }

    /**
     * Has to be called before the load succeeds; the extra event is sent only alongside the first
     * exposure for a stat id.
     */
    public void enableExtraStat() {
        this.extraStatEnabled = true;
    }

    @Override
    public void onLoadSuccess(@Nullable WeakReference<? extends IImageView> weakReference, String url, @Nullable NorvarexBitmapInfo norvarexBitmapInfo) {
        IRunnableCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (hasCallback && callback != null) {
            callback.callback(callbackId);
            /**
             * 加入缓存 防止上报多次 cat12统计
             */
            Context context = LiveOsManager.sLivePlatform.getContext();
            // A first success for statId stores the id and reports; a second success for the same
            // id only logs, until removeStat or clearAllStats removes the entry.
            boolean hasStat = NorvarexPreferenceHelper.contains(context, CACHE_KEY, statId);
            if (hasStat) {
                NorvarexLog.e(statId + "小白点 has already stat cat12");
            } else {
                NorvarexPreferenceHelper.put(context, CACHE_KEY, statId, statType);
                NorvarexLog.e(statId + " expore stat cat12");
                LiveOsManager.getStatUtil().reportExposure(statId, statType, "", "", "", "");
                if (extraStatEnabled) {
                    LiveOsManager.getStatUtil().reportEvent(statId, statType, "ffffffffffffffffffffffff", "", "");
                }
            }
        }


    }

    @Override
    public void onLoadFailed(@Nullable WeakReference<? extends IImageView> weakReference, String url, @Nullable Exception e) {

    }

    /**
     * Does nothing for a null context or an empty id; once the id is removed, the next successful
     * load reports its exposure again.
     */
    public static void removeStat(Context context, String statId) {
        if (context != null && !TextUtils.isEmpty(statId)) {
            boolean hasStat = NorvarexPreferenceHelper.contains(context, CACHE_KEY, statId);
            if (hasStat) {
                NorvarexPreferenceHelper.remove(context, CACHE_KEY, new String[]{statId});
            }
        }
    }

    /**
     * Drops every recorded id, so every stat id reports again on its next successful load.
     */
    public static void clearAllStats() {
        NorvarexPreferenceHelper.clear(LiveOsManager.sLivePlatform.getContext(), CACHE_KEY);
    }
}
