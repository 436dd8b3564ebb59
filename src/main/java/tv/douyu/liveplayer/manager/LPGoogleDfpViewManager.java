/*
 * Tracks whether a DFP ad has arrived, the screen orientation and a paused flag, and routes one
 * LPUIGoogleDfpWidget to the layer for the current orientation by sending LPGoogleDfpStatusEvent
 * to LPPortraitControlLayer or LPLandGoogleDfpLayer. Each routing detaches the widget first and
 * sends the other layer an empty event, so the widget is only handed to one layer. Orientation
 * changes before an ad arrives are only recorded and applied when onAdReceived routes. reset and
 * onDestroy send empty events to both layers.
 */
package tv.douyu.liveplayer.manager;

import android.app.Activity;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import tv.douyu.liveplayer.event.LPGoogleDfpStatusEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandGoogleDfpLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.widget.LPUIGoogleDfpWidget;
import tv.douyu.player.rtmp.DYRtmpPlayerView;

/**
 * Google DFP ad of the live room: once the room's danmu server says an ad is there
 * (onAdReceived), the ad widget is shown in the portrait control layer or the landscape DFP layer,
 * and it moves with the orientation. A new room (reset) or the end of the screen hides it.
 */
public class LPGoogleDfpViewManager {
    private final Activity activity;
    private final DYRtmpPlayerView playerView;
    private LPUIGoogleDfpWidget widget;
    private RoomRtmpInfo roomRtmpInfo;
    private boolean adReceived;
    private boolean landscape;
    /**
     * Only affects isAdShowing; pausing does not hide the widget.
     */
    private boolean paused;

    public LPGoogleDfpViewManager(Activity activity, DYRtmpPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    /**
     * Stored for callers only; routing does not read it.
     */
    public void setRoomRtmpInfo(RoomRtmpInfo roomRtmpInfo) {
        this.roomRtmpInfo = roomRtmpInfo;
    }

    public RoomRtmpInfo getRoomRtmpInfo() {
        return roomRtmpInfo;
    }

    /**
     * The widget is created on the first ad and reused for later rooms until onDestroy; a repeated
     * call routes it again.
     */
    public void onAdReceived() {
        adReceived = true;
        if (widget == null) {
            widget = new LPUIGoogleDfpWidget(activity);
        }
        dispatch();
    }

    public boolean isAdShowing() {
        return adReceived && !paused;
    }

    public void onLandscape() {
        landscape = true;
        dispatch();
    }

    public void onPortrait() {
        landscape = false;
        dispatch();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /**
     * The widget is kept, so the next room's ad reuses it.
     */
    public void reset() {
        adReceived = false;
        roomRtmpInfo = null;
        hideAll();
    }

    public void onDestroy() {
        // reset sends the empty events while the widget still exists, then the widget is dropped.
        reset();
        widget = null;
    }

    private void dispatch() {
        // Before an ad arrives, or without a player view, orientation changes route nothing.
        if (!adReceived || widget == null || playerView == null) {
            return;
        }
        // Detaching first leaves the widget without a parent, so the receiving layer can add it.
        widget.detach();
        if (landscape) {
            // The layer losing the widget is told to clear before the other layer receives it.
            playerView.sendLayerEvent(LPPortraitControlLayer.class, new LPGoogleDfpStatusEvent(null, false));
            playerView.sendLayerEvent(LPLandGoogleDfpLayer.class, new LPGoogleDfpStatusEvent(widget, true));
        } else {
            playerView.sendLayerEvent(LPLandGoogleDfpLayer.class, new LPGoogleDfpStatusEvent(null, false));
            playerView.sendLayerEvent(LPPortraitControlLayer.class, new LPGoogleDfpStatusEvent(widget, true));
        }
    }

    private void hideAll() {
        if (playerView == null) {
            return;
        }
        playerView.sendLayerEvent(LPLandGoogleDfpLayer.class, new LPGoogleDfpStatusEvent(null, false));
        playerView.sendLayerEvent(LPPortraitControlLayer.class, new LPGoogleDfpStatusEvent(null, false));
    }
}
