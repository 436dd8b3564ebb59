/*
 * Rebuilds a vertical card whenever its data changes: the title, one text row per option, then the
 * time line. Whether rows take taps or show counts depends on a per-lottery flag read through
 * PreferenceLotteryUtil by msgId. The countdown is started separately by lotteryByTime and does
 * not depend on bindData. bindData needs a message carrying dg.vote, and voting needs bindData to
 * have set the lottery first.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.controller.LotteryController;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.List;

/**
 * A lottery entered by voting: the vote's title, one row per option and a countdown to the draw.
 * Voting for an option enters the lottery with that option's index (once per lottery, remembered
 * under the lottery id); afterwards the rows show the counts, refreshed by updateVoteList.
 */
public class LotteryVoteView extends NorvarexAdsBaseView<LotteryMsgBean> {
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView timeView;
    /**
     * The last accepted message. It is null until bindData accepts one, and while null hasVoted
     * reports false.
     */
    private LotteryMsgBean lottery;
    /**
     * Either the vote's options from bindData or the latest list from updateVoteList.
     */
    private List<QoptionsBean> options;
    private TimeCountUtil countDown;

    public LotteryVoteView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xcc000000);
        int pad = NorvarexUIUtil.dip2px(context, 8);
        container.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        timeView = new TextView(context);
        timeView.setTextColor(0xffeda123);
        // Fixed 200dp width. Only the container is added here; its children come from showRows.
        addView(container, new LayoutParams(NorvarexUIUtil.dip2px(context, 200), LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        // A message without a vote is ignored and the previous content stays.
        if (data == null || data.dg == null || data.dg.vote == null) {
            return;
        }
        lottery = data;
        titleView.setText(data.dg.vote.title);
        options = data.dg.vote.options;
        showRows(hasVoted());
    }

    /** Counts down to the draw, in ms; at zero the time line says the draw is on. */
    public void lotteryByTime(long millis) {
        // Cancels any earlier timer so two countdowns never write the time line.
        if (countDown != null) {
            countDown.cancel();
        }
        // Zero or less skips the timer and shows the drawing text at once.
        if (millis <= 0) {
            timeView.setText("开奖中");
            return;
        }
        countDown = new TimeCountUtil(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Whole seconds, rounded down.
                timeView.setText("离开奖还有 " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                timeView.setText("开奖中");
            }
        };
        countDown.start();
    }

    public void updateVoteList(List<QoptionsBean> list) {
        if (list != null) {
            // Replaces the options and always shows counts, even if this device has not voted. A
            // null list is ignored.
            options = list;
            showRows(true);
        }
    }

    private boolean hasVoted() {
        return lottery != null && PreferenceLotteryUtil.hasLottery(getContext(), lottery.msgId);
    }

    private void showRows(boolean voted) {
        // Clears the card and re-adds the title, then the rows, then the time line, so the time
        // line always ends up last.
        container.removeAllViews();
        container.addView(titleView);
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                final QoptionsBean option = options.get(i);
                // Copied to a final local so the listener can use it. It is the row's position in
                // the current list, and that is what the vote sends.
                final int index = i;
                TextView row = new TextView(getContext());
                row.setTextColor(Color.WHITE);
                row.setPadding(0, 8, 0, 8);
                // Voted rows show the text and count separated by two spaces and take no taps;
                // unvoted rows show only the text.
                row.setText(voted ? option.text + "  " + option.count : option.text);
                if (!voted) {
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vote(option, index);
                        }
                    });
                }
                container.addView(row);
            }
        }
        container.addView(timeView);
    }

    private void vote(QoptionsBean option, int index) {
        // Does nothing when the stored flag is already set for this lottery, for example by
        // another view of it.
        if (hasVoted()) {
            return;
        }
        // The shown count rises locally at once, before any answer comes back; a later
        // updateVoteList replaces it.
        option.count++;
        // Recorded under msgId twice: in the lottery store that hasVoted reads, and as a general
        // boolean preference keyed by msgId.
        PreferenceLotteryUtil.saveLottery(getContext(), lottery.msgId);
        PreferenceUtils.saveBoolean(getContext(), lottery.msgId, true);
        // Sends the entry with the lottery's status and the option's index, through a new
        // controller made with null for each vote.
        new LotteryController(null).participateInLottery(getContext(), lottery.msgId, lottery.status, index);
        // Redrawn with counts and without tap handlers.
        showRows(true);
    }

    @Override
    public void setLocation(int location) {
        setVisibility(mLocationHelper.isHideInVertical() && location == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops time-line updates after detachment.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
