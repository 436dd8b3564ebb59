/*
 * Collects the preference file name, the keys and the default values for live video settings.
 * These cover camera and screen resolution, fps and bitrate, save path, mirror and definition,
 * vertical camera and orientation, beauty colour channels and toggle, and shield keywords. Readers
 * and writers must use the same key and default pair, because a missing entry falls back to
 * whatever default the reader passes.
 */
package com.dy.live.dyinterface;

public interface LiveConfigurationParams {
    /**
     * DEFAULT_TOGGLE_OFF and DEFAULT_FLAG_OFF below are both false; which one to use is a matter
     * of naming only.
     */
    public static final boolean DEFAULT_TOGGLE_ON = true;
    public static final boolean DEFAULT_TOGGLE_OFF = false;
    /**
     * These constants are named after their own values, so the name alone says nothing about which
     * setting each one defaults.
     */
    public static final int DEFAULT_VALUE_81 = 81;
    public static final int DEFAULT_VALUE_59 = 59;
    public static final int DEFAULT_VALUE_56 = 56;
    public static final int DEFAULT_VALUE_16 = 16;
    public static final int DEFAULT_VALUE_50 = 50;
    public static final int DEFAULT_VALUE_30 = 30;
    public static final int DEFAULT_VALUE_10 = 10;
    public static final int DEFAULT_VALUE_36 = 36;
    public static final int DEFAULT_V_CAMERA_ID = 0;
    public static final int DEFAULT_V_SCREEN_ORIENTATION = 0;
    /**
     * This is the only negative default here, so it cannot equal any of the zero or positive
     * defaults.
     */
    public static final int DEFAULT_VERTICAL_CATE_ID = -1;
    /**
     * The file name that all keys below are read from and written to.
     */
    public static final String PREFS_NAME = "DY_app_config";
    public static final boolean DEFAULT_FLAG_OFF = false;
    public static final String KEY_CAMERA_W = "Camera_w";
    public static final String KEY_CAMERA_H = "Camera_h";
    public static final String KEY_CAMERA_FPS = "Camera_fps";
    public static final String KEY_CAMERA_BPS = "Camera_bps";
    public static final String KEY_CAMERA_SAVE_PATH = "Camera_savePath";
    public static final String KEY_SCREEN_FPS = "Screen_fps";
    public static final String KEY_SCREEN_W = "Screen_w";
    public static final String KEY_SCREEN_H = "Screen_h";
    public static final String KEY_SCREEN_BPS = "Screen_bps";
    public static final String KEY_SCREEN_VIDEO_TOGGLE = "Screen_video_toggle";
    public static final String KEY_MIRROR_MODE = "key_mirror_mode";
    public static final String KEY_DEFINITION = "key_definition";
    public static final String KEY_CAMERA_VIDEO_TOGGLE = "Camera_video_toggle";
    public static final String KEY_V_CAMERA_ID = "v_camera_id";
    public static final String KEY_V_BEAUTY_TOGGLE = "v_beauty_toggle";
    
    public static final String KEY_V_SCREEN_ORIENTATION = "v_screen_orientation";

    public static final String KEY_VERTICAL_CATE_ID = "vertical_cate_id";
    /**
     * Four separate channel keys; KEY_BEAUTY_TOGGLE switches the effect on or off independently of
     * them.
     */
    public static final String KEY_BEAUTY_R = "beautyR";
    public static final String KEY_BEAUTY_G = "beautyG";
    public static final String KEY_BEAUTY_B = "beautyB";
    public static final String KEY_BEAUTY_A = "beautyA";

    /**
     * These keys differ from beautyR..beautyA by the "_new" suffix, so they name separate entries
     * and share no values with them.
     */
    public static final String KEY_BEAUTY_R_NEW = "beautyR_new";
    public static final String KEY_BEAUTY_G_NEW = "beautyG_new";
    public static final String KEY_BEAUTY_B_NEW = "beautyB_new";
    public static final String KEY_BEAUTY_A_NEW = "beautyA_new";
    public static final String KEY_BEAUTY_TOGGLE =  "beautyToggle";
    
    /**
     * The on/off switch and the three keyword slots are stored as four separate entries.
     */
    public static final String KEY_SHIELD_TOGGLE = "shield_toggle";
    public static final String KEY_SHIELD_KEY1 = "shield_key1";
    public static final String KEY_SHIELD_KEY2 = "shield_key2";
    public static final String KEY_SHIELD_KEY3 = "shield_key3";
    public static final String EMPTY_VALUE = "";
}
