package com.evmeto.live.common.events.base;

/**
 * An event made from a danmu server message, sent to the live agent delegates.
 */
public class DYAbsMsgEvent extends DYAbsLayerEvent {
}
