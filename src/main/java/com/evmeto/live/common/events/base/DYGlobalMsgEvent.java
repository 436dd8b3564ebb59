package com.evmeto.live.common.events.base;

/**
 * A message event sent to every live agent delegate of the room.
 */
public class DYGlobalMsgEvent extends DYAbsMsgEvent {
}
