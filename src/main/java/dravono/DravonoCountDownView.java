/*
 * Shows a remaining time either as digit images or as a text line, and switches between three
 * layouts. setTimeView splits the seconds into minutes and seconds, and the state and thresholds
 * choose which layout is visible. In state 3 the time is shown as text once it reaches 165 seconds
 * or less, unless a tie was set with setTie. In every other state the time switches to a large
 * two-digit clock at 60 seconds or less. Digit images come from ResConstants through getTimeIcon
 * and getLargeTimeIcon.
 */
package dravono;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.ResConstants;

/**
 * 倒计时控件
 */
public class DravonoCountDownView extends RelativeLayout {
    /**
     * Outside state 3, a remaining time at or below this is drawn on the large two-digit clock.
     */
    private static final long LARGE_THRESHOLD_SECONDS = 60;
    /**
     * In state 3, a remaining time at or below this is drawn as text, unless tie is set.
     */
    private static final long END_THRESHOLD_SECONDS = 165;
    private ImageView minuteTens;
    private ImageView minuteOnes;
    private ImageView secondTens;
    private ImageView secondOnes;
    private ImageView largeSecondTens;
    private ImageView largeSecondOnes;
    private Context context;
    private TextView endText;
    private LinearLayout largeCountDownLayout;
    private LinearLayout countDownLayout;
    private View backgroundView;
    /**
     * Read only in the state 3 branch of setTimeView, so a change shows on the next setTimeView
     * call.
     */
    private boolean tie = false;

    public DravonoCountDownView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DravonoCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated into this view itself, so every findViewById below searches its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_countdown, this);
        largeCountDownLayout = (LinearLayout) findViewById(R.id.pkbar_cound_down_large);
        countDownLayout = (LinearLayout) findViewById(R.id.pkbar_cound_down_container);
        endText = (TextView) findViewById(R.id.pkbar_pk_over_cound_down_tv);

        minuteTens = (ImageView) findViewById(R.id.minute_1);
        minuteOnes = (ImageView) findViewById(R.id.minute_2);
        secondTens = (ImageView) findViewById(R.id.second_1);
        secondOnes = (ImageView) findViewById(R.id.second_2);

        largeSecondTens = (ImageView) findViewById(R.id.large_second_1);
        largeSecondOnes = (ImageView) findViewById(R.id.large_second_2);

        backgroundView = findViewById(R.id.link_pk_count_backgroud);
        // The large clock starts hidden until setTimeView picks it.
        largeCountDownLayout.setVisibility(GONE);
    }

    public void setTimeView(int remainTime, int state) {
        // Example: 125 seconds gives minute 2 and second 5, so the small clock shows the digits 0,
        // 2, 0 and 5.
        int minute = remainTime / 60;
        int second = remainTime % 60;

        if (state == 3) {
            largeCountDownLayout.setVisibility(GONE); //隐藏大时钟

            /**
             * 剩余时间不超过165秒且不是平局时以文字显示.
             */
            if (remainTime <= END_THRESHOLD_SECONDS && !tie) {
                backgroundView.setVisibility(GONE);
                endText.setVisibility(VISIBLE);
                countDownLayout.setVisibility(GONE);
                // Each digit is appended as its own number after the string prefix, which
                // zero-pads the time: 5 minutes 7 seconds reads "05:07".
                endText.setText(getResources().getString(R.string.common_pk_end) + minute
                        / 10 + minute % 10 + ":" + second / 10 + second % 10);
            } else {
                backgroundView.setVisibility(VISIBLE);
                endText.setVisibility(GONE);
                countDownLayout.setVisibility(VISIBLE);
                minuteTens.setImageResource(getTimeIcon(minute / 10));
                minuteOnes.setImageResource(getTimeIcon(minute % 10));
                secondTens.setImageResource(getTimeIcon(second / 10));
                secondOnes.setImageResource(getTimeIcon(second % 10));
            }
        } else {
            backgroundView.setVisibility(VISIBLE);
            endText.setVisibility(GONE);
            //不超过60秒 显示大时钟
            if (remainTime <= LARGE_THRESHOLD_SECONDS) {
                largeCountDownLayout.setVisibility(VISIBLE);
                countDownLayout.setVisibility(GONE); //隐藏小时钟
                largeSecondTens.setImageResource(getLargeTimeIcon(remainTime / 10));
                largeSecondOnes.setImageResource(getLargeTimeIcon(remainTime % 10));
            } else {
                largeCountDownLayout.setVisibility(GONE);//隐藏大时钟
                countDownLayout.setVisibility(VISIBLE);
                minuteTens.setImageResource(getTimeIcon(minute / 10));
                minuteOnes.setImageResource(getTimeIcon(minute % 10));
                secondTens.setImageResource(getTimeIcon(second / 10));
                secondOnes.setImageResource(getTimeIcon(second % 10));
            }
        }
    }

    //非大时钟时获取图标
    public int getTimeIcon(int value) {
        // Returns 0 when the context is null or the lookup throws, and that 0 is passed on to
        // setImageResource.
        int resid = 0;
        if (context != null) {
            try {
                resid = ResConstants.getPkCountdownIcon(value);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return resid;
    }

    //大时钟时获取图标
    public int getLargeTimeIcon(int value) {
        // Same fallback as getTimeIcon: 0 when there is no context or the large-icon lookup fails.
        int resid = 0;
        if (context != null) {
            try {
                resid = ResConstants.getPkCountdownLargeIcon(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resid;
    }
    //设置平局
    public void setTie(boolean isTie) {
        this.tie = isTie;
    }

}
