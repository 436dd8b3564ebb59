package com.evmeto.live.liveuser.layer;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * The player view as seen from the live agent: it hands layer events to its layers and player
 * events to itself.
 */
public interface DYPlayerViewDelegate {
    void sendLayerEvent(Class<? extends DYAbsLayerDelegate> layerClass, DYAbsLayerEvent event);

    void sendAllLayerEvent(DYAbsLayerEvent event);

    void sendPlayerEvent(DYAbsLayerEvent event);
}
