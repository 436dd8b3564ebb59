/*
 * Receives the list of winners once a lottery draw completes.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;

import java.util.List;

public interface LotteryCompletedListener {
    void onLotteryCompleted(List<LotteryWinnerBean> winnerList);
}
