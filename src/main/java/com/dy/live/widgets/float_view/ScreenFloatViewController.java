/*
 * Owns three floating windows drawn over other apps: the main control bar, a danmu panel and a
 * voice-live badge. It adds and removes them through the application WindowManager. Each view is
 * built on first use by an ensure method, and a flag per window records whether it is added, so
 * repeated show or hide calls do nothing. Selections on the main bar go to the optional
 * FloatEventCallback, except DANMU, which toggles the danmu window here. Hiding the bar records in
 * mDanmuPending whether the danmu panel was open, and showing the bar reopens it.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.lib.utils.DYWindowUtils;
import com.orhanobut.logger.MasterLog;

public class ScreenFloatViewController {
    /**
     * Used directly for the danmu and voice views; the main view and the window manager use its
     * application context.
     */
    private Context mContext;

    private FloatMainView mMainView;
    private FloatDanmuView mDanmuView;
    private VoiceLiveFloatView mVoiceView;

    @Nullable
    private FloatEventCallback mCallback;

    /**
     * Set only by hideDanmuView to whether the danmu window was added at that moment; read by
     * showMainView to reopen the panel.
     */
    private boolean mDanmuPending;

    /**
     * Each flag is true between addView and removeView. Every show and hide checks its flag,
     * because WindowManager throws on adding a view twice or removing one that is not attached.
     */
    private boolean mMainAdded;
    private boolean mDanmuAdded;
    private boolean mVoiceAdded;

    private WindowManager mWindowManager;

    public ScreenFloatViewController(Context context, @Nullable FloatEventCallback callback) {
        mContext = context;
        mCallback = callback;

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void disablePrivacy() {
        ensureMainView();
        mMainView.disablePrivacyBtn();
    }

    public void setSpeed(String speed) {
        ensureMainView();
        mMainView.setSpeed(speed);
    }

    public void setWonderMomentVisible(boolean visible) {
        ensureMainView();
        mMainView.setWonderMomentVisible(visible);
    }

    public void setMicOn(boolean isOpen) {
        ensureMainView();
        mMainView.updateFunctionStatus(FloatMainView.Function.MIC, !isOpen);
    }

    public void showMainView() {
        // The position comes from the view's stored location; when both coordinates are -1, the
        // bar sits at the left edge, vertically centred. The returned params and the window
        // manager are then handed to the view.
        if (!mMainAdded) {
            ensureMainView();
            WindowManager.LayoutParams params = addViewToWindow(mWindowManager, mMainView, mMainView.getLocationX(), mMainView.getLocationY(),
                    Gravity.START | Gravity.CENTER_VERTICAL);
            mMainView.setWidowManager(mWindowManager, params);
            mMainAdded = true;

            // Reopens the danmu panel if it was open when the bar was last hidden; the panel
            // window is added after the bar's.
            if (mDanmuPending) {
                showDanmuView();
            }
            // Returning false means no key event is consumed here.
            mMainView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
    }

    public void hideMainView() {
        boolean wasAdded = mMainAdded;
        if (mMainView != null && mMainAdded) {
            mWindowManager.removeView(mMainView);
        }
        mMainAdded = false;

        // Hiding the bar hides the danmu window too and records whether it was open; a repeated
        // hide keeps the earlier record.
        if (wasAdded) {
            hideDanmuView();
        }
    }

    /**
     * Reached only from showMainView's pending reopen and from the DANMU toggle. It sets the DANMU
     * icon on when the main view exists.
     */
    private void showDanmuView() {
        if (!mDanmuAdded) {
            ensureDanmuView();

            WindowManager.LayoutParams params = addViewToWindow(mWindowManager, mDanmuView, mDanmuView.getLocationX(), mDanmuView.getLocationY(), Gravity.CENTER);
            mDanmuView.setWidowManager(mWindowManager, params);

            mDanmuAdded = true;

            if (mMainView != null) {
                mMainView.updateFunctionStatus(FloatMainView.Function.DANMU, true);
            }
        }
    }

    private void hideDanmuView() {
        // record the state
        mDanmuPending = mDanmuAdded;

        MasterLog.verbose("[removeFloatDanmuView] isAddFloatDanmuView:" + mDanmuAdded);
        if (mDanmuView != null && mDanmuAdded) {
            mWindowManager.removeView(mDanmuView);
        }

        // The flag is cleared even when nothing was removed, and the DANMU icon is set off
        // whenever the main view exists, so the icon tracks the window on every path.
        mDanmuAdded = false;

        if (mMainView != null) {
            mMainView.updateFunctionStatus(FloatMainView.Function.DANMU, false);
        }
    }

    /**
     * Null or empty text is dropped. Otherwise the panel is created on demand, so text can be fed
     * in before the panel is ever shown; notifyLiveCount and appendGift follow the same rule.
     */
    public void appendDanmu(CharSequence danmu) {
        if (!TextUtils.isEmpty(danmu)) {
            ensureDanmuView();
            mDanmuView.appendDanmu(danmu);
        }
    }

    public void appendGift(CharSequence gift) {
        if (!TextUtils.isEmpty(gift)) {
            ensureDanmuView();
            mDanmuView.appendGift(gift);
        }
    }

    public void notifyLiveCount(CharSequence count) {
        if (!TextUtils.isEmpty(count)) {
            ensureDanmuView();
            mDanmuView.onNotifyLiveCount(count);
        }
    }

    public void setIllegalWarning(boolean isWarning) {
        ensureMainView();
        mMainView.setILLegalWarning(isWarning);
    }

    public void setPrivacyOn(boolean isOpen) {
        ensureMainView();
        mMainView.updateFunctionStatus(FloatMainView.Function.PRIVACY, isOpen);
    }

    public void showVoiceView() {
        if (!mVoiceAdded) {
            ensureVoiceView();
            WindowManager.LayoutParams params = addViewToWindow(mWindowManager, mVoiceView, mVoiceView.getLocationX(), mVoiceView.getLocationY(),
                    Gravity.CENTER);
            mVoiceView.setWidowManager(mWindowManager, params);
            mVoiceAdded = true;
        }
    }

    public void hideVoiceView() {
        if (mVoiceView != null && mVoiceAdded) {
            mWindowManager.removeView(mVoiceView);
        }
        mVoiceAdded = false;
    }

    /**
     * TYPE_SYSTEM_ALERT places the window over other apps, which needs the overlay permission.
     * FLAG_NOT_FOCUSABLE keeps key input going to the window beneath.
     */
    private WindowManager.LayoutParams addViewToWindow(@NonNull WindowManager windowManager, View view, int x, int y, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left anchoring makes x and y absolute offsets from the screen's top-left corner,
        // which applyGravity relies on.
        params.gravity = Gravity.START | Gravity.TOP;

        // -1 means no saved position
        if (x != -1) {
            params.x = x;
        }
        if (y != -1) {
            params.y = y;
        }

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The view is added at WRAP_CONTENT first and then measured without constraints; its
        // natural size is written into the returned params.
        windowManager.addView(view, params);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = view.getMeasuredWidth();
        params.height = view.getMeasuredHeight();

        // Gravity is applied, and the window updated, only when neither coordinate was saved. A
        // view with only one saved coordinate keeps the other at 0.
        if (x == -1 && y == -1) {
            applyGravity(params, view.getMeasuredWidth(), view.getMeasuredHeight(), gravity);
            windowManager.updateViewLayout(view, params);
        }

        return params;
    }

    /**
     * Computes absolute x and y for top-left anchoring. With a 1080x1920 screen and a 200x100
     * view: CENTER gives x=(1080-200)/2=440 and y=(1920-100)/2=910; START|CENTER_VERTICAL keeps x
     * and sets y=910; START|BOTTOM sets y=1820; END|TOP sets x=880. Any other gravity leaves both
     * values unchanged, and a view larger than the screen gets negative values.
     */
    private void applyGravity(WindowManager.LayoutParams params, int width, int height, int gravity) {
        if (gravity != -1) {
            int screenWidth = DYWindowUtils.getScreenWidth();
            int screenHeight = DYWindowUtils.getScreenHeight();

            // apply gravity
            int xx = params.x;
            int yy = params.y;
            switch (gravity) {
                case Gravity.CENTER:
                    xx = (screenWidth - width) / 2;
                    yy = (screenHeight - height) / 2;
                    break;
                case Gravity.START | Gravity.CENTER_VERTICAL:
                    yy = (screenHeight - height) / 2;
                    break;
                case Gravity.START | Gravity.BOTTOM:
                    yy = screenHeight - height;
                    break;
                case Gravity.END | Gravity.TOP:
                    xx = screenWidth - width;
                    break;
            }
            params.x = xx;
            params.y = yy;
        }
    }

    /**
     * mCallback is checked at each send, so a null callback simply drops sent danmu.
     */
    private void ensureDanmuView() {
        if (mDanmuView == null) {
            mDanmuView = new FloatDanmuView(mContext, new FloatDanmuView.SendDanmuListener() {
                @Override
                public void onSend(String danmu) {
                    if (mCallback != null) {
                        mCallback.onDanmuSent(danmu);
                    }
                }
            });
        }
    }

    /**
     * Built with the application context. The listener checks mCallback at each click and forwards
     * each Function to it, except DANMU, which hides or shows the danmu window according to
     * mDanmuAdded.
     */
    private void ensureMainView() {
        if (mMainView == null) {
            mMainView = new FloatMainView(mContext.getApplicationContext(),
                    new FloatMainView.FloatViewListener() {
                        @Override
                        public void onFunctionSelected(FloatMainView.Function function) {
                            switch (function) {
                                case HOME:
                                    if (mCallback != null) {
                                        mCallback.onHome();
                                    }
                                    break;

                                case DANMU:
                                    if (mDanmuAdded) {
                                        hideDanmuView();
                                    } else {
                                        showDanmuView();
                                    }
                                    break;

                                case MIC:
                                    if (mCallback != null) {
                                        mCallback.onMicClick();
                                    }
                                    break;

                                case SHARE:
                                    if (mCallback != null) {
                                        mCallback.onShareClick();
                                    }
                                    break;

                                case PRIVACY:
                                    if (mCallback != null) {
                                        mCallback.onPrivacyClick();
                                    }
                                    break;

                                case VIDEO:
                                    if (mCallback != null) {
                                        mCallback.onVideoClick();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    private void ensureVoiceView() {
        if (mVoiceView == null) {
            mVoiceView = new VoiceLiveFloatView(mContext);
            mVoiceView.setCallback(new VoiceLiveFloatView.Callback() {
                @Override
                public void onLiveClick() {
                    if (mCallback != null) {
                        mCallback.onHome();
                    }
                }
            });
        }
    }

    public interface FloatEventCallback {
        /**
         * user click the home button
         */
        void onHome();

        /**
         * user has sent a Danmu
         *
         * @param danmu content of sent danmu
         */
        void onDanmuSent(String danmu);

        /**
         * user click the mic off button
         */
        void onMicClick();

        /**
         * user click the share button
         */
        void onShareClick();

        /**
         * user click the privacy button
         */
        void onPrivacyClick();

        /**
         * user click the video button
         */
        void onVideoClick();
    }

    /**
     * Implements every callback with an empty body, so a subclass can override just some of them.
     */
    public static class FloatEventAdapter implements FloatEventCallback {

        @Override
        public void onHome() {

        }

        @Override
        public void onDanmuSent(String danmu) {

        }

        @Override
        public void onMicClick() {

        }

        @Override
        public void onShareClick() {

        }

        @Override
        public void onPrivacyClick() {

        }

        @Override
        public void onVideoClick() {

        }
    }

    //添加带颜色弹幕
    public void appendRedToDanmu(String level, String nick, String keyWord, String keyWord4, String danmuContent) {
        // Unlike appendDanmu, this creates no panel and has no empty check; calls made before the
        // danmu view exists are dropped.
        if (mDanmuView != null) {
            mDanmuView.appendRedToDanmu(level, nick, keyWord, keyWord4, danmuContent);
        }
    }

}
