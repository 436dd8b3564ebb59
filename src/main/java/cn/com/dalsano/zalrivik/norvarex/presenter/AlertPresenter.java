/*
 * Shows a lottery AlertView and hides it again through a HandlerMessageController set to a 4000 ms
 * interval. bindData feeds setLotteryMsg, which removes any current alert and derives the view key
 * "alert" + msgId. showAd adds a new AlertView under that key and starts the handler, and the
 * handler's message calls hideAlert. The shown flag keeps add and remove paired.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.AlertView;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

public class AlertPresenter extends NorvarexAdsBasePresenter {

    private static final String KEY_PREFIX = "alert";
    private LotteryMsgBean lotteryMsg;
    private boolean shown = false;
    private String viewKey;

    private HandlerMessageController handler = new HandlerMessageController();

    @Override
    public void bindData(Object mlmsg) {
        setLotteryMsg((LotteryMsgBean) mlmsg);
    }

    AlertPresenter(LiveOsManager manager) {
        super(manager);
        handler.setIntervalMillis(4000L);
        handler.sendEmptyMessage(0);
        handler.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                hideAlert();
            }
        });
    }

    public void setLotteryMsg(LotteryMsgBean lotteryMsg) {
        hideAlert();
        this.lotteryMsg = lotteryMsg;
        // Needs a non-null message; otherwise msgId access throws NullPointerException.
        this.viewKey = KEY_PREFIX + this.lotteryMsg.msgId;
    }

    @Override
    void showAd() {
        // Clearing first means a new view is added only if the old one was removed; if removal
        // threw, shown stays true and nothing is added.
        hideAlert();
        if (!shown) {
            AlertView alertView = new AlertView(context);
            alertView.setDiffTime(locationHelper.startTime);
            alertView.bindData(lotteryMsg);
            addView(viewKey, alertView);
            handler.start();
            shown = true;
        }
    }

    /**
     * Failures are logged and reported rather than rethrown, and shown then keeps its old value.
     */
    void hideAlert() {
        try {
            if (shown) {
                removeView(viewKey);
                handler.stop();
                shown = false;
            }
        } catch (Exception e) {
            NorvarexLog.logError("删除error");
            LiveOsManager.sLivePlatform.getReport().report(getClass().getSimpleName(), e);
        }

    }
}
