/*
 * Layer event carrying one boolean flag, fixed at construction, which receivers read through
 * isOnlyAudio.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPOnlyAudioEvent extends DYAbsLayerEvent {
    private boolean onlyAudio;

    public LPOnlyAudioEvent(boolean onlyAudio) {
        this.onlyAudio = onlyAudio;
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }

}
