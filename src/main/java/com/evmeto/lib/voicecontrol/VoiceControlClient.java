package com.evmeto.lib.voicecontrol;

public class VoiceControlClient {
}
