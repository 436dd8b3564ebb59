/*
 * Builds in code a dark rounded card with a title and subtitle, plus a close mark at the top
 * right. bindData chooses between the fixed finished texts and the lottery's own title with a
 * per-second countdown. The finished mode, its texts and the close delay are read by bindData, so
 * they must be set before it. At most one countdown lives at a time: each bind, a close tap and
 * detachment all cancel the current one.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * The tag of a running (or, after alreadyFinish, an ended) lottery: its title, a countdown to the
 * draw or the given subtitle, and a close button. A tap tells the controller onClick(null) for a
 * signed-in user and onClick("1") for anyone else (so the sign-in alert shows); the countdown's
 * end tells onFinish; the close button, shown after setCloseBtnTime ms, tells onClose.
 */
public class LotteryTagView extends NorvarexAdsBaseView<LotteryMsgBean> {
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView closeView;
    private String finishedTitle;
    private String finishedSubtitle;
    /**
     * Only ever set to true here, so once finished, every later bind keeps showing the finished
     * texts.
     */
    private boolean finished;
    private long closeBtnTime;
    /**
     * The running timer, or null when none runs.
     */
    private TimeCountUtil countDown;

    public LotteryTagView(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = NorvarexUIUtil.dip2px(context, 8);
        card.setPadding(pad, pad, pad * 3, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad);
        bg.setColor(0xcc000000);
        card.setBackgroundDrawable(bg);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xffeda123);
        subtitleView.setTextSize(12);
        card.addView(titleView);
        card.addView(subtitleView);
        addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(pad, 0, pad, pad);
        // Stays hidden until bindData shows it, either at once or after closeBtnTime.
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops first, so a closed tag never reports onFinish afterwards.
                stopCountDown();
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdsControllerListener != null) {
                    boolean signedIn = PreferenceUserUtil.isUserKeySet(getContext(), PreferenceUserUtil.USER_ID_KEY);
                    // A finished tag also sends null, whether or not the user is signed in; only
                    // an unfinished tag with no stored user id sends "1".
                    mAdsControllerListener.onClick(finished || signedIn ? null : "1");
                }
            }
        });
    }

    /** Shows the lottery as ended, with these texts instead of its title and countdown. */
    public void alreadyFinish(String title, String subtitle) {
        this.finished = true;
        this.finishedTitle = title;
        this.finishedSubtitle = subtitle;
    }

    /** Delay in ms before the close button shows; 0 shows it at once. */
    public void setCloseBtnTime(long closeBtnTime) {
        this.closeBtnTime = closeBtnTime;
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        if (data == null) {
            return;
        }
        // Cancelling first means rebinding never leaves two timers updating the subtitle or
        // calling onFinish.
        stopCountDown();
        if (finished) {
            titleView.setText(finishedTitle);
            subtitleView.setText(finishedSubtitle);
        } else {
            // Falls back to a fixed label when dg is missing or its title is empty.
            titleView.setText(data.dg != null && !TextUtils.isEmpty(data.dg.title) ? data.dg.title : "抽奖");
            // When the remaining time is zero or less, no timer starts, the subtitle is cleared
            // and onFinish is never reported.
            long remaining = data.getRemainingMillis();
            if (remaining > 0) {
                countDown = new TimeCountUtil(remaining, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        super.onTick(millisUntilFinished);
                        // Integer division drops the part second: 12500 ms left shows "12s".
                        subtitleView.setText("离抽奖还有 " + (millisUntilFinished / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        // super keeps TimeCountUtil's listener call; after that the controller is
                        // told the countdown is over.
                        super.onFinish();
                        if (mAdsControllerListener != null) {
                            mAdsControllerListener.onFinish();
                        }
                    }
                };
                countDown.start();
            } else {
                subtitleView.setText("");
            }
        }
        // Zero or a negative delay shows the button at once.
        if (closeBtnTime <= 0) {
            closeView.setVisibility(VISIBLE);
        } else {
            // Posted on this view's handler, so the button appears closeBtnTime ms after this
            // bind.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, closeBtnTime);
        }
    }

    @Override
    public void setLocation(int location) {
        setVisibility(mLocationHelper.isHideInVertical() && location == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates text or calls the controller once the view has
        // left the window.
        stopCountDown();
    }

    private void stopCountDown() {
        // Safe to call with no timer running. Clearing the field lets the next bind start a fresh
        // one.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
}
