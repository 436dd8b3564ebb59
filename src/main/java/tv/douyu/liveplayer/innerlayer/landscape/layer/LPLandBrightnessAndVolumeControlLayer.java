/*
 * Hosts the brightness and volume overlay for the landscape player. The layout is inflated in the
 * constructor, and the view is looked up and hidden in onCreate. A full-screen
 * ControlPanelShowingEvent turns gesture control off while the tools are showing and on otherwise.
 * An LPGestureEvent of type 4 or 5 shows the matching level with the event's value, and
 * onRoomChange hides the overlay again.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.widget.GestureControlView;

import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 横屏时声音和亮度控制层
 */

public class LPLandBrightnessAndVolumeControlLayer extends DYRtmpAbsLayer {
    private GestureControlView gestureControlView;

    public LPLandBrightnessAndVolumeControlLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_player_volume_brightness, this);
    }

    @Override
    public void onCreate() {
        // Bound here rather than in the constructor, so onRoomChange and onEvent depend on
        // onCreate having run.
        gestureControlView = (GestureControlView) findViewById(R.id.gesture_control_view);
        gestureControlView.hide();

    }

    @Override
    public void onRoomChange() {
        gestureControlView.hide();
    }

    @Override
    public void onEvent(DYAbsLayerEvent abstractLayerEvent) {
        // The base handler runs first. After that only the two event types below are handled, and
        // any other event is ignored here.
        super.onEvent(abstractLayerEvent);
        if (abstractLayerEvent instanceof ControlPanelShowingEvent) {
            ControlPanelShowingEvent controlPanelShowingEvent = (ControlPanelShowingEvent) abstractLayerEvent;
            // Events for layouts that are not full screen leave the current enable state
            // unchanged.
            if (controlPanelShowingEvent.showFullScreen) {
                gestureControlView.enableControl(!controlPanelShowingEvent.showTools);
            }
        } else if (abstractLayerEvent instanceof LPGestureEvent) {
            LPGestureEvent gestureEvent = (LPGestureEvent) abstractLayerEvent;
            // 4: 亮度手势, 5: 音量手势
            if (gestureEvent.getType() == 4) {
                gestureControlView.showBrightnessControl(gestureEvent.getValue());
            } else if (gestureEvent.getType() == 5) {
                gestureControlView.showVolumeControl(gestureEvent.getValue());
            }
        }
    }
}
