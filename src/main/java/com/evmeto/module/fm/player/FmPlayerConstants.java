/*
 * Shared keys and codes for the FM player: intent extra keys, action strings, player state values,
 * command codes, a progress interval, quality keys and a log tag. Listeners compare the player
 * state they receive against these values; RankPresenter, for example, checks for STATE_STARTED
 * (2). The nested annotations use source retention, so the compiler drops them.
 */
package com.evmeto.module.fm.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FmPlayerConstants {
    public static final String SEEK_VALUE = "fm_player_seek_value";

    public static final String INTENT_KEY_MUSIC_ID = "intent_key_fm_player_music_id";
    public static final String INTENT_KEY_LOOP = "intent_key_fm_loop";
    /**
     * The loop setting travels as the string "1" or "0" under INTENT_KEY_LOOP, not as a boolean.
     */
    public static final String LOOP_ON = "1";
    public static final String LOOP_OFF = "0";

    /**
     * @see PlayerState
     */
    public static final int STATE_IDLE = 0;
    /**
     * The states are the distinct ints 0 to 3.
     */
    public static final int STATE_PREPARED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;

    public static final String ACTION_PAUSE_AND_CLOSE_NOTIFICATION = "fm_action_pause_and_close_notification";

    public static final String ACTION_PLAYER_PAUSE = "fm_action_player_pause";
    public static final String ACTION_PLAYER_START = "fm_action_player_start";
    public static final String ACTION_PLAYER_NEXT = "fm_action_player_next";
    public static final String ACTION_PLAYER_PREV = "fm_action_player_prev";
    public static final String ACTION_PLAYER_PREPARE = "fm_action_player_prepare";
    public static final String ACTION_PLAYER_RESET = "fm_action_player_reset";
    public static final String ACTION_PLAYER_RELEASE = "fm_action_player_release";
    public static final String ACTION_PLAYER_SEEKTO = "fm_action_player_seekto";//seek to
    public static final String ACTION_PLAYER_PLAY_SHOW_ID = "fm_action_player_play_show_id";//根据ShowId来播放
    public static final String ACTION_MODE_CHANGE_TO_SINGLE = "fm_player_mode_change_to_single";//转单曲循环


    //命令常量
    public static final int COMMAND_PLAY = 100;
    /**
     * Command codes start at 100, so they do not overlap the state values 0 to 3.
     */
    public static final int COMMAND_PAUSE = 101;
    public static final int COMMAND_STOP = 102;

    public static final int PROGRESS_INTERVAL = 200;

    //QUALITY
    public static final String QUALITY_NORMAL = "fm_quality_normal";
    public static final String QUALITY_FINE = "fm_quality_fine";
    public static final String QUALITY_EXCELL = "fm_quality_excell";


    public static final String TAG = "TAG_FM";

    /**
     * Because of SOURCE retention, these annotations are not available through reflection at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerCommand {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerMode {
    }
}
