/*
 * Builds its layout in code, a vertical stack of title, gift count, start button and history link,
 * and forwards the two taps to a listener that the page sets. initAll stores the start message and
 * status and puts the prize name in the title, while setGiftNum and setStartLotBtnEnable update
 * the view as the lottery runs. The start dialog is created on first use and reused afterwards,
 * and the lotterying dialog is created lazily and shown at most once at a time. stopAll closes
 * both dialogs and disables the button, and detaching from the window runs it.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.module.lottery.AcElStartLotDialog;
import com.evmeto.module.lottery.LotteryingDialog;
import com.evmeto.module.lottery.util.CommonUtils;

/**
 * The anchor's view of a running gift-count (爆灯) lottery: prize and gifts received, a start
 * button (enabled once the lottery may be drawn) and the history link. It owns the start
 * confirmation and the lotterying dialog.
 */
public class AcEllotstartView extends RelativeLayout {

    /**
     * Taps are only forwarded here; what a start or history tap leads to, such as calling
     * showAcElStartLotDialog, is up to the implementer.
     */
    public interface AcElLotClickListener {
        void onStartLotClick();

        void onHistoryClick();
    }

    private final TextView titleText;
    private final TextView giftText;
    private final Button startBtn;
    private AcElLotClickListener listener;
    private AcElStartLotDialog startLotDialog;
    private LotteryingDialog lotteryingDialog;
    /**
     * Kept from initAll; status is only handed back through getStatus.
     */
    private String startJson;
    private int status;

    public AcEllotstartView(Context context) {
        this(context, null);
    }

    public AcEllotstartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        giftText = new TextView(context);
        startBtn = new Button(context);
        startBtn.setText("开奖");
        // The button starts disabled, so nothing can be drawn until the page calls
        // setStartLotBtnEnable.
        startBtn.setEnabled(false);
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the button are ignored.
                if (listener != null) {
                    listener.onStartLotClick();
                }
            }
        });
        TextView history = new TextView(context);
        history.setText("抽奖记录");
        history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick();
                }
            }
        });
        layout.addView(titleText);
        layout.addView(giftText);
        layout.addView(startBtn);
        layout.addView(history);
        addView(layout);
    }

    public void setOnElLotClickListener(AcElLotClickListener listener) {
        this.listener = listener;
    }

    /** startJson: the lottery start message; raftData: the lottery's data text; status: its state. */
    public void initAll(String startJson, String raftData, int status) {
        this.startJson = startJson;
        this.status = status;
        titleText.setText(AcLotingView.field(startJson, "prize_name"));
        // Disabled again on every init, so a new lottery does not inherit the enabled button of
        // the previous one.
        startBtn.setEnabled(false);
    }

    public void setGiftNum(int giftNum) {
        giftText.setText("礼物数:" + giftNum);
    }

    public void setStartLotBtnEnable() {
        startBtn.setEnabled(true);
    }

    public int getStatus() {
        return status;
    }

    public void showAcElStartLotDialog(FragmentManager fragmentManager, AcElStartLotDialog.DialogServiceListener serviceListener) {
        // The first call creates the dialog with the current title text; later calls reuse the
        // same instance and only swap its service listener.
        if (startLotDialog == null) {
            startLotDialog = AcElStartLotDialog.newInstance(titleText.getText().toString(), serviceListener);
        } else {
            startLotDialog.setDialogServiceListener(serviceListener);
        }
        // The dialog is added only when CommonUtils.canShowDialog allows it, which keeps an
        // already added instance from being added twice.
        if (CommonUtils.canShowDialog(startLotDialog)) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(startLotDialog, "acelstartdialog");
                // commitAllowingStateLoss lets the add go through after the activity saved its
                // state instead of throwing, and the catch only logs any other failure.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows "drawing the lottery" until hideLotteryingDialog. */
    public void showLotteryingDialogAuto() {
        if (lotteryingDialog == null) {
            lotteryingDialog = new LotteryingDialog(getContext());
        }
        // The isShowing check keeps repeated calls from showing the dialog a second time.
        if (!lotteryingDialog.isShowing()) {
            lotteryingDialog.showLotterying();
        }
    }

    public void hideLotteryingDialog() {
        if (lotteryingDialog != null && lotteryingDialog.isShowing()) {
            lotteryingDialog.dismiss();
        }
    }

    /** True while the lotterying dialog is shown. */
    public boolean isLotteryLodingDis() {
        return lotteryingDialog != null && lotteryingDialog.isShowing();
    }

    public void showAcLotResultDialog(FragmentManager fragmentManager, String endJson, boolean landscape) {
        // Delegates to the static AcLotingView.showResult, so this view shows the same winners
        // dialog as the command and gift lottery view.
        AcLotingView.showResult(getContext(), endJson);
    }

    public void stopAll() {
        hideLotteryingDialog();
        // The dialog is dismissed only while it is added and the activity is not finishing, but
        // the reference is dropped in every case, so the next show builds a new one.
        if (startLotDialog != null && !CommonUtils.isActivityFinishing(getContext()) && startLotDialog.isAdded()) {
            startLotDialog.dismissAllowingStateLoss();
        }
        startLotDialog = null;
        startBtn.setEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAll();
        // The lotterying dialog was built with this view's context, so it is dropped after stopAll
        // and the next show creates a fresh one.
        lotteryingDialog = null;
    }
}
