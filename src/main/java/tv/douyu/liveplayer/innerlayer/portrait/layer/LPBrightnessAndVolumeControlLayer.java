/*
 * Shows the brightness and volume indicator for the portrait player. Its layout is inflated in the
 * constructor. The control view is looked up in onCreate, so onRoomChange and onEvent depend on
 * onCreate having run first. Control-panel events turn gesture control on or off, and gesture
 * events show the matching indicator with its value.
 */
package tv.douyu.liveplayer.innerlayer.portrait.layer;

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
 * 竖屏状态下的亮度音量调节层
 */

public class LPBrightnessAndVolumeControlLayer extends DYRtmpAbsLayer {

    private GestureControlView gestureControlView;

    public LPBrightnessAndVolumeControlLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layer_player_volume_brightness, this);
    }

    @Override
    public void onCreate() {
        // The layout is already attached by the constructor, so the view can be found here. It
        // starts hidden.
        gestureControlView = (GestureControlView) findViewById(R.id.gesture_control_view);
        gestureControlView.hide();
    }

    @Override
    public void onRoomChange() {
        gestureControlView.hide();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof ControlPanelShowingEvent) {
            ControlPanelShowingEvent controlPanelShowingEvent = (ControlPanelShowingEvent) event;
            // Only full-screen panel events change control. Gestures work while the tools are
            // hidden and are turned off while they show.
            if (controlPanelShowingEvent.showFullScreen) {
                gestureControlView.enableControl(!controlPanelShowingEvent.showTools);
            }
        }else if (event instanceof LPGestureEvent) {
            LPGestureEvent gestureEvent = (LPGestureEvent) event;
            // 4: brightness gesture, 5: volume gesture
            if (gestureEvent.getType() == 4) {
                gestureControlView.showBrightnessControl(gestureEvent.getValue());
            }else if (gestureEvent.getType() == 5) {
                gestureControlView.showVolumeControl(gestureEvent.getValue());
            }
        }
    }
}
