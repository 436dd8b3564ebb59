/*
 * Shows a view supplied by an IFloatView callback as an overlay window above other apps and lets
 * the user drag it around. Position, size and translucency are only stored by their setters and
 * read when show builds the window params, so they must be set before show. show does nothing when
 * the callback is null or, on API 23+, when overlay permission is missing. Touch events on the
 * floated view drive onTouch: a drag moves the window through updatePosition, which reports each
 * new position to the callback, and a release without a drag becomes a click. dismiss notifies the
 * callback, then removes the window.
 */
package com.evmeto.player.pip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.lib.utils.DYWindowUtils;

/**
 * 功 能: 悬浮播放器
 */
public class FloatPlayer implements View.OnTouchListener {

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private boolean translucent = false;
    /**
     * Set by show; dismiss and updatePosition only reach it after checking floatView.
     */
    private IFloatView callback;
    /**
     * Non-null exactly while the window is added, which isShowing and dismiss rely on.
     */
    private View floatView;

    public FloatPlayer(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Failure is silent, so callers can check isShowing afterwards to see whether the window
     * appeared.
     */
    public void show(IFloatView callback) {
        // 6.0 以上需要悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            return;
        }
        if (callback == null) {
            return;
        }
        this.callback = callback;
        floatView = callback.getFloatView();
        floatView.setOnTouchListener(this);
        // Params are rebuilt here on every show, so later setter calls only take effect on the
        // next show.
        createLayoutParams();
        windowManager.addView(floatView, layoutParams);
    }

    public void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Until this is called, width and height stay 0 and are copied into the window params as 0.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void createLayoutParams() {
        this.layoutParams = new WindowManager.LayoutParams();
        // From API 26, TYPE_PHONE can no longer be used for app overlays, so
        // TYPE_APPLICATION_OVERLAY is chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (translucent) {
            layoutParams.format = PixelFormat.TRANSLUCENT;
        } else {
            layoutParams.format = PixelFormat.OPAQUE;
        }

        layoutParams.alpha = 1f;
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE    //不能抢占聚焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL           //不在modal模式即可以点击悬浮窗外部
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON            // 保持屏幕亮度
                | WindowManager.LayoutParams.FLAG_FULLSCREEN                // 全屏
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;     // 硬件加速
        // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 使用默认位置
        if (posX == 0 && posY == 0) {
            // (0, 0) means unset, so setPosition cannot place the window at the exact corner.
            // Default x is 2/5 of DYWindowUtils.getScreenWidth(), e.g. 1080 gives 432; y is a third of getScreenHeight().
            layoutParams.x = DYWindowUtils.getScreenWidth() * 2 / 5;
            layoutParams.y = DYWindowUtils.getScreenHeight() / 3;
        } else {
            layoutParams.x = posX;
            layoutParams.y = posY;
        }
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public void dismiss() {
        if (floatView != null) {
            // The callback runs before removal, while the view is still attached; clearing
            // floatView afterwards makes repeated dismiss calls do nothing.
            callback.onCloseFloatView();
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    private void updatePosition(int x, int y) {
        if (floatView != null) {
            // Reuses the same params object, so only the position changes and the other window
            // settings are kept.
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(floatView, layoutParams);
            callback.onFloatMove(x, y);
        }
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public boolean isShowing() {
        return floatView == null ? false : true;
    }

    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it from the raw screen position
     * keeps the same point of the view under the finger.
     */
    private float touchStartX;
    private float touchStartY;
    private boolean moved = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchStartX = event.getX();
                touchStartY = event.getY();
                // Returning true claims the gesture; without it the view would not receive the
                // following MOVE and UP events.
                return true;
            case MotionEvent.ACTION_UP:
                touchStartX = touchStartY = 0;
                if(!moved) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) (event.getRawX());
                //减去状态栏高度
                int rawY = (int) event.getRawY() - DYWindowUtils.getStatusBarHeight();
                // Distance is measured in view-local coordinates from the down point.
                int dx = Math.abs((int) (event.getX() - touchStartX));
                int dy = Math.abs((int) (event.getY() - touchStartY));
                // Movement of 8 pixels or less on both axes is ignored, so a slightly shaky tap
                // still counts as a click.
                if(dx > 8 || dy > 8) {
                    moved = true;
                    // Example: down at (20, 30) in the view, raw finger at (500, 824), status bar
                    // 24 gives rawY 800 and a window at (480, 770).
                    updatePosition((int) (rawX - touchStartX), (int)(rawY - touchStartY));
                    return true;
                }
                break;
        }
        return false;
    }
}
