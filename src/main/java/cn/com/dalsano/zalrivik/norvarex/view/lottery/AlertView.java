/*
 * Shows a centered, half-transparent message box that fills its parent and either asks the user to
 * log in or says how long until a lottery starts, with a ticking countdown. bindData works out the
 * remaining time from the bean's end and server times and the local clock shifted by diffTime, so
 * setDiffTime has to be called before bindData for the shift to count. A user with no stored id
 * sees the login prompt and no countdown starts. An unfinished lottery whose count is 1 gets its
 * text set at once and a fresh timer in place of any earlier one. clearAnimation also stops that
 * timer.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.norvarex.common.interf.IBindData;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AlertView extends FrameLayout implements IBindData<LotteryMsgBean> {
    private TextView messageView;
    private TimeCountUtil countDownTimer;
    private long diffTime;

    public AlertView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Formatting a millisecond duration as a UTC clock time prints it as hours:minutes:seconds
        // with no zone shift: 90000 ms prints 00:01:30, and 24 hours or more wraps past midnight.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        long endTime = data.endTime;
        long currentTime = System.currentTimeMillis() + diffTime;
        // The result is in milliseconds, since both the formatter and the countdown timer read it
        // that way.
        long diffSecond = endTime - data.serverTime - currentTime;
        String clock = formatter.format(diffSecond);
        String showText;
        // The login check comes before any lottery state, so without a stored id no countdown is
        // ever started.
        if (!PreferenceUserUtil.isUserKeySet(getContext(), "NorvarexLiveUerId")) {
            showText = "请登录账户后\n再进行抽奖活动";
            messageView.setText(showText);
            return;
        }
        // Finished lotteries and counts other than 1 leave the current text and any running timer
        // unchanged.
        if (!data.finished) {
            if (data.count == 1) {
                showText = String.format("抽奖还有%s开始\n请耐心等待", clock);
                messageView.setText(showText);
                // Cancelling first keeps a single timer writing to the text when bindData is
                // called more than once.
                cancelCountDown();
                startCountDown(diffSecond);
            }
        }
    }



    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    private void initViews() {
        initLayoutParams();
        initMessageView();
        addView(messageView);
    }

    private void initLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(layoutParams);
    }

    private void initMessageView() {
        messageView = new TextView(getContext());
        messageView.setTextSize(16);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);

        int layoutWidth = NorvarexUIUtil.dip2px(getContext(), 189);
        int layoutHeight = NorvarexUIUtil.dip2px(getContext(), 109);
        messageView.setBackgroundDrawable(getRoundDrawable());
        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.gravity = Gravity.CENTER;
        // The login prompt stays shown until bindData sets other text.
        messageView.setText("请登录账户后\n再进行抽奖活动");
        messageView.setLayoutParams(layoutParams);
    }

    private GradientDrawable getRoundDrawable() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#000000"));
        // Alpha 127 of 255 makes the black fill about half transparent.
        bg.setAlpha(127);
        return bg;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startCountDown(long diffTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Uses the same UTC formatting as bindData, so each tick prints the remaining time in the
        // same HH:mm:ss form.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        countDownTimer = new TimeCountUtil(diffTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String clock = formatter.format(millisUntilFinished);
                String showText = String.format("抽奖还有%s开始\n请耐心等待", clock);
                messageView.setText(showText);
            }


        };
        countDownTimer.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Stopping the timer here keeps it from updating the text after the view's animations are
        // cleared.
        cancelCountDown();
    }
}
