/*
 * Builds a 40 dp prize image over a countdown text in code. initAll replaces any running countdown
 * with a new one for the given seconds and records a show event through PointManager.
 * showStartLotDialog creates the start dialog once and feeds later calls into the same instance,
 * and the image getters prefer the dialog's views while it exists. stopAll stops the timer and
 * dismisses both dialogs, and detaching runs it and drops the lotterying dialog as well.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.module.lottery.LotteryingDialog;
import com.evmeto.module.lottery.UserElStartLotDialog;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.interfaces.UserStartLotI;
import com.evmeto.module.lottery.util.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Entry view of the command (口令) lottery: the prize image and the time left to join, counted
 * down each second as mm:ss. It owns the start dialog and the lotterying dialog.
 */
public class UserLotView extends UserBaseLotView {
    private SimpleDraweeView prizeImage;
    private TextView countdownText;
    /**
     * The countdown in progress, or null; stopTimer cancels it before a new one starts, so two
     * timers never write to the text together.
     */
    private CountDownTimer timer;
    private String prizeUrl;
    private UserElStartLotDialog startLotDialog;
    private LotteryingDialog lotteryingDialog;

    public UserLotView(Context context) {
        super(context);
        initViews(context);
    }

    public UserLotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        prizeImage = new SimpleDraweeView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        layout.addView(prizeImage, new LinearLayout.LayoutParams(size, size));
        countdownText = new TextView(context);
        layout.addView(countdownText);
        addView(layout);
    }

    /** Starts the countdown of the seconds left and shows the prize image. */
    public void initAll(int seconds, String prizeUrl, String s_type) {
        this.prizeUrl = prizeUrl;
        prizeImage.setImageURI(prizeUrl);
        stopTimer();
        // Negative seconds show as 00:00, and for zero or less no timer is started.
        countdownText.setText(formatTime(Math.max(seconds, 0)));
        if (seconds > 0) {
            // Multiplying by 1000L works in long, so a large seconds value cannot overflow int
            // milliseconds.
            timer = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up to whole seconds: a tick with 74010 ms left gives (74010 + 999) /
                    // 1000 = 75, shown as "01:15", where plain division would drop a second on the
                    // very first tick.
                    countdownText.setText(formatTime((int) ((millisUntilFinished + 999) / 1000)));
                }

                @Override
                public void onFinish() {
                    // The last onTick can still show 00:01, so the finish sets 00:00 explicitly.
                    countdownText.setText(formatTime(0));
                }
            }.start();
        }
        // A show event with the given s_type is recorded on every initAll call, not only on the
        // first one.
        PointManager.getInstance().dot("show_lottery_word|page_studio_l", DYDotUtils.buildParams("s_type", s_type));
    }

    /** 75 gives "01:15". */
    static String formatTime(int seconds) {
        // Minutes are not capped at 59: 3700 seconds gives "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only the start dialog's reference is cleared, so the next showStartLotDialog builds a new
     * one, while the lotterying dialog is kept for reuse until detach.
     */
    public void stopAll() {
        stopTimer();
        dismissStartLotDialog();
        dismissLotingDialog();
        startLotDialog = null;
    }

    public void showLotteryingDialog() {
        if (lotteryingDialog == null) {
            lotteryingDialog = new LotteryingDialog(getContext());
        }
        if (!lotteryingDialog.isShowing()) {
            lotteryingDialog.showLotterying();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAll();
        lotteryingDialog = null;
    }

    @Override
    public void showStartLotDialog(FragmentManager fragmentManager, boolean isFullScreen, ActivityInfo info, int currentCount, boolean showdirectdisfollow,
                                   boolean isFullScreenBtnShow, UserStartLotI lotI) {
        mActivityInfo = info;
        if (startLotDialog == null) {
            // On creation the first argument is 18 in full screen and 9 otherwise, and the
            // listener is attached only here, so later calls keep the first lotI.
            startLotDialog = UserElStartLotDialog.newInstance(isFullScreen ? 18 : 9, info, prizeUrl, 0, currentCount, showdirectdisfollow, isFullScreenBtnShow);
            startLotDialog.setStartLotListener(lotI);
        } else {
            // A reused dialog gets the new activity info, counts and flags through updateData,
            // along with the prize url kept by initAll.
            startLotDialog.updateData(info, prizeUrl, 0, currentCount, showdirectdisfollow, isFullScreenBtnShow);
        }
        // Set on every call, because the screen mode can change between two showings of the same
        // dialog.
        startLotDialog.setFullScreen(isFullScreen);
        if (CommonUtils.canShowDialog(startLotDialog)) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(startLotDialog, "uldialog");
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showFollowDis() {
        // A visible dialog hides its follow control at once; a dialog that exists but is not
        // visible records the follow through markFollowed instead.
        if (startLotDialog != null && startLotDialog.isVisible()) {
            startLotDialog.hideFollow();
        } else if (startLotDialog != null) {
            startLotDialog.markFollowed();
        }
    }

    @Override
    public void showJoinFasDis() {
        if (startLotDialog != null) {
            startLotDialog.hideJoinFans();
        }
    }

    @Override
    protected void dismissStartLotDialog() {
        // Dismisses only a visible dialog, and never while the activity is finishing.
        if (!CommonUtils.isActivityFinishing(getContext()) && startLotDialog != null && startLotDialog.isVisible()) {
            startLotDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void dismissLotingDialog() {
        if (lotteryingDialog != null && lotteryingDialog.isShowing()) {
            lotteryingDialog.dismiss();
        }
    }

    @Override
    public ImageView getPrizeIv() {
        // Prefers the dialog's prize image when there is one and falls back to this view's own
        // image, so callers always get an image view.
        return startLotDialog != null && startLotDialog.getPrizeIv() != null ? startLotDialog.getPrizeIv() : prizeImage;
    }

    @Override
    public ImageView getOfficialIv() {
        // Null whenever no start dialog exists.
        return startLotDialog != null ? startLotDialog.getOfficialIv() : null;
    }

    @Override
    public ImageView getIvApply() {
        // Null unless the start dialog exists and is currently visible.
        return startLotDialog != null && startLotDialog.isVisible() ? startLotDialog.getIvApply() : null;
    }
}
