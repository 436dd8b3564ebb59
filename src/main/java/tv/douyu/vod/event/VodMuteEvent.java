package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The user was muted in the video's comments: the mute type (the tip to show) and how long. */
public class VodMuteEvent extends DYAbsLayerEvent {
    private final String muteTip;
    private final String muteTime;

    public VodMuteEvent(String muteTip, String muteTime) {
        this.muteTip = muteTip;
        this.muteTime = muteTime;
    }

    public String getMuteTip() {
        return muteTip;
    }

    public String getMuteTime() {
        return muteTime;
    }
}
