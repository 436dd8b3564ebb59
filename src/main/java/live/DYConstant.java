/*
 * Holds shared constants as static fields: player states, video quality values, float ratios,
 * message codes, states and audio settings. The later fields, such as sizes, versions, network and
 * encoder strings, and video size, rate and bitrate, are not final. Any code can therefore
 * reassign them at run time, and readers then see the value most recently stored.
 */
package live;

public class DYConstant {

    public static final int PLAYER_STATE_A = 16;
    /**
     * PLAYER_STATE_B and PLAYER_STATE_E hold the same value, 2, so comparisons cannot tell them
     * apart.
     */
    public static final int PLAYER_STATE_B = 2;
    public static final int PLAYER_STATE_C = 0;
    public static final int PLAYER_STATE_D = 1;
    public static final int PLAYER_STATE_E = 2;
    public static final int PLAYER_STATE_F = 3;
    public static final int PLAYER_STATE_G = 4;
    public static final int PLAYER_STATE_H = 5;
    public static final int VIDEO_QUALITY_I = 81;
    public static final int VIDEO_QUALITY_J = 59;
    public static final int VIDEO_QUALITY_K = 56;
    public static final int VIDEO_QUALITY_L = 16;
    public static final int VIDEO_QUALITY_M = 45;
    public static final int VIDEO_QUALITY_N = 30;
    public static final int VIDEO_QUALITY_O = 60;
    public static final int VIDEO_QUALITY_P = 20;
    /**
     * VIDEO_QUALITY_Q and VIDEO_QUALITY_T are both 25.
     */
    public static final int VIDEO_QUALITY_Q = 25;
    public static final int VIDEO_QUALITY_R = 40;
    public static final int VIDEO_QUALITY_S = 15;
    public static final int VIDEO_QUALITY_T = 25;

    public static final float FLOAT_RATIO_U = 0.68f;
    public static final float FLOAT_RATIO_V = 0.22f;
    public static final float FLOAT_RATIO_W = 0.2f;
    public static final float FLOAT_RATIO_X = 0.7f;
    public static final float FLOAT_RATIO_Y = 0.31f;
    public static final float FLOAT_RATIO_Z = 0.36f;
    public static final boolean ENABLED_FLAG = true;
    public static final float FLOAT_RATIO_AA = 0.81f;
    public static final float FLOAT_RATIO_AB = 0.18f;

    /**
     * MSG_START and MSG_STOP are consecutive codes, 100 and 101.
     */
    public static final int MSG_START = 100;
    public static final int MSG_STOP = 101;

    public static final int STATE_ZERO = 0;
    public static final int STATE_FOUR = 4;
    public static final int STATE_THREE = 3;
    public static final int STATE_TWO = 2;
    public static final int STATE_ONE = 1;

    /**
     * 131072 is 128 × 1024.
     */
    public static final int BUFFER_SIZE_BYTES = 131072;
    public static final int CHANNEL_COUNT = 1;
    public static final int SAMPLE_RATE = 44100;

    /**
     * Mutable at run time, unlike the constants above.
     */
    public static String SDK_VERSION = "1.0.80";

    public static int BUFFER_SIZE = 10240;
    public static int MODE_D = 1;
    public static int MODE_E = 2;

    public static String PLUGIN_VERSION = "1.1.0";

    public static String NETWORK_INFO = "";
    public static String NETWORK_TYPE = "WIFI";

    public static String X264_PROFILE = "";
    public static String X264_LEVEL = "";
    public static String LOCATION_DETAIL = "";

    /**
     * The default size is 1280 × 720. Because these fields are not final, callers should read them
     * when they need them rather than copy them once.
     */
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;

    public static int VIDEO_FPS = 25;
    public static int VIDEO_BITRATE = 1600;

    public static int FLAG_W = 1;

}
