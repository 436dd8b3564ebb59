/*
 * Shows a subclass layout as a floating, non-focusable window added directly through WindowManager
 * instead of as a Dialog, and removes it after a delay chosen by the subclass. The view and the
 * window params are built in the constructor. showView adds the view and starts the timer on a
 * Handler. dismissView cancels the timer, calls onHide and removes the view. The window is also
 * taken down when the activity finishes or the room changes.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.live.liveagent.controller.LiveAgentAllController;

/**
 * @描述 全屏展示ToastWindow基类
 */

public abstract class FullScreenToastWindown extends LiveAgentAllController implements Handler.Callback {

    private static final int HANDLER_DELAYED_DISMISS = 11;

    private boolean autoDismiss = true;

    private final WindowManager windowManager;

    private Handler handler;

    private View contentView;

    private WindowManager.LayoutParams layoutParams;

    public FullScreenToastWindown(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        handler = new Handler(this);

        // getLayoutResId and getAnimationStyle are called from the constructor, so subclass
        // overrides must not depend on subclass fields, which are not yet initialized at that
        // point.
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        // Because the window is neither focusable nor touch-modal, key input and touches outside
        // it go to the screen behind. The layout flags let it be placed anywhere on the screen,
        // including over decor areas.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = getAnimationStyle();
        // A translucent format lets the transparent parts of the layout show what is underneath.
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // configureView runs after the defaults are set, so any change a subclass makes to the
        // view or the params overrides them.
        initLayout();
    }

    private void initLayout() {
        configureView(contentView, layoutParams);
    }

    /**
     * 子类可在此调整视图及窗口参数
     */
    protected void configureView(View contentView, WindowManager.LayoutParams layoutParams) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_DELAYED_DISMISS:
                dismissView();
                break;
            default:
                break;
        }
        return false;
    }


    protected int getAnimationStyle() {
        return R.style.Animation_FullScreenToastDialog;
    }

    /**
     * 消失的回调
     */
    protected void onHide() {

    }

    public void showView() {
        // Adding a view that is already attached makes WindowManager throw, so showView must not
        // be called again while the view is showing.
        windowManager.addView(contentView, layoutParams);

        handler.removeMessages(HANDLER_DELAYED_DISMISS);
        if (autoDismiss) {
            handler.sendEmptyMessageDelayed(HANDLER_DELAYED_DISMISS, getDuringTime());
        }
    }

    public void dismissView() {
        // onHide runs on every dismissView call, including when the view was never shown or has
        // already been removed.
        onHide();
        handler.removeMessages(HANDLER_DELAYED_DISMISS);
        try {
            // removeView throws when the view is not attached, and catching that lets dismissView
            // be called any number of times.
            windowManager.removeView(contentView);
        } catch (Exception e) {
            // 视图未添加时忽略
        }
    }

    @Override
    public void onActivityFinish() {
        dismissView();
        super.onActivityFinish();
    }

    @Override
    public void onRoomChange() {
        // A room change takes the window down but, unlike onActivityFinish, does not call the
        // superclass.
        dismissView();
    }

    abstract protected int getLayoutResId();

    abstract protected long getDuringTime();
}
