/*
 * Shows a success notice with a settable title and a clickable ad image, and closes itself about
 * six seconds after show(). Each show() starts a new CountDownTimer. The dismiss listener
 * registered in initView cancels the current timer when the dialog closes, whatever the cause.
 * Tapping the image sends a point event, starts TaskOpaqueActivity and dismisses.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.view.activity.TaskOpaqueActivity;

public class ReceiveSuccessDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView titleText;

    public ReceiveSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public ReceiveSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ReceiveSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void show() {
        super.show();
        startCountDown();
    }

    private CountDownTimer countDownTimer;

    /**
     * The timer runs 6000 ms with a tick every 1000 ms. Ticks do nothing, and on finish the dialog
     * is dismissed only if it is still showing.
     */
    public void startCountDown() {
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Ignored when the title view was not found; the id comes from a separate R class.
     */
    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    private void initView() {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_receive_success, null);
        item.findViewById(R.id.ad_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendEvent("click_fywonline_act_image|page_studio_l");
                // The activity is started from the dialog's context before the dialog is
                // dismissed.
                getContext().startActivity(new Intent(getContext(), TaskOpaqueActivity.class));
                dismiss();
            }
        });
        titleText = (TextView) item.findViewById(live.gl.R.id.title);
        // 280 dp wide and as tall as its content; outside touches close it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DYDensityUtils.dip2px(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        getWindow().setContentView(item, params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null until show() has run once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
