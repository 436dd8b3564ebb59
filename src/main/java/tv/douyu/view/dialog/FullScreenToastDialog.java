/*
 * Base class for toast-style dialogs that show a subclass layout and close themselves after a
 * delay chosen by the subclass. show() posts a delayed message to a Handler bound to this dialog,
 * and handleMessage dismisses the dialog when the message arrives. Both dismiss and detaching from
 * the window remove any pending message. Subclasses supply the layout and the delay, and they may
 * override the animation, the cancel rules, the non-modal mode and view setup. show(boolean)
 * decides whether this show and every later show auto-dismiss.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <pre>
 *     desc   : 全屏居中显示toast的dialog基类
 * </pre>
 */

public abstract class FullScreenToastDialog extends Dialog implements Handler.Callback {

    /**
     * autoDismiss persists across shows: after show(false) is called, a plain show() also stays up
     * until it is dismissed.
     */
    private boolean autoDismiss = true;
    private Handler mHandler;
    private static final int HANDLER_DELAYED_DISMISS = 11;

    public FullScreenToastDialog(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public FullScreenToastDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // The Handler uses the looper of the thread that constructs the dialog, so the delayed
        // dismiss runs on that thread.
        mHandler = new Handler(this);
        // These hooks are called from the constructor, so subclass overrides run before the
        // subclass's own fields are initialized and must not rely on them.
        getWindow().getAttributes().windowAnimations = getAnimation();
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        setCancelable(isBackKeyCancelable());
    }

    /**
     * 默认true
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 默认true
     */
    protected boolean isBackKeyCancelable() {
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the pending message stops an old timer from dismissing the dialog after it has
        // been shown again.
        mHandler.removeMessages(HANDLER_DELAYED_DISMISS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, and initView runs before setContentView so that
        // subclasses can wire up their views first.
        View layout = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        initView(layout);
        setContentView(layout);

        // In non-touch-modal mode, touches outside the window go to the views behind it, and
        // wrap-content sizing keeps the window from covering the whole screen.
        if (isNOT_TOUCH_MODAL()) {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
        }
    }

    /**
     * setContentView(layout)前调用,用于初始化布局中的控件。
     */
    protected void initView(View view) {
    }

    /**
     * 是否为非触摸模态窗口，这样背后的视图可以接收touch事件。
     */
    protected boolean isNOT_TOUCH_MODAL() {
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A touch that no content view consumes dismisses the dialog when outside-touch cancel is
        // on, or when the back key cannot cancel. With the defaults (true, true), the first
        // condition holds.
        if (isCanceledOnTouchOutside() || !isBackKeyCancelable()) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(HANDLER_DELAYED_DISMISS);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_DELAYED_DISMISS:
                dismiss();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and that method does
        // nothing here.
        return false;
    }

    public void setNoDim() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing the dim flag and setting the dim amount to 0 leaves the content behind the
        // dialog undimmed.
        getWindow().setDimAmount(0);
    }

    protected int getAnimation() {
        return R.style.Animation_FullScreenToastDialog;
    }

    abstract protected int getLayoutResId();

    abstract protected long getDuringTime();

    public void show(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        this.show();
    }

    @Override
    public void show() {
        super.show();
        // Removing the old message first means a repeated show restarts the countdown instead of
        // queuing several dismisses. For example, showing again 1 s into a 3 s duration closes the
        // dialog 3 s after the second show.
        mHandler.removeMessages(HANDLER_DELAYED_DISMISS);
        if (autoDismiss) {
            mHandler.sendEmptyMessageDelayed(HANDLER_DELAYED_DISMISS, getDuringTime());
        }
    }
}
