/*
 * Shows a timed fan-event banner whose phase is worked out from server time: a countdown to the
 * start, then a countdown to the end, then a final image with the counters hidden. update reads
 * the phase boundaries from the entry, picks the banner image and starts a CountDownTimer. When
 * the start countdown finishes, the timer chains into the end countdown itself, and when that one
 * finishes the banner moves to its final state. A single timer is kept in countDownTimer; it is
 * cancelled before any replacement and when the view is detached. Tapping the banner opens the
 * entry's link in a web page.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.FansDayProcess;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.view.activity.webview.H5WebActivity;

public class HomeFansDayView extends RelativeLayout implements View.OnClickListener {

    /**
     * Row of eight digit views: updateCountDownDigits shows it and hideCountDown hides it.
     */
    private LinearLayout countDownLayout;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView danmuCenterTv;
    private TextView danmuRightTv;
    private CustomImageView fansActBgView;

    private TextView dayOneTv;
    private TextView dayTwoTv;
    private TextView hourOneTv;
    private TextView hourTwoTv;
    private TextView minOneTv;
    private TextView minTwoTv;
    private TextView secOneTv;
    private TextView secTwoTv;
    private TextView countDownLabelTv;

    /**
     * The last entry passed to update. The timer's onFinish, hideCountDown and onClick read it
     * later, so it must be set before any of them run.
     */
    private HomeFansDayEntra fansDayEntry;

    /**
     * Holds at most one running timer; showCountDown cancels the previous one before creating its
     * replacement.
     */
    private CountDownTimer countDownTimer;

    private SpHelper spHelper;

    /**
     * Every constructor funnels into initView, so code-created and XML-inflated banners are set up
     * the same way.
     */
    public HomeFansDayView(Context context) {
        super(context);
        initView(context);
    }

    public HomeFansDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeFansDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, so the findViewById calls below search the banner's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_home_fans_day, this);

        countDownLayout = (LinearLayout) findViewById(R.id.count_down_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        danmuCenterTv = (TextView) findViewById(R.id.danmu_progress_center);
        danmuRightTv = (TextView) findViewById(R.id.danmu_progress_right);

        dayOneTv = (TextView) findViewById(R.id.day_one);
        dayTwoTv = (TextView) findViewById(R.id.day_two);
        hourOneTv = (TextView) findViewById(R.id.hour_one);
        hourTwoTv = (TextView) findViewById(R.id.hour_two);
        minOneTv = (TextView) findViewById(R.id.min_one);
        minTwoTv = (TextView) findViewById(R.id.min_two);
        secOneTv = (TextView) findViewById(R.id.sec_one);
        secTwoTv = (TextView) findViewById(R.id.sec_two);
        countDownLabelTv = (TextView) findViewById(R.id.count_down_lbl_tv);
        fansActBgView = (CustomImageView) findViewById(R.id.fans_act_bg_civ);

        // The whole banner is the tap target.
        setOnClickListener(this);
    }

    /**
     * A null entry is ignored and the previous state stays. Times are in seconds and are compared
     * with server time. For example, with warm 1000, start 2000, end 5000 and hide 6000: current
     * 1500 counts down 500 s to the start, current 3000 counts down 2000 s to the end, and current
     * 5500 hides the counters. Before warm, or from hide onward, nothing changes.
     */
    public void update(HomeFansDayEntra fansDayEntra) {
        if (fansDayEntra != null) {
            fansDayEntry = fansDayEntra;
            long current = DYNetTime.getServerTimeSeconds();
            long beginTime = DYNumberUtils.parseLong(fansDayEntry.getWarmTime());
            long startTime = DYNumberUtils.parseLong(fansDayEntry.getStartTime());
            long endTime = DYNumberUtils.parseLong(fansDayEntry.getEndTime());
            long hideTime = DYNumberUtils.parseLong(fansDayEntry.getHideTime());
            if (current >= beginTime && current < startTime) {
                // count down to start
                ImageLoader.getInstance().loadImage(fansActBgView, fansDayEntry.getAppImg1());
                showCountDown(startTime - current, false);
            } else if (current >= startTime && current < endTime) {
                // count down to end
                ImageLoader.getInstance().loadImage(fansActBgView, fansDayEntry.getAppImg2());
                showCountDown(endTime - current, true);
            } else if (current >= endTime && current < hideTime) {
                hideCountDown(); // hide model
            }
        }
    }

    /**
     * A seconds value of 0 or less does nothing, leaving the label, the digits and any running
     * timer as they were. refresh set to true marks the end countdown: it selects the
     * remaining-time label, and on finish it hides the counters instead of chaining into another
     * countdown.
     */
    private void showCountDown(long seconds, final boolean refresh) {
        if (seconds > 0) {
            countDownLabelTv.setText(getContext().getString(refresh ? R.string.count_down_remain : R.string.count_down));
            // Draws the starting value now, before the timer runs.
            updateCountDownDigits(seconds);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms over a total of seconds * 1000 ms.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4999 ms left shows as 4 s.
                    long seconds = millisUntilFinished / 1000;
                    updateCountDownDigits(seconds);
                }

                @Override
                public void onFinish() {
                    // Shows all zeros before the next phase takes over.
                    updateCountDownDigits(0);

                    if (fansDayEntry != null) {
                        // When the end countdown finishes, the event is over. When the start
                        // countdown finishes, it chains into the end countdown, with the remaining
                        // time recomputed from current server time rather than carried over from
                        // this timer.
                        if (refresh) {
                            hideCountDown();
                        } else {
                            //refresh  by time;
                            ImageLoader.getInstance().loadImage(fansActBgView, fansDayEntry.getAppImg2());
                            long endTime = DYNumberUtils.parseLong(fansDayEntry.getEndTime());
                            long current = DYNetTime.getServerTimeSeconds();
                            showCountDown(endTime - current, true);
                        }
                        MasterLog.debug("pengleigang-", "countdown onFinish");
                    }

                }
            };
            countDownTimer.start();
            MasterLog.debug("pengleigang-", "HomeFansDayView　start countdown...");
        }

    }

    /**
     * Each formatted string must have at least two characters, because only the first two are read
     * and charAt(1) would throw on a shorter one. The row is made visible on every call, including
     * the final zero.
     */
    private void updateCountDownDigits(long seconds) {
        String day = DYDateUtils.formatDays(seconds);
        String hour = DYDateUtils.formatHours(seconds);
        String minute = DYDateUtils.formatMinutes(seconds);
        String second = DYDateUtils.formatSeconds(seconds);
        dayOneTv.setText(String.valueOf(day.charAt(0)));
        dayTwoTv.setText(String.valueOf(day.charAt(1)));

        hourOneTv.setText(String.valueOf(hour.charAt(0)));
        hourTwoTv.setText(String.valueOf(hour.charAt(1)));

        minOneTv.setText(String.valueOf(minute.charAt(0)));
        minTwoTv.setText(String.valueOf(minute.charAt(1)));

        secOneTv.setText(String.valueOf(second.charAt(0)));
        secTwoTv.setText(String.valueOf(second.charAt(1)));
        countDownLayout.setVisibility(VISIBLE);
    }

    private void showFansProgress() {
        ImageLoader.getInstance().loadImage(fansActBgView, fansDayEntry.getAppImg2());
        FansDayProcess process = fansDayEntry.getProcess();
        if (process != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            long total = DYNumberUtils.parseInt(process.getGiftTotal());
            long count = DYNumberUtils.parseInt(process.getGiftCount());
            int pos = DYNumberUtils.parseInt(process.getPct());

            if (pos >= 100) {
                progressLayout.setVisibility(GONE);
                // count down
                long endTime = DYNumberUtils.parseLong(fansDayEntry.getEndTime());
                long current = DYNetTime.getServerTimeSeconds();
                showCountDown(endTime - current, true);
            } else {
                progressBar.setMax(100);
                progressBar.setProgress(pos);
                danmuCenterTv.setText(String.format(getContext().getString(R.string.danmu_direction_progress), process.getPct()));
                danmuRightTv.setText(String.format(getContext().getString(R.string.danmu_direction_progress_lbl), process.getGiftTotal(), process.getGiftCount()));
            }
        }

    }

    private void showDanmuTip(final FansDayProcess process) {
        try {
            if (process != null) {
                int pos = DYNumberUtils.parseInt(process.getPct());
                if (pos >= 100) {
                    if (fansActBgView != null) {
                        if (spHelper == null) {
                            spHelper = new SpHelper("fans_day_config");
                        }
                        if (!spHelper.getBoolean("fans_rev_danmu_enabele_tip", false)) {
                            fansActBgView.post(new Runnable() {
                                @Override
                                public void run() {
                                    GuideTipManager guideTipManager = new GuideTipManager(getContext(), getContext().getString(R.string.fans_day_enable_danmu_rev), false, true);
                                    guideTipManager.showTip(R.layout.view_live_link_notify_tip, fansActBgView, 3, true);
                                    new SpHelper("fans_day_config").edit().putBoolean("fans_rev_danmu_enabele_tip", true).apply();
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            MasterLog.info("pengleigang-", "showTip error" + e.getMessage());
        }

    }

    /**
     * Final state: stops the timer, switches to the third image and hides both the countdown row
     * and the progress row. fansDayEntry must already be set.
     */
    private void hideCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ImageLoader.getInstance().loadImage(fansActBgView, fansDayEntry.getAppImg3());
        countDownLayout.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
    }

    /**
     * Stops the ticking once the view leaves the window; reattaching does not restart it, only a
     * new update call does.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Needs an entry. Rapid repeat taps are dropped by the fast-click check before the web page
     * opens with the entry's link.
     */
    @Override
    public void onClick(View v) {
        if (fansDayEntry != null) {
            if (!DYViewUtils.isFastClick()) {
                H5WebActivity.start(getContext(), getContext().getString(R.string.fans_day), fansDayEntry.getLinkUrl());
            }

        }
    }
}
