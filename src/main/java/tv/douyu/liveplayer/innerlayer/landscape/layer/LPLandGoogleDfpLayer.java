/*
 * Hosts a Google DFP ad view that is supplied by LPGoogleDfpStatusEvent events on the landscape
 * player. A show event makes the layer visible, drops any previous child and adds the event's
 * widget if one is given. A hide event hides the layer and removes all children. Room change and
 * creation do nothing, so the last state remains until the next such event.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.event.LPGoogleDfpStatusEvent;
import tv.douyu.liveplayer.widget.LPUIGoogleDfpWidget;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * @description: 视频播放器Google Dfp广告
 */
public class LPLandGoogleDfpLayer extends DYRtmpAbsLayer {

    private Context context;

    public LPLandGoogleDfpLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent abstractLayerEvent) {
        super.onEvent(abstractLayerEvent);
        if (abstractLayerEvent instanceof LPGoogleDfpStatusEvent) {
            LPGoogleDfpStatusEvent event = (LPGoogleDfpStatusEvent) abstractLayerEvent;
            LPUIGoogleDfpWidget googleDfpWidget = event.widget;
            // A show event with a null widget still makes the layer visible, but leaves it empty.
            if (event.show) {
                setVisibility(VISIBLE);
                // Removing first keeps at most one ad widget attached. It also lets the same
                // widget be added again without an already-has-a-parent error.
                removeAllViews();
                if (googleDfpWidget != null) {
                    addView(googleDfpWidget);
                }
            } else {
                setVisibility(GONE);
                removeAllViews();
            }
        }
    }
}
