/*
 * Fetches ad tag data for the current video and hands it to the LoadSuccessListener inherited from
 * BaseLoadController. loadData sends a GET with the video id, player id and optional category from
 * LocationHelper. A non-empty body is either a CDN pointer, in which case each listed URL is
 * fetched separately, or the ad data itself. An empty body is reported through
 * WedgeListener.onEmpty, and destroy aborts pending requests through the base class and drops the
 * listener.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseCdnUtil;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.HashMap;
import java.util.List;

public class AdsController extends BaseLoadController<String> {
    private static final String TAG = AdsController.class.getSimpleName();
    private LocationHelper locationHelper;
    // 广告数据为空时通知
    private WedgeListener wedgeListener;

    public AdsController(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    @Override
    public void loadData() {
        String videoId = locationHelper.getVideoId();
        String playerID = locationHelper.getVideoUrl();
        // Both ids are required; if either is empty, no request is made and no listener is called.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(playerID)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("platformId", videoId);
        params.put("q", "android");
        params.put("platformUserId", playerID);
        params.put("cdn", "1");
        if (!TextUtils.isEmpty(locationHelper.playerName)) {
            params.put("cate", locationHelper.playerName);
        }
        Request request = HttpRequest.get("http://liveapi.example/api/v1/adsTags", params);
        LiveOsManager.sLivePlatform.getLogger().log(TAG, "adsController request url = " + request.url);
        // Three retries are set on this request and on each CDN follow-up.
        request.setRetryCount(3);
        request.setPlatformInfo(LiveOsManager.sLivePlatform.getPlatformInfo());
        connect(request, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, IResponse response) {
                if (response.isSuccess()) {
                    String responseStr = response.getBodyString();
                    // An empty body reaches onEmpty only when a WedgeListener is set; without one
                    // it falls into handleAdsResponse, whose non-empty check then drops it.
                    if (TextUtils.isEmpty(responseStr) && wedgeListener != null) {
                       wedgeListener.onEmpty();
                    } else {
                        handleAdsResponse(responseStr);
                    }
                }
            }
        });
    }

    /**
     * 解析返回值
     *
     * @param adsResponse
     */
    private void handleAdsResponse(String adsResponse) {
        // A CDN response is expanded into URLs and each yields its own loadSuccess call, so one
        // loadData can produce several results; a direct body is delivered on the thread that ran
        // requestFinish.
        if (ParseCdnUtil.isCdn(adsResponse)) {
            List<String> urls = ParseCdnUtil.parseCdnUrls(adsResponse);
            loadAdsUrls(urls);
        } else {
            if (loadListener != null&&!TextUtils.isEmpty(adsResponse)) {
                loadListener.loadSuccess(adsResponse);
            }
        }
    }

    private void loadAdsUrls(List<String> urls) {
        for (String url : urls) {
            final Request request = HttpRequest.get(url);
            request.setRetryCount(3);
            request.setPlatformInfo(LiveOsManager.sLivePlatform.getPlatformInfo());
            connect(request, new IRequestHandler.RequestHandlerAdapter() {
                @Override
                public void requestFinish(Request request, IResponse response) {
                    if (response.isSuccess()) {
                        final String responseStr = response.getBodyString();
                        // Bodies fetched from CDN URLs are posted to the UI thread, and the
                        // listener is read only there.
                        NorvarexUIUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadListener != null&&!TextUtils.isEmpty(responseStr)) {
                                    loadListener.loadSuccess(responseStr);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the listener after aborting means any runnable already posted to the UI thread
        // finds it null and drops its result.
        loadListener = null;
    }
}
