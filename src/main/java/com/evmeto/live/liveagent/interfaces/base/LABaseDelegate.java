package com.evmeto.live.liveagent.interfaces.base;

/**
 * Marker of everything that registers with LiveAgentHelper to receive live room callbacks.
 */
public interface LABaseDelegate {
}
