/*
 * Base for the lottery presenters. setLotteryData stores the lottery's id, activity code and
 * status and shows it at once, choosing among the vote, crane and tag views that subclasses build.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.norvarex.keep.LiveOsManager;

public abstract class LotteryBasePresenter extends NorvarexAdsBasePresenter {
    private static final String VOTE_TYPE = "Vote";
    private String lotteryType;
    LotteryMsgBean lottery;
    protected String lotteryId;
    protected String activityCode;

    LotteryBasePresenter(LiveOsManager manager) {
        super(manager);
    }

    @Override
    public void bindData(Object data) {
        LotteryMsgBean lotteryMsgBean = (LotteryMsgBean) data;
        setLotteryData(lotteryMsgBean);
    }

    /**
     * showAd runs at the end of this method, so any subclass settings must be made before calling
     * it.
     */
    public void setLotteryData(LotteryMsgBean lottery) {
        this.lottery = lottery;
        this.lotteryId = lottery.msgId;
        this.activityCode = lottery.dg.weight.activityCode;
        this.lotteryType = lottery.status;
        showAd();
    }

    @Override
    void showAd() {
        // A "Vote" status shows the vote view and skips onPrepare. Otherwise dg.type 1 picks the
        // crane view and any other type the tag view, followed by the onPrepare hook. The three
        // stat calls run on every branch.
        if (TextUtils.equals(lotteryType, VOTE_TYPE)) {
            showVoteView();
        } else {
            if (lottery.dg.type == 1) {
                showCraneView();
            } else {
                showTagView();
            }
            onPrepare();
        }
        LiveOsManager.getStatUtil().trackShow(lotteryId, activityCode, "ffffffffffffffffffffffff", "", lotteryType);
        LiveOsManager.getStatUtil().trackWidgetShow(lotteryId, activityCode, "", "1", "", "");
        LiveOsManager.getStatUtil().trackWidgetExposure(lotteryId, activityCode, "", "1", "", "");
    }

    protected void onPrepare() {
    }

    protected abstract void showTagView();

    protected abstract void showCraneView();

    protected abstract void showVoteView();
}
