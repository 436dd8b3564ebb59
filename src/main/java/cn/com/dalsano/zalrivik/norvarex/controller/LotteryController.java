/*
 * Loads lottery data for the current platform user, shows it, and sends vote-count and
 * participation requests. loadData sends a GET built from LiveOsManager's local model. The body is
 * either a CDN pointer whose URLs are fetched one by one or the lottery list itself, and both
 * reach showLotteryMessages. There, on the UI thread, each entry whose closed flag is set goes to
 * presentLottery, which picks LotteryResultPresenter for finished entries and LotteryPresenter
 * otherwise, and then the add listener is told "lottery" is done.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryVoteResultBean;
import cn.com.dalsano.zalrivik.norvarex.listener.IAddToNorvarexViewListener;
import cn.com.dalsano.zalrivik.norvarex.presenter.LotteryPresenter;
import cn.com.dalsano.zalrivik.norvarex.presenter.LotteryResultPresenter;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseCdnUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.norvarex.common.exception.IException;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.RequestFactory;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the raw BaseLoadController type; the inherited loadListener is not used by this class.
 */
public class LotteryController extends BaseLoadController {

    private static final String TAG = LotteryController.class.getSimpleName();

    /**
     * Set through setVoteCountListener; when null, vote results are parsed and discarded.
     */
    private OnVoteCountGetListener voteCountListener;

    public void setAddListener(IAddToNorvarexViewListener addListener) {
        this.addListener = addListener;
    }

    /**
     * Receives addFinish("lottery") after a non-empty list has been shown; with an empty list it
     * is not called.
     */
    private IAddToNorvarexViewListener addListener;

    /**
     * Supplies the platform user and platform ids for loadData and is passed to every presenter
     * this controller creates.
     */
    private LiveOsManager liveOsManager;


    public LotteryController(LiveOsManager liveOsManager) {
        this.liveOsManager = liveOsManager;
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // getLocalModel is read on each call, so the ids reflect its state when loadData runs.
        params.put("platformUserId", liveOsManager.getLocalModel().getPlatformUserId());
        params.put("platformId", liveOsManager.getLocalModel().getPlatformId());
        params.put("q", "android");
        params.put("cdn", "1");
        Request request = HttpRequest.get("http://liveapi.example/api/v1/lottery/platform", params);
        LiveOsManager.sLivePlatform.getLogger().log(TAG, "lottery request url = " + request.url);
        request.setPlatformInfo(LiveOsManager.sLivePlatform.getPlatformInfo());
        // Three retries apply to this request only; CDN follow-ups, vote and participation
        // requests set none.
        request.setRetryCount(3);
        connect(request, new IRequestHandler.RequestHandlerAdapter() {

            @Override
            public void requestFinish(Request request, IResponse response) {
                if (response.isSuccess()) {
                    String lotteryResponse = response.getBodyString();
                    handleLotteryResponse(lotteryResponse);
                }else{
                    // A failed response is reported through requestError with an IException
                    // instead of being dropped.
                    requestError(request, new IException("get ads error"));
                }
            }
        });

    }

    /**
     * @param voteId
     */
    public void requestVoteCount(String voteId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "lottery");
        Request voteRequest = HttpRequest.get("http://liveapi.example/api/v1/plat_tags/vote/" + voteId, params);
        connect(voteRequest, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, IResponse response) {
                // Only successful responses reach handleVoteResult; failures produce no listener
                // call.
                if (response.isSuccess()) {
                    String result = response.getBodyString();
                    handleVoteResult(result);
                }
            }

        });
    }


    public void participateInLottery(Context context, String lotteryId, String lotteryType, int voteOptionIdx) {
        // Index 0 of the stored user info is sent as participantId and index 1 as participantName,
        // so the array must have at least two entries.
        String[] userInfo = PreferenceUserUtil.getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("participantId", userInfo[0]);
        params.put("participantName", userInfo[1]);
        params.put("type", lotteryType);
        params.put("optionIdx", String.valueOf(voteOptionIdx));

        HttpRequest participateRequest = HttpRequest.post("http://liveapi.example/api/v1/lottery/" + lotteryId + "/participate", params);
        // Runs on a fresh connection rather than the controller's own, so destroy's abortAll does
        // not cancel it; the callback only logs the response, successful or not.
        RequestFactory.createConnect(RequestFactory.HttpPlugin.OK_HTTP, LiveOsManager.sLivePlatform).connect(participateRequest, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, IResponse response) {
                NorvarexLog.e("参与抽奖成功" + response);
            }
        });
    }

    public void participateInLotteryDefault(Context context, String lotteryId) {
        // Defaults to a null type and option index -1, which String.valueOf sends as "-1".
        participateInLottery(context, lotteryId, null, -1);
    }

    public void setVoteCountListener(OnVoteCountGetListener voteListener) {
        this.voteCountListener = voteListener;
    }


    /**
     * 解析抽奖结果
     *
     * @param lotteryResponse
     */
    private void handleLotteryResponse(String lotteryResponse) {
        // A CDN response is expanded into URLs, and each fetched body is shown separately, so
        // addFinish can fire once per URL.
        if (ParseCdnUtil.isCdn(lotteryResponse)) {
            List<String> urls = ParseCdnUtil.parseCdnUrls(lotteryResponse);
            loadLotteryUrls(urls);
        } else {
            showLotteryMessages(lotteryResponse);
        }
    }

    private void loadLotteryUrls(List<String> urls) {
        for (String url : urls) {
            Request lotteryRequest = HttpRequest.get(url);
            connect(lotteryRequest, new IRequestHandler.RequestHandlerAdapter() {
                @Override
                public void requestFinish(Request request, IResponse response) {
                    if (response.isSuccess()) {
                        String special = response.getBodyString();
                        showLotteryMessages(special);
                    }
                }
            });
        }
    }


    private void showLotteryMessages(final String special) {

        // Parsing runs on the calling thread; only a non-empty list is posted to the UI thread.
        final List<LotteryMsgBean> lotteryMsgs = ParseLotteryUtil.parseLotteryMsgList(special);
        if (lotteryMsgs.size() > 0) {
            NorvarexUIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (LotteryMsgBean lotteryMsgs : lotteryMsgs) {
                        // Only entries flagged closed are presented; the rest are skipped, but
                        // addFinish still fires.
                        if (lotteryMsgs.closed) {
                            presentLottery(lotteryMsgs);
                        }
                    }
                    if (addListener != null) {
                        addListener.addFinish("lottery");
                    }

                }
            });
        }
    }

    private void handleVoteResult(String result) {
        // Parsed on the calling thread, then handed to the listener on the UI thread as the parser
        // returned it.
        final LotteryVoteResultBean resultBean = ParseLotteryUtil.parseVoteResult(result);
        if (voteCountListener != null) {
            NorvarexUIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    voteCountListener.onVoteCount(resultBean);
                }
            });
        }
    }

    private void presentLottery(final LotteryMsgBean lotteryMsgs) {
        // Finished entries get the result presenter; others get a LotteryPresenter fed with the
        // entry.
        if (lotteryMsgs.finished) {
            presentLotteryResult(lotteryMsgs);
        } else {
            LotteryPresenter presenter = new LotteryPresenter(liveOsManager);
            presenter.setLotteryData(lotteryMsgs);
        }
    }

    private void presentLotteryResult(LotteryMsgBean lotteryMsgs) {
        LotteryResultPresenter resultPresenter = new LotteryResultPresenter(liveOsManager);
        resultPresenter.setResultState(1);
        resultPresenter.setLotteryData(lotteryMsgs);
    }


    /**
     * Callback for requestVoteCount results, invoked on the UI thread.
     */
    public interface OnVoteCountGetListener {
        void onVoteCount(LotteryVoteResultBean resultBean);
    }

}
