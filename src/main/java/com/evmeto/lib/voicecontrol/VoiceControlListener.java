package com.evmeto.lib.voicecontrol;

public interface VoiceControlListener {
}
