/*
 * Names the extra keys that the live screens use to pass stop reason, room title, timing,
 * orientation, audience and summary data between each other. Sender and receiver have to use the
 * same constant, because each key is matched by its exact text.
 */
package com.dy.live.dyinterface;

public interface IntentKeys {
    public static final String KEY_LIVE_STOP_REASON = "liveStopReason";
    public static final String KEY_WONDER_MOMENT_SWITCH = "wonderMomentSwitch";
    public static final String KEY_FEEDBACK_BEAN = "feedbackBean";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CURRENT_VALUE = "current_value";
    public static final String KEY_NEW_ROOM_TITLE = "newRoomTitle";
    public static final String KEY_ANCHOR_CAN_AUTO_REPLAY = "anchor_can_auto_replay";
    public static final String KEY_START_LIVE_TIME = "startLiveTime";
    public static final String KEY_IS_VERTICAL = "isVertical";
    public static final String KEY_MAX_AUDIENCE_COUNT = "maxAudienceCount";
    /**
     * Unlike its neighbours, this key's text is the constant's own upper-case name.
     */
    public static final String KEY_IS_AUDIO_LIVE = "KEY_IS_AUDIO_LIVE";
    public static final String KEY_GET_SUMMARY_DATA_ERROR = "getSummaryDataError";
}
