/*
 * Shows a love-fight charge bar: a progress bar and text for love points, a ratio label whose
 * background colour follows the ratio, and a mission line that counts down while a mission is in
 * progress. Callers push state in through setLovePoint, setRatio and setMissionState. Mission
 * state 2 starts a one-second CustomCountDownTimer, and this view is its listener, so onTick and
 * onFinish rewrite the mission line. Clicks on the close icon or on the bar itself go to the
 * registered LoveFightViewEventListener, and showToast floats a points tip through a
 * GiftAnimManager bound to this view.
 */
package tv.douyu.business.lovefight.widget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.giftfakeeffect.GiftAnimManager;
import tv.douyu.business.lovefight.LoveFightConfig;
import tv.douyu.common.CustomCountDownTimer;

/**
 * Holds at most one live countdown timer at a time. Every path that starts a timer or changes
 * mission state first cancels the old one, so ticks from a replaced timer cannot overwrite the
 * label.
 */
public class LoveFightChargeBar extends ConstraintLayout implements View.OnClickListener, CustomCountDownTimer.UpdateListener {
    private ProgressBar progressBar;
    private TextView lovePointText;
    private TextView ratioText;
    private TextView missionStateText;

    private GiftAnimManager giftAnimManager;
    private ImageView closeButton;
    private LoveFightViewEventListener eventListener;
    private CustomCountDownTimer countDownTimer;
    private int missionTarget;
    /**
     * Whole seconds left as of the last tick. setMissionState never writes it, because its
     * leftTime parameter shadows this field.
     */
    private long leftTime;

    public LoveFightChargeBar(Context context) {
        super(context);
        initView();
    }

    public LoveFightChargeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoveFightChargeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The bar starts INVISIBLE, so some other caller must make it visible. Making the layout
     * itself clickable lets a tap anywhere outside the close icon reach onClick as a pendant
     * click.
     */
    private void initView() {
        setVisibility(View.INVISIBLE);
        setClickable(true);
        setOnClickListener(this);
        LayoutInflater.from(getContext()).inflate(R.layout.love_fight_widget_charge_bar, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_love_point);
        // The same 52000 cap is shown as the denominator of the love-point text, so the bar fills
        // exactly when the text reads 52000/52000.
        progressBar.setMax(52000);
        lovePointText = (TextView) findViewById(R.id.tv_love_point);
        ratioText = (TextView) findViewById(R.id.tv_ratio);
        missionStateText = (TextView) findViewById(R.id.tv_mission_state);
        closeButton = (ImageView) findViewById(com.evmeto.bridge.R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Values above 52000 pin the bar at full, but the text still shows the raw number.
     */
    public void setLovePoint(int lovePoint) {
        if (progressBar != null && lovePointText != null) {
            progressBar.setProgress(lovePoint);
            lovePointText.setText(getResources().getString(R.string.love_fight_love_point, lovePoint, 52000));
        }
    }

    /**
     * 设置倍率
     *
     * @param ratio 倍率
     */
    public void setRatio(int ratio) {
        if (ratioText != null) {
            // An empty ratio string shows " --". Otherwise the suffix is appended, and the result
            // goes through Html.fromHtml because the format resource carries markup.
            String ratioString = LoveFightConfig.getRatioString(ratio);
            if (TextUtils.isEmpty(ratioString)) {
                ratioString = " --";
            } else {
                ratioString = ratioString + "倍";
            }
            ratioText.setText(Html.fromHtml(getResources().getString(R.string.love_fight_love_ratio, ratioString)));
            // Only ratios 1 to 4 get a colour. Zero, negatives and anything above 4 fall to the
            // grey background, even when a ratio string exists for them.
            switch (ratio) {
                case 1:
                    ratioText.setBackgroundResource(R.drawable.love_fight_bg_ratio_blue);
                    break;
                case 2:
                    ratioText.setBackgroundResource(R.drawable.love_fight_bg_ratio_purple);
                    break;
                case 3:
                    ratioText.setBackgroundResource(R.drawable.love_fight_bg_ratio_pink);
                    break;
                case 4:
                    ratioText.setBackgroundResource(R.drawable.love_fight_bg_ratio_red);
                    break;
                case 0:
                default:
                    ratioText.setBackgroundResource(R.drawable.love_fight_bg_ratio_grey);
                    break;
            }
        }
    }

    /**
     * The default branch is written first but still only catches states other than 1 and 2. Both
     * the ready and done states stop any running countdown. State 2 stores startTarget for later
     * tick updates and restarts the timer from leftTime.
     */
    public void setMissionState(int missionState, int startTarget, int leftTime) {
        if (missionStateText != null) {
            switch (missionState) {
                default:
                    cancelCountDown();
                    missionStateText.setText(Html.fromHtml(getResources().getString(R.string.love_fight_mission_ready)));
                    break;
                case 1:
                    cancelCountDown();
                    missionStateText.setText(Html.fromHtml(getResources().getString(R.string.love_fight_mission_done)));
                    break;
                case 2:
                    missionTarget = startTarget;
                    startCountDown(leftTime);
                    missionStateText.setText(Html.fromHtml(getResources().getString(R.string
                            .love_fight_mission_doing, missionTarget, DYDateUtils.formatSeconds(leftTime))));
                    break;
            }
        }
    }

    /**
     * Converts seconds to milliseconds with a one-second tick, so 90 becomes a 90000 ms timer.
     * Zero or negative leaves no timer running, which is how onFinish settles at zero without
     * looping.
     */
    private void startCountDown(int leftTime) {
        cancelCountDown();
        if (leftTime > 0) {
            countDownTimer = new CustomCountDownTimer(leftTime * 1000, 1000);
            countDownTimer.startWithListener(this);
        }
    }

    /**
     * Detaching the listener as well as cancelling keeps a timer that has already queued a
     * callback from updating this view.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setListener(null);
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (eventListener != null) {
            // The close icon is checked by id first. Any other view that reaches this listener
            // counts as a pendant click only if it is the bar itself. Nothing is reported while no
            // listener is set.
            if (v.getId() == com.evmeto.bridge.R.id.iv_close) {
                MasterLog.info("LoveFight", "close clicked");
                eventListener.onCloseClicked();
            } else if (v == this) {
                MasterLog.info("LoveFight", "pendent clicked");
                eventListener.onPendantClicked();
            }
        }
    }

    /**
     * The anim manager is created and bound on first use, then reused for later tips.
     */
    public void showToast(int addition, int ratio) {
        if (giftAnimManager == null) {
            giftAnimManager = new GiftAnimManager();
            giftAnimManager.bindView(this);
        }
        giftAnimManager.showTip(buildToastText(addition, ratio));
    }

    /**
     * Without a ratio string the tip is just "+addition", for example "+50". With one, the HTML
     * resource combines the addition with the ratio text.
     */
    private CharSequence buildToastText(int addition, int ratio) {
        LoveFightConfig config = LoveFightConfig.INSTANCE;
        CharSequence charSequence = "+" + addition;
        String ratioString = LoveFightConfig.getRatioString(ratio);
        if (!TextUtils.isEmpty(ratioString)) {
            charSequence = Html.fromHtml(getResources().getString(R.string.love_fight_addition_toast, addition, ratioString));
        }
        return charSequence;
    }

    public void setLoveFightViewEventListener(LoveFightViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface LoveFightViewEventListener {
        void onCloseClicked();

        void onPendantClicked();
    }

    /**
     * Writes the zero-second label, then re-enters state 2 with leftTime 0. startCountDown(0)
     * cancels and does not restart, so the line stays in "doing" form showing 0.
     */
    @Override
    public void onFinish() {
        cancelCountDown();
        missionStateText.setText(Html.fromHtml(getResources().getString(R.string
                .love_fight_mission_doing, missionTarget, DYDateUtils.formatSeconds(0))));
        setMissionState(2, missionTarget, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so a tick at 4500 ms reports 4 seconds.
        leftTime = millisUntilFinished / 1000;
        missionStateText.setText(Html.fromHtml(getResources().getString(R.string
                .love_fight_mission_doing, missionTarget, DYDateUtils.formatSeconds(leftTime))));
    }

    public long getCurrentLeftTime() {
        return leftTime;
    }
}
