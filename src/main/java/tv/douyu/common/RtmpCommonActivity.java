/*
 * Activity that manages status-bar translucency, audio focus and a step popup shown over the
 * player. onCreate releases the floating video player, creates a handler that holds the activity
 * only weakly, and requests audio focus for the music and alarm streams. Focus changes reach the
 * empty onAudioFocusGain and onAudioFocusLoss hooks only when background play is enabled in Config
 * and the app is in the foreground. A message whose what equals stepMessageWhat makes the handler
 * show LPMyStepPopwindow anchored to the player view from the registered LiveVideoViewCallback,
 * and the name of a clicked item goes back through that callback.
 */
package tv.douyu.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.scan.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.ref.WeakReference;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.Config;
import tv.douyu.liveplayer.dialog.LPMyStepPopwindow;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.core.LivePlayerView;
import tv.douyu.player.floatplayer.LPVideoFloatManager;

public class RtmpCommonActivity extends DYSoraActivity implements AudioManager.OnAudioFocusChangeListener,
        IActivityDestroy, LPMyStepPopwindow.OnClickItemListener {
    private SystemBarTintManager tintManager;
    public LPMyStepPopwindow mMyStepPw;
    /**
     * Message code that handleStepMessage maps to showing the step window; any other code is
     * ignored.
     */
    private final int stepMessageWhat = 333;
    private float touchStartX = 0;
    private float touchStartY = 0;
    private int spacingDp;
    /**
     * Created once in onCreate and nulled in onDestroy; it references the activity weakly, so
     * queued messages do not keep a finished activity reachable.
     */
    private MyStepEventHandler stepHandler;
    /**
     * Supplies the anchor view for the step window and receives selected item names; while it is
     * null, showStepWindow and item clicks do nothing.
     */
    private LiveVideoViewCallback videoViewCallback;
    public boolean isLockScreen = false;
    private AudioManager audioManager;

    /**
     * 开启沉浸式模式
     */
    protected void initSystemBarTintManager() {
        // On KitKat and above, makes the status bar translucent and enables a transparent tint;
        // the tint manager is created on the first call and reused afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(getWindow(), true);
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
            }
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    /**
     * 设置沉浸式
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(Window window, boolean on) {
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit in the window's layout params, using
        // OR or AND-NOT so that other flags are kept, then re-applies the params to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    /**
     * 全屏的时候设置为沉浸式 非全屏的时候 修改tintmanger的颜色
     */
    public void setFullScreen(boolean isFullscreen) {
        // Fullscreen makes the status bar translucent and disables the tint; otherwise the flag is
        // cleared and the tint is re-enabled with play_status_color. Nothing happens before
        // KitKat, and the tint part is skipped until initSystemBarTintManager has created
        // tintManager.
        if (isFullscreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(getWindow(), true);
                if (tintManager != null) {
                    tintManager.setStatusBarTintEnabled(false);
                    tintManager.setTintColor(getResources().getColor(R.color.transparent));
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(getWindow(), false);
                if (tintManager != null) {
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setTintColor(getResources().getColor(air.tv.douyu.comics.R.color.play_status_color));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any floating player instance is released here and again on each new intent.
        LPVideoFloatManager.getInstance().release();
        if (stepHandler == null) {
            stepHandler = new MyStepEventHandler(this);
        }

        spacingDp = DYDensityUtils.dip2px(6f);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // register uses audioManager, so it must run after the getSystemService call above.
        register();
        setSwipeBackEnable(false);
    }

    private void register() {
        // Focus is requested once per stream, with this activity as the listener for both
        // requests.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LPVideoFloatManager.getInstance().release();
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Changes are ignored unless background play is enabled and the app is not in the
        // background; codes other than the four listed, such as
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, fall through the switch with no action.
        if (Config.getInstance(getApplicationContext()).isPlayInBackground()
                && !DYAppUtils.isBackground(getApplicationContext())) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    onAudioFocusGain();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onAudioFocusLoss();
                    break;
            }
        }
    }

    /**
     * Empty hook for focus gain, meant to be overridden.
     */
    protected void onAudioFocusGain() {
    }

    protected void onAudioFocusLoss() {
    }

    @Override
    public void onDestroyRelease() {
        releaseAudioFocus();
    }

    /**
     * Abandons focus held by this listener; it is skipped if onCreate has not yet obtained the
     * AudioManager.
     */
    private void releaseAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(this);
    }


    /**
     * Gives the step window its anchor view and receives the name of the item the user picks.
     */
    public interface LiveVideoViewCallback {
        LivePlayerView getVideoView();

        void onStepItemSelected(String footString);
    }

    public void setLiveVideoViewCallback(LiveVideoViewCallback callback) {
        this.videoViewCallback = callback;
    }



    private static class MyStepEventHandler extends Handler {
        private WeakReference<RtmpCommonActivity> activityRef;

        public MyStepEventHandler(RtmpCommonActivity activity) {
            activityRef = new WeakReference<RtmpCommonActivity>(activity);
        }


        @Override
        public void dispatchMessage(Message msg) {
            // Normal Handler dispatch runs first, then each message is forwarded to the activity
            // if it is still reachable; after the activity is collected, messages are dropped.
            super.dispatchMessage(msg);
            RtmpCommonActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleStepMessage(msg);
            }
        }

    }


    private void handleStepMessage(Message msg) {
        switch (msg.what) {
            case stepMessageWhat:
                RtmpCommonActivity.this.showStepWindow();
                break;
        }
    }


    protected void showStepWindow() {
        // Skips the whole step when the activity is finishing or no callback is set. The popup is
        // inflated once and reused, while its listener and room id are refreshed on every show,
        // with an empty room id when no room info is loaded. It is placed at x 0, y 48 in the
        // window of the player view, and then a click event is logged.
        if (!isFinishing() && videoViewCallback != null) {
            if (mMyStepPw == null) {
                View view = LayoutInflater.from(getContext()).inflate(
                        air.tv.douyu.comics.R.layout.dialog_my_step_view, null);
                mMyStepPw = new LPMyStepPopwindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mMyStepPw.setOnClickItemListener(this);

            RoomInfoBean roomBean = RoomInfoManager.getInstance().getRoomInfoBean();
            mMyStepPw.setRoomId(roomBean == null ? "" : roomBean.getRoomId());
            mMyStepPw.showAtLocation(videoViewCallback.getVideoView(), Gravity.NO_GRAVITY, 0, 48);

            PointManager.getInstance().dot(
                    "click_watch_footpoint|page_studio_p",
                    roomBean == null ? "" : roomBean.getRoomId(),
                    DotUtil.toJsonPairs(new String[]{"type", DotUtil.getPlayerTypeName(getContext())}));
        }

    }


    @Override
    public void OnClickItemCallBack(String id, String name, String color) {
        if (videoViewCallback != null) {
            videoViewCallback.onStepItemSelected(name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending step messages so that none are handled after destroy.
        if (stepHandler != null) {
            stepHandler.removeCallbacksAndMessages(null);
            stepHandler = null;
        }
    }
}
