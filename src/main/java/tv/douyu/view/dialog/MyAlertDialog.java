/*
 * Shows an alert with an optional title, a message and two text buttons, and reports button
 * presses through EventCallBack. The constructor inflates the layout, so the setters work before
 * show(). onCreate, which runs on first show, wires the buttons and sizes the window. Pressing
 * either button dismisses the dialog first and then calls onPositive or onNegative if a callback
 * is set.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

public class MyAlertDialog extends Dialog {

    private TextView messageText;
    private TextView titleText;
    private TextView positiveButton;
    private TextView negativeButton;
    private View dividerView;
    private EventCallBack eventCallBack;

    public MyAlertDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Reveals the positive button with its divider, sets its label, and gives the negative button
     * a different background drawable.
     */
    public void showPositiveButton(String name) {
        dividerView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(name);
        negativeButton.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
    }

    public void showButtons() {
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence charSequence) {
        messageText.setText(charSequence);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonText(String charSequence) {
        negativeButton.setText(charSequence);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnClickListener onClickListener = new OnClickListener();
        positiveButton.setOnClickListener(onClickListener);
        negativeButton.setOnClickListener(onClickListener);
        int dialogWidth;
        // In portrait (width under height) the width is the screen width minus 60 dp, so 1080 px
        // at density 3 gives 1080 - 180 = 900 px. Otherwise it is half the width, so 1920 px gives
        // 960 px. The height wraps the content.
        if (DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext())) {
            dialogWidth = DisPlayUtil.getScreenWidth(getContext()) - (int) (60 * DisPlayUtil.getDensity(getContext()));
        } else {
            dialogWidth = DisPlayUtil.getScreenWidth(getContext()) / 2;
        }
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        Window window = getWindow();
        // Content is set on the window right away, so findViewById works before the dialog is
        // created.
        window.setContentView(R.layout.alert_dialog_view);
        messageText = (TextView) window.findViewById(R.id.msg_txt);
        titleText = (TextView) window.findViewById(R.id.title_txt);
        dividerView = window.findViewById(R.id.fgx_view);
        positiveButton = (TextView) window.findViewById(R.id.positive_btn);
        negativeButton = (TextView) window.findViewById(R.id.negative_btn);
    }

    public interface EventCallBack {
        void onPositive();

        void onNegative();
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn:
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.onPositive();
                    }
                    break;
                case R.id.negative_btn:
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.onNegative();
                    }
                    break;
            }
        }
    }
}
