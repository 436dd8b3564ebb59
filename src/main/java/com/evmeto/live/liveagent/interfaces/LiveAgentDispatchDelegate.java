/*
 * Adds no members; it is LiveAgentReceiveAllDelegate under a second name.
 */
package com.evmeto.live.liveagent.interfaces;

public interface LiveAgentDispatchDelegate extends LiveAgentReceiveAllDelegate {
}
