/*
 * Shows a countdown as image digits, driven by an android CountDownTimer that onStartCountDown
 * creates and that ticks once per second. Each tick stores the whole seconds left, splits them
 * into minutes and seconds, and picks one of three displays: the small MM:SS digit row, a large
 * two-digit seconds display, or a text line with the time left. The choice depends on the room
 * type, the pkOver flag and whether the large display was asked for. The callback is told of
 * start, the last-minute phase and finish. The timer is cancelled when a new countdown starts,
 * when cancelTimer is called, or when the view leaves the window.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.ResConstants;

public class LinkPkCountDownView extends RelativeLayout {

    /**
     * Seconds at or below which the large seconds display replaces the small digit row, but only
     * when the caller enabled it.
     */
    private static final long LARGE_COUNTDOWN_SECONDS = 60L;
    /**
     * For room type 3, a tick above this many seconds shows the digit row, as does any tick while
     * pkOver is true; otherwise the text line shows.
     */
    private static final long PK_OVER_THRESHOLD_SECONDS = 165L;
    private static final long MILLIS_PER_SECOND = 1000L;

    /**
     * Whole seconds left as of the last tick, read back through getCurTimeLeft; 0 before the first
     * tick and reset to 0 on finish.
     */
    private long secondsLeft = 0L;

    private Context context;
    private ImageView minuteTensIcon;
    private ImageView minuteUnitsIcon;
    private ImageView secondTensIcon;
    private ImageView secondUnitsIcon;
    private ImageView dividerIcon;
    private ImageView largeSecondTensIcon;
    private ImageView largeSecondUnitsIcon;
    private TextView pkOverTextView;

    private LinearLayout countDownContainer;
    private LinearLayout largeCountDownLayout;
    private CountDownTimer countDownTimer;
    private View backgroundView;

    /**
     * Listener for countdown phases, set through setCallback; while it is null, no events are
     * sent.
     */
    public interface CountDownCallBack {

        /**
         * 当开始60秒倒计时
         */
        void onStartSixty();

        /**
         * 倒计时开始
         */
        void onStart();

        /**
         * 倒计时结束
         */
        void onFinish();

    }

    private CountDownCallBack callback;

    public LinkPkCountDownView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LinkPkCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its parts; the large display starts hidden
     * until a tick in the last minute shows it.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_countdown, this);

        largeCountDownLayout = (LinearLayout) findViewById(R.id.pkbar_cound_down_large);
        countDownContainer = (LinearLayout) findViewById(R.id.pkbar_cound_down_container);
        pkOverTextView = (TextView) findViewById(R.id.pkbar_pk_over_cound_down_tv);

        minuteTensIcon = (ImageView) findViewById(R.id.minute_1);
        minuteUnitsIcon = (ImageView) findViewById(R.id.minute_2);
        secondTensIcon = (ImageView) findViewById(R.id.second_1);
        secondUnitsIcon = (ImageView) findViewById(R.id.second_2);
        dividerIcon = (ImageView) findViewById(R.id.divide);

        largeSecondTensIcon = (ImageView) findViewById(R.id.large_second_1);
        largeSecondUnitsIcon = (ImageView) findViewById(R.id.large_second_2);
        backgroundView = findViewById(R.id.link_pk_count_backgroud);

        largeCountDownLayout.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks from touching views that are no longer attached; clearing
        // the field makes a later cancelTimer do nothing.
        super.onDetachedFromWindow();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 开始倒计时
     *
     * @param totalSeconds    总倒计时时间
     * @param showLargeCdView 60秒大的倒计时是否显示
     */
    public void onStartCountDown(long totalSeconds, final boolean showLargeCdView, final int pkRoomType, final boolean pkOver) {
        // Only one timer runs at a time: the old one is cancelled before it is replaced, so its
        // ticks cannot interleave with the new ones.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for totalSeconds * 1000 ms with one tick per second.
        countDownTimer = new CountDownTimer(totalSeconds * MILLIS_PER_SECOND, MILLIS_PER_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction: 125,400 ms gives 125 seconds, which is 2
                // minutes and 5 seconds, drawn as the digits 0, 2, 0, 5.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                LinkPkCountDownView.this.secondsLeft = secondsLeft;

                int minute = secondsLeft / 60;
                int second = secondsLeft % 60;

                // Room type 3 never uses the large display; it switches only between the digit row
                // and the text line.
                if (pkRoomType == 3) {
                    largeCountDownLayout.setVisibility(GONE);
                    if (secondsLeft > PK_OVER_THRESHOLD_SECONDS || pkOver) {
                        backgroundView.setVisibility(VISIBLE);
                        pkOverTextView.setVisibility(GONE);
                        countDownContainer.setVisibility(VISIBLE);

                        minuteTensIcon.setImageResource(getTimeIcon(minute / 10));
                        minuteUnitsIcon.setImageResource(getTimeIcon(minute % 10));

                        secondTensIcon.setImageResource(getTimeIcon(second / 10));
                        secondUnitsIcon.setImageResource(getTimeIcon(second % 10));
                    } else {
                        backgroundView.setVisibility(GONE);
                        pkOverTextView.setVisibility(VISIBLE);
                        countDownContainer.setVisibility(GONE);

                        // The text is the resource string followed by two-digit minutes and
                        // seconds, so 125 seconds gives the string plus 02:05.
                        pkOverTextView.setText(getResources().getString(R.string.link_pk_over_result)
                                + minute / 10 + minute % 10 + ":"
                                + second / 10 + second % 10);
                    }
                } else {
                    backgroundView.setVisibility(VISIBLE);
                    pkOverTextView.setVisibility(GONE);

                    // The large display needs both the flag and 60 or fewer seconds; above 60, or
                    // with the flag off, the digit row shows.
                    if (secondsLeft <= LARGE_COUNTDOWN_SECONDS && showLargeCdView) {
                        largeCountDownLayout.setVisibility(VISIBLE);
                        countDownContainer.setVisibility(GONE);

                        // Only seconds are drawn here, and there are at most 60, so the tens digit
                        // is 0 to 6; 47 gives 4 and 7.
                        largeSecondTensIcon.setImageResource(getLargeTimeIcon(secondsLeft / 10));
                        largeSecondUnitsIcon.setImageResource(getLargeTimeIcon(secondsLeft % 10));

                        // This fires on every tick in this phase, not just once, so the listener
                        // must cope with repeats.
                        if (callback != null) {
                            callback.onStartSixty();
                        }
                    } else {
                        largeCountDownLayout.setVisibility(GONE);
                        countDownContainer.setVisibility(VISIBLE);

                        minuteTensIcon.setImageResource(getTimeIcon(minute / 10));
                        minuteUnitsIcon.setImageResource(getTimeIcon(minute % 10));

                        secondTensIcon.setImageResource(getTimeIcon(second / 10));
                        secondUnitsIcon.setImageResource(getTimeIcon(second % 10));
                    }
                }

            }

            @Override
            public void onFinish() {
                // The listener runs before the reset below, so getCurTimeLeft still returns the
                // last tick's value inside onFinish.
                if (callback != null) {
                    callback.onFinish();
                }
                LinkPkCountDownView.this.secondsLeft = 0;
                // Both digit sets are set to 0 whichever display is showing; the visibility left
                // by the last tick stays as it was.
                minuteTensIcon.setImageResource(getTimeIcon(0));
                minuteUnitsIcon.setImageResource(getTimeIcon(0));

                secondTensIcon.setImageResource(getTimeIcon(0));
                secondUnitsIcon.setImageResource(getTimeIcon(0));


                largeSecondTensIcon.setImageResource(getLargeTimeIcon(0));
                largeSecondUnitsIcon.setImageResource(getLargeTimeIcon(0));
            }
        };
        // onStart is sent after start(), so the timer is already running when the listener hears
        // of it.
        countDownTimer.start();
        if (callback != null) {
            callback.onStart();
        }
    }

    public void setCallback(CountDownCallBack callback) {
        this.callback = callback;
    }

    /**
     * 获取小的时间icon图片
     *
     * @param tick
     */
    public int getTimeIcon(int tick) {
        // Falls back to 0 when no context is held or ResConstants throws for this digit, so a
        // value is returned in every case.
        int res = 0;
        if (context != null) {
            try {
                res = ResConstants.getPkCountdownIcon(tick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 获取大的时间icon图片
     *
     * @param tick
     */
    public int getLargeTimeIcon(int tick) {
        // Same lookup and fallback as getTimeIcon, but from the large digit set.
        int res = 0;
        if (context != null) {
            try {
                res = ResConstants.getPkCountdownLargeIcon(tick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * This is the value from the last tick, not the exact current time, so it can lag by up to a
     * second.
     */
    public long getCurTimeLeft() {
        return secondsLeft;
    }


    /**
     * Stops ticks without clearing the field or sending onFinish; a later onStartCountDown still
     * replaces the timer.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
