package com.evmeto.lib.voicecontrol;

/**
 * Receives every message of the voice client: its type and the raw STT text ("type@=.../...").
 */
public interface VoiceControlListener {

    void onReceiveMessage(int messageType, String message);
}
