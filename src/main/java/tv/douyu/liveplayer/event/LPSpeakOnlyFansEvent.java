/*
 * Wraps one SpeakOnlyFansBean as a layer event payload; the field is final, so the reference
 * cannot change after construction.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.SpeakOnlyFansBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSpeakOnlyFansEvent extends DYAbsLayerEvent {
    private final SpeakOnlyFansBean speakOnlyFans;

    public LPSpeakOnlyFansEvent(SpeakOnlyFansBean bean) {
        this.speakOnlyFans = bean;
    }

    public SpeakOnlyFansBean getSpeakOnlyFans() {
        return speakOnlyFans;
    }
}
