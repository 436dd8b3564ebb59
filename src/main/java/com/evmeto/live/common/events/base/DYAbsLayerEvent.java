package com.evmeto.live.common.events.base;

/**
 * Base of the events passed between the player layers, the player and the live agent delegates.
 */
public class DYAbsLayerEvent {
}
