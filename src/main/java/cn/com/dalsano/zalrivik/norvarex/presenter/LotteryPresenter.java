/*
 * Shows a running lottery as views added through the base presenter, and swaps them as the user
 * acts. Status and dg.type choose between a vote view, a crane tag that opens a doll machine, and
 * a tag that can turn into a lotterying view stored under a separate "lotteryingId" key. Clicks
 * with a non-empty URL open the alert prepared in onPrepare; other clicks move to the next view or
 * join the lottery through LotteryController.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl;
import cn.com.dalsano.zalrivik.norvarex.controller.LotteryController;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.dalsano.zalrivik.norvarex.listener.LotteryCompletedListener;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.CraneLotteryTagView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryDollMachineView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryTagView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryVoteView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryingView;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public class LotteryPresenter extends LotteryBasePresenter {
    /**
     * Set when the tag view reports onFinish, and read in the lotterying view's onFinish.
     */
    private boolean lotteryFinished;
    /**
     * Assigned in onPrepare, which the base class runs after showTagView or showCraneView but not
     * after showVoteView. The click and close callbacks of the tag and crane views use it.
     */
    private AlertPresenter alertPresenter;
    /**
     * Values of lottery.count read by showTagView: 0 shows the tag directly, and 1 decides by
     * time. Any other count adds no view.
     */
    public static final int STATE_TAG_VIEW = 0;
    public static final int STATE_TIMED_VIEW = 1;

    public LotteryPresenter(LiveOsManager manager) {
        super(manager);
    }

    @Override
    protected void showTagView() {
        int timedLotteryState = lottery.count;
        switch (timedLotteryState) {
            case STATE_TAG_VIEW:
                showLotteryTag();
                break;
            case STATE_TIMED_VIEW:
                showTimedLottery();
                break;
        }
    }

    @Override
    protected void showCraneView() {
        // The crane view is added under the plain lottery id, the same key the doll machine later
        // replaces it under.
        CraneLotteryTagView craneLotteryTagView = createCraneView();
        addView(lotteryId, craneLotteryTagView);
    }

    @Override
    protected void showVoteView() {
        LotteryVoteView lotteryVoteView = new LotteryVoteView(context);
        lotteryVoteView.setLocationHelper(locationHelper);
        lotteryVoteView.bindData(lottery);
        lotteryVoteView.setLocation(getLocationValue());
        lotteryVoteView.lotteryByTime(lottery.getRemainingMillis());
        addView(lotteryId, lotteryVoteView);
    }

    @Override
    protected void onPrepare() {
        // Runs only after the crane or tag view is shown, so the vote view has no alert presenter.
        alertPresenter = new AlertPresenter(manager);
        alertPresenter.setLotteryMsg(lottery);
    }

    private CraneLotteryTagView createCraneView() {
        CraneLotteryTagView craneLotteryTagView = new CraneLotteryTagView(context);
        craneLotteryTagView.setLocationHelper(locationHelper);
        craneLotteryTagView.bindData(lottery);
        craneLotteryTagView.setLocation(getLocationValue());
        craneLotteryTagView.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClick(String adsUrl) {
                // finished is re-read from preferences on every click, picking up the mark
                // LiveOsHandler sets when a crane lottery completes. A non-empty URL opens the
                // alert; an empty one replaces the crane with the doll machine under the same key.
                lottery.finished = PreferenceLotteryUtil.isLotteryComplete(context, lotteryId);
                if (!TextUtils.isEmpty(adsUrl)) {
                    alertPresenter.showAd();
                } else {
                    removeView(lotteryId);
                    showDollMachine();
                }
            }
        });
        return craneLotteryTagView;
    }

    private void showDollMachine() {
        LotteryDollMachineView view = createDollMachineView();
        addView(lotteryId, view);
    }

    private LotteryDollMachineView createDollMachineView() {
        LotteryDollMachineView view = new LotteryDollMachineView(context);
        view.setLocationHelper(locationHelper);
        view.setAdsController(new LiveAdsControllerImpl() {
            // Per-view flag, so the participation request is sent at most once per doll machine
            // however often it is clicked.
            private boolean participated;

            @Override
            public void onClick(String adsUrl) {
                if (!participated) {
                    LotteryController controller = new LotteryController(manager);
                    controller.participateInLotteryDefault(context, lotteryId);
                }
                participated = true;
            }

            @Override
            public void onClose() {
                removeView(lotteryId);
            }
        });
        view.setCompletedListener(new LotteryCompletedListener() {
            @Override
            public void onLotteryCompleted(List<LotteryWinnerBean> winners) {
                showWinners(winners);
            }
        });
        view.bindData(lottery);
        view.setLocation(getLocationValue());
        return view;
    }

    /**
     * Winners go to whatever view now carries the lottery id as its tag. If that view is missing
     * or is not a doll machine, they are dropped.
     */
    private void showWinners(List<LotteryWinnerBean> winners) {
        View view = manager.getRootView().findViewWithTag(lotteryId);
        addWinnersToView(winners, view);
    }

    private void addWinnersToView(List<LotteryWinnerBean> winners, View view) {
        if (view instanceof LotteryDollMachineView) {
            ((LotteryDollMachineView) view).addResult(winners);
        }
    }

    /**
     * Compares endTime minus serverTime with the device clock. When the difference is at most
     * currentTimeMillis the lotterying view is shown, otherwise the plain tag.
     */
    private void showTimedLottery() {
        long current = System.currentTimeMillis();
        long serverTime = lottery.serverTime;
        long endTime = lottery.endTime;
        if (endTime - serverTime <= current) {
            showLotteryingView();
        } else {
            showLotteryTag();
        }
    }

    private void showLotteryingView() {
        // Added under its own key, so it can be removed apart from any view under the plain id.
        // Closing it brings back the tag view, and clicking it joins the lottery.
        LotteryingView lotteryingView = new LotteryingView(context);
        lotteryingView.setAdsController(new LiveAdsControllerImpl() {

            @Override
            public void onFinish() {
                if (lotteryFinished) {
                }
            }

            @Override
            public void onClose() {
                LiveOsManager.getStatUtil().trackClose(lotteryId, "", "", "");
                removeLotteryingTag();
                showLotteryTag();
            }

            @Override
            public void onClick(String adsUrl) {
                LiveOsManager.getStatUtil().trackClick(lotteryId, "", "ffffffffffffffffffffffff", "", "");
                LotteryController controller = new LotteryController(manager);
                controller.participateInLotteryDefault(context, lotteryId);
            }
        });
        lotteryingView.setLocationHelper(locationHelper);
        lotteryingView.bindData(lottery);
        lotteryingView.setLocation(getLocationValue());
        addView("lotteryingId" + lotteryId, lotteryingView);
    }

    private void showLotteryTag() {
        LotteryTagView lotteryTagView = new LotteryTagView(context);
        lotteryTagView.setLocationHelper(locationHelper);
        // Closing hides the alert and removes both the lotterying view and the tag. A click with
        // no URL, or the tag's own finish, goes on to proceed.
        lotteryTagView.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                alertPresenter.hideAlert();
                removeLotteryingTag();
                removeView(lotteryId);
                LiveOsManager.getStatUtil().trackClose(lotteryId, "", "", "");
            }

            @Override
            public void onClick(String adsUrl) {
                if (!TextUtils.isEmpty(adsUrl)) {
                    alertPresenter.showAd();
                } else {
                    proceed();
                }
            }

            @Override
            public void onFinish() {
                lotteryFinished = true;
                proceed();
            }

            // Records a tag click, then replaces the tag with the lotterying view.
            private void proceed() {
                LiveOsManager.getStatUtil().trackTagClick(lotteryId, "", "", "");
                removeView(lotteryId);
                showLotteryingView();
            }
        });
        lotteryTagView.bindData(lottery);
        lotteryTagView.setLocation(getLocationValue());
        addView(lotteryId, lotteryTagView);
    }

    /**
     * Removal failures are reported instead of thrown, so the close paths go on to their next
     * step.
     */
    private void removeLotteryingTag() {
        try {
            removeView("lotteryingId" + lotteryId);
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(getClass().getSimpleName(), e);
        }
    }

}
