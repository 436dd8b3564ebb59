/*
 * Loads live missions for the current platform user and shows the finished ones, and separately
 * sends praise and loads praise counts for a mission. loadData issues the mission request.
 * onMissionResponse then either treats the body as a CDN index and fetches every listed URL
 * through fetchUrls, or parses the body directly; both paths end in parseMissions on the UI
 * thread. loadPraiseNum parses the praise option list on the response thread and hands it to the
 * LoadPraiseNumResponse set by setPraiseNumResponse, which is read at delivery time.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import cn.com.dalsano.zalrivik.norvarex.domain.MissionMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseNumBean;
import cn.com.dalsano.zalrivik.norvarex.listener.IAddToNorvarexViewListener;
import cn.com.dalsano.zalrivik.norvarex.presenter.MissionPresenter;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseCdnUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseMissionUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParsePraiseUtil;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionController extends BaseLoadController {
    private static final String logTag = MissionController.class.getSimpleName();

    /**
     * Told with the tag "mission" after each non-empty parsed mission list has been handled; may
     * be null.
     */
    private IAddToNorvarexViewListener addViewListener;
    /**
     * Supplies the platform and user ids for loadData and is passed to every MissionPresenter;
     * only the second constructor sets it, and loadData uses it without a null check.
     */
    private LiveOsManager liveOsManager;

    private LoadPraiseNumResponse praiseNumResponse;

    public MissionController() {
    }

    public MissionController(LiveOsManager liveOsManager) {
        this.liveOsManager = liveOsManager;
    }

    public void setAddToNorvarexViewListener(IAddToNorvarexViewListener listener) {
        this.addViewListener = listener;
    }

    @Override
    public void loadData() {
        // Fetches the mission list with up to three retries; a failed response is dropped and no
        // listener hears about it.
        HashMap<String, String> params = new HashMap<>();
        params.put("platformId", liveOsManager.getLocalModel().getPlatformId());
        params.put("platformUserId", liveOsManager.getLocalModel().getPlatformUserId());
        params.put("q", "android");
        params.put("cdn", "1");

        Request request =
                HttpRequest.get("http://api.live.example/api/v1/mission", params);
        LiveOsManager.sLivePlatform.getLogger().log(logTag, "mission request url = " + request.url);
        request.setReport(LiveOsManager.sLivePlatform.getReport());
        request.setRetryCount(3);
        connect(request,
                new IRequestHandler.RequestHandlerAdapter() {
                    @Override
                    public void requestFinish(Request request, IResponse response) {
                        if (response.isSuccess()) {
                            onMissionResponse(response.getBodyString());
                        }
                    }
                });
    }

    /**
     * 发送点赞等
     */
    public void sendPraise(String missionId, int multiple, String action, int optionIdx) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Praise"); //固定Praise
        params.put("multiple", multiple + "");  //点赞倍率
        params.put("action", action);
        params.put("optionIdx", optionIdx + "");

        Request request = HttpRequest.post("http://api.live.example/api/v1/mission/" + missionId, params);
        // Passing no handler makes the praise fire-and-forget: neither success nor failure comes
        // back to the caller.
        connect(request, null);
    }


    public void setPraiseNumResponse(LoadPraiseNumResponse loadPraiseNumResponse) {
        this.praiseNumResponse = loadPraiseNumResponse;
    }

    /**
     * 点赞任务相关信息详情
     */
    public void loadPraiseNum(String missionId) {

        // The type is fixed to Praise in the query; the request retries up to three times and
        // failures are ignored.
        Request request =
                HttpRequest.get("http://api.live.example/api/v1/mission/" + missionId + "/num?type=Praise");
        request.setRetryCount(3);
        connect(request,
                new IRequestHandler.RequestHandlerAdapter() {
                    @Override
                    public void requestFinish(Request tRequest, IResponse tIResponse) {
                        if (tIResponse.isSuccess()) {
                            String result = tIResponse.getBodyString();
                            try {
                                JSONObject object = new JSONObject(result);
                                // A missing praiseOption array reaches the parser as null; a null
                                // or empty result ends here without calling the listener.
                                final List<PraiseNumBean> praises = ParsePraiseUtil.parsePraiseNumList(object.optJSONArray("praiseOption"));
                                if (praises == null || praises.isEmpty()) {
                                    return;
                                }
                                // praiseNumResponse is read inside run on the UI thread, so
                                // whichever listener is set at that moment receives the list, or
                                // nobody if it is null.
                                NorvarexUIUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (praiseNumResponse != null) {
                                            praiseNumResponse.onPraiseNumLoaded(praises);
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                // Malformed JSON is only reported; the listener is not called.
                                LiveOsManager.sLivePlatform.getReport().report(logTag, e);
                            }
                        }
                    }
                });
    }

    private void onMissionResponse(String result) {
        // A CDN-style body carries URLs rather than missions; each URL is fetched and parsed on
        // its own, so with two URLs parseMissions can run twice.
        if (ParseCdnUtil.isCdn(result)) {
            List<String> missionUrls = ParseCdnUtil.parseCdnUrls(result);
            fetchUrls(missionUrls);
            return;
        }

        // A direct body is parsed and presented on the UI thread, the same as bodies reached
        // through fetchUrls.
        NorvarexUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                parseMissions(result);
            }
        });

    }

    private void fetchUrls(List<String> urls) {
        for (String url : urls) {
            // Each URL gets its own request with no retry count set here; a failed URL is skipped
            // without affecting the others.
            Request request = HttpRequest.get(url);
            connect(request,
                    new IRequestHandler.RequestHandlerAdapter() {
                        @Override
                        public void requestFinish(Request request, IResponse response) {
                            if (response.isSuccess()) {
                                final String result = response.getBodyString();

                                NorvarexUIUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseMissions(result);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private void parseMissions(String content) {
        List<MissionMsgBean> missions = ParseMissionUtil.parseMissionMsgList(content);
        // An unparsable or empty list returns before addViewListener is told, so addFinish fires
        // whenever at least one mission was parsed, even if none was finished.
        if (missions == null || missions.isEmpty()) {
            return;
        }

        for (MissionMsgBean missionMsgBean : missions) {
            // Only missions flagged finished are shown, each through its own new MissionPresenter
            // that the controller does not keep.
            if (missionMsgBean.finished) {
                this.presentMission(missionMsgBean);
            }
        }
        if (null != addViewListener) {
            addViewListener.addFinish("mission");
        }
    }

    private void presentMission(MissionMsgBean missionMsgBean) {
        final MissionPresenter presenter = new MissionPresenter(liveOsManager);
        presenter.bindMission(missionMsgBean);
        presenter.showAd();
    }

    /**
     * Callback for loadPraiseNum, invoked on the UI thread and only with a non-empty list.
     */
    public interface LoadPraiseNumResponse {
        void onPraiseNumLoaded(List<PraiseNumBean> praiseNumBeans);
    }

}
