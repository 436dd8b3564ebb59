/*
 * Fetches plat-tag vote data in two ways. requestVote gets one tag's vote and forwards the body to
 * the LiveOsHandler as a Message with what 202, so the handler processes it on its own looper
 * thread. loadData asks for a vote index using the platform and user ids given through the
 * setters. onCdnResponse then either fetches every URL listed in a CDN-style body and hands each
 * body to loadListener, or hands the index body itself to loadListener.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.presenter.LiveOsHandler;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseCdnUtil;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.HashMap;
import java.util.List;

public class P2pVoteController extends BaseLoadController<String> {
    private static String logTag = P2pVoteController.class.getSimpleName();

    private LiveOsHandler handler;
    private String platformId;
    private String platformUserId;

    public P2pVoteController() {
    }

    /**
     * Only this constructor sets the handler; without it requestVote's results are discarded.
     */
    public P2pVoteController(LiveOsHandler handler) {
        this.handler = handler;
    }


    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public void requestVote(String tagId) {
        HttpRequest request = HttpRequest.get("http://api.live.example/api/v1/plat_tags/vote/" + tagId);
        connect(request, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request tRequest, IResponse tIResponse) {
                // With no handler the response is dropped before its body is read.
                if (handler == null) {
                    return;
                }
                String result = tIResponse.getBodyString();
                if (!tIResponse.isSuccess() || result == null) {
                    return;
                }
                // Message.obtain takes a pooled message; the handler receives the raw body string
                // as obj.
                Message message = Message.obtain();
                message.obj = result;
                message.what = 202;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // If the setters were not called these values are null and go into the map as null.
        params.put("platformId", platformId);
        params.put("platformUserId", platformUserId);
        params.put("q", "android");
        HttpRequest request =
                HttpRequest.get("http://api.live.example/api/v1/plat_tags/vote_cdn", params);
        request.setRetryCount(3);
        connect(request,
                new IRequestHandler.RequestHandlerAdapter() {
                    @Override
                    public void requestFinish(Request tRequest, IResponse tIResponse) {
                        String result = tIResponse.getBodyString();
                        if (!tIResponse.isSuccess() || result == null) {
                            return;
                        }
                        onCdnResponse(result);
                    }
                });
    }


    private void onCdnResponse(String result) {
        // For a CDN-style body loadSuccess fires once per successful URL; otherwise the body
        // itself goes to loadSuccess once.
        if (ParseCdnUtil.isCdn(result)) {
            List<String> voteUrl = ParseCdnUtil.parseCdnUrls(result);
            requestVoteUrls(voteUrl);
            return;
        }

        if (loadListener != null) {
            loadListener.loadSuccess(result);
        }
    }

    private void requestVoteUrls(List<String> urls) {
        for (String url : urls) {
            Request request = HttpRequest.get(url);
            // Reporting is attached only to these per-URL requests, which get no retry count, so a
            // failed URL is simply skipped.
            request.setReport(LiveOsManager.sLivePlatform.getReport());
            connect(request,
                    new IRequestHandler.RequestHandlerAdapter() {
                        @Override
                        public void requestFinish(Request request, IResponse response) {
                            if (response.isSuccess()) {
                                String r = response.getBodyString();
                                NorvarexLog.e(" request vote response : " + r);

                                if (loadListener != null) {
                                    loadListener.loadSuccess(r);
                                }
                            }
                        }
                    });
        }
    }


}
