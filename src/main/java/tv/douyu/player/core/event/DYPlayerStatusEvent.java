package tv.douyu.player.core.event;

import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

/**
 * A change of the player's state, sent to the layers. status is the code: 6101 paused, 6102
 * playing, 6103/6104/6105 activity and completion notices, 62xx network and error states, 630x the
 * video-ad handshake, 6401/6402 live room playing/stopped.
 */
public class DYPlayerStatusEvent extends DYAbsLayerGlobalEvent {
    public final int status;
    public final Object data;

    public DYPlayerStatusEvent(int status) {
        this(status, null);
    }

    public DYPlayerStatusEvent(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    /** A status event goes to every layer, so it names none. */
    @Override
    public Class<DYAbsLayer>[] getLayerClasses() {
        return null;
    }
}
