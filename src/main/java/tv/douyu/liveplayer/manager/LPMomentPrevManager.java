package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import air.tv.douyu.comics.R;
import tv.douyu.player.core.DYPlayerManagerProxy;
import tv.douyu.player.rtmp.DYRtmpPlayerView;

/**
 * "Moment" (replay of the last seconds) of the live room: keeps the room and the video size,
 * captures the player's cache into a file for the moment, and shows the tip pop beside the moment
 * button (e.g. after a gift or a medal: the pop type).
 */
public class LPMomentPrevManager implements DYPlayerManagerProxy {
    private DYRtmpPlayerView playerView;
    private String roomId;
    private int videoWidth;
    private int videoHeight;
    private String capturePath;
    private PopupWindow popupWindow;

    public LPMomentPrevManager(DYRtmpPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setRoomId(String roomId) {
        if (!TextUtils.equals(this.roomId, roomId)) {
            reset();
        }
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public boolean isVerticalVideo() {
        return videoHeight > videoWidth;
    }

    /**
     * Saves the player's cached stream of the room into the app's cache folder.
     */
    public String capture(Activity activity, String roomId) {
        if (activity == null || playerView == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "moment_prev_" + roomId + "_" + System.currentTimeMillis() + ".mp4");
        capturePath = file.getAbsolutePath();
        playerView.captureCache(capturePath);
        return capturePath;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public void showPop(Activity activity, View anchor, String popType) {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        dismissPop(false);
        TextView tip = new TextView(activity);
        tip.setText(R.string.moment_prev_share);
        tip.setTag(popType);
        popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isPopShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPop(boolean animate) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public void reset() {
        dismissPop(false);
        capturePath = null;
    }

    public void release(boolean clearRoom) {
        reset();
        if (clearRoom) {
            roomId = null;
        }
        playerView = null;
    }
}
