/*
 * Shows a lottery that has ended, using the base presenter's dispatch on status and dg.type. Vote
 * lotteries get a closable winner list, and crane lotteries are handed to a new LotteryPresenter.
 * Other lotteries show either a finished tag or a result view depending on resultState, and the
 * two views can replace each other. Title, subtitle, state and close delay must be set before
 * setLotteryData, which shows the view at once.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryResultView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryTagView;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryWinnerList;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.keep.LiveOsManager;

public class LotteryResultPresenter extends LotteryBasePresenter {

    public static final String DEFAULT_TITLE = "抽奖活动已结束";
    public static final String DEFAULT_SUBTITLE = "请查看抽奖名单";

    /**
     * STATE_ALREADY_JOINED opens the result view directly. STATE_NOT_JOINED and the default 0 show
     * the finished tag first.
     */
    public static final int STATE_NOT_JOINED = 1;
    static final int STATE_ALREADY_JOINED = 2;

    private String title = DEFAULT_TITLE;
    private String subtitle = DEFAULT_SUBTITLE;
    private int resultState = 0;
    /**
     * Passed to the finished tag view through setCloseBtnTime; disableCloseDelay sets it to 0.
     */
    private int closeBtnTime = 5000;

    public LotteryResultPresenter(LiveOsManager manager) {
        super(manager);
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    @Override
    protected void showCraneView() {
        // Crane lotteries go through LotteryPresenter with the same data instead of getting a
        // result view.
        LotteryPresenter lotteryPresenter = new LotteryPresenter(manager);
        lotteryPresenter.setLotteryData(lottery);
    }

    @Override
    protected void showTagView() {
        if (resultState == STATE_ALREADY_JOINED) {
            showResultView();
        } else {
            showAlreadyFinishedTag();
        }
    }

    @Override
    protected void showVoteView() {
        // lottery.winners is bound as given, and closing the list removes it.
        if (lottery != null) {
            LotteryWinnerList winnerList = new LotteryWinnerList(context);
            winnerList.setLocationHelper(locationHelper);
            winnerList.bindData(lottery.winners);
            winnerList.setLocation(getLocationValue());
            winnerList.setAdsController(new LiveAdsControllerImpl() {
                @Override
                public void onClose() {
                    removeView(lotteryId);
                }
            });
            addView(lotteryId, winnerList);
        }
    }

    void setTexts(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    void disableCloseDelay() {
        closeBtnTime = 0;
    }

    /**
     * A click replaces the finished tag with the result view under the same id, and closing the
     * result view brings the tag back. The user can switch between the two until the tag itself is
     * closed.
     */
    private void showAlreadyFinishedTag() {
        LotteryTagView tagView = new LotteryTagView(context);
        tagView.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                removeView(lotteryId);
            }

            @Override
            public void onClick(String adsUrl) {
                removeView(lotteryId);
                showResultView();
            }
        });
        tagView.setLocationHelper(locationHelper);
        tagView.alreadyFinish(title, subtitle);
        tagView.setCloseBtnTime(closeBtnTime);
        tagView.bindData(lottery);
        tagView.setLocation(getLocationValue());
        addView(lotteryId, tagView);
    }

    private void showResultView() {
        LotteryResultView resultView = new LotteryResultView(context);
        resultView.setLocationHelper(locationHelper);
        resultView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                removeView(lotteryId);
                showAlreadyFinishedTag();
            }
        });
        resultView.bindData(lottery);
        resultView.setLocation(getLocationValue());
        addView(lotteryId, resultView);
    }
}
