/*
 * Stacks a winner list with a result line pinned at top centre, both filled from one lottery
 * message by bindData. The list gets its own controller whose onClose forwards to the listener set
 * here, so closing reaches the caller only through setOnCloseListener. The location helper is
 * shared with the list. setLocation hides the whole view at location 0 when the helper asks to
 * hide in vertical.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.List;

/**
 * The outcome of a drawn lottery the user took part in: a line that says whether the signed-in
 * user is among the winners, over the winner list. Closing the list tells the close listener.
 */
public class LotteryResultView extends NorvarexAdsBaseView<LotteryMsgBean> {
    private final TextView resultText;
    private final LotteryWinnerList winnerList;
    private OnCloseListener closeListener;

    public LotteryResultView(Context context) {
        super(context);
        winnerList = new LotteryWinnerList(context);
        // closeListener is read when the close happens, so a listener set after construction still
        // gets the call.
        winnerList.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // The list is added first and the text second, so the result line draws over the list.
        addView(winnerList);
        resultText = new TextView(context);
        resultText.setTextColor(Color.WHITE);
        resultText.setTextSize(14);
        resultText.setBackgroundColor(0xcc000000);
        int pad = NorvarexUIUtil.dip2px(context, 6);
        resultText.setPadding(pad, pad, pad, pad);
        addView(resultText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void setLocationHelper(LocationHelper locationHelper) {
        super.setLocationHelper(locationHelper);
        // Forwarded so the list and this view use the same helper.
        winnerList.setLocationHelper(locationHelper);
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        if (data == null) {
            return;
        }
        // The result line and the list use the same winners; a null winners list gives the no-win
        // line.
        resultText.setText(isWinner(getContext(), data.winners) ? "恭喜你中奖了" : "很遗憾，你没有中奖");
        winnerList.bindData(data.winners);
    }

    /** Whether the signed-in user's id is among the winners. */
    public static boolean isWinner(Context context, List<LotteryWinnerBean> winners) {
        // Takes element 0 of the stored user info as the user id. When it is empty, nobody counts
        // as a winner.
        String userId = PreferenceUserUtil.getUserInfo(context)[0];
        if (winners == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        for (LotteryWinnerBean winner : winners) {
            // TextUtils.equals accepts a null winner id without throwing.
            if (TextUtils.equals(winner.userId, userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLocation(int location) {
        // mLocationHelper comes from the base class and must be non-null by the time this is
        // called.
        setVisibility(mLocationHelper.isHideInVertical() && location == 0 ? GONE : VISIBLE);
    }
}
