/*
 * Declares int status, result, info and error codes shared across the recorder package, plus the
 * prepare, start, stop, release and query calls of a recording engine; INFO_CONTROL is the info
 * code DYMediaRecorder intercepts instead of forwarding.
 */
package live;

public interface DYMediaRecorderInterface {

    int CODE_OK = 0;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;

    int RESULT_OK = 0;

    int INFO_START = 101;
    int INFO_STOP = 102;
    int INFO_108 = 108;
    int INFO_109 = 109;
    int INFO_120 = 120;
    int INFO_121 = 121;
    int INFO_122 = 122;
    int INFO_123 = 123;
    int INFO_CONTROL = 124;      // Handled by the recorder's video controller

    int ERROR_UNKNOWN = -1;
    int ERROR_100 = -100;
    int ERROR_101 = -101;
    int ERROR_102 = -102;
    int ERROR_103 = -103;
    int ERROR_104 = -104;
    int ERROR_105 = -105;
    int ERROR_106 = -106;
    int ERROR_1010 = -1010;

    int prepare(String liveUrl, String record_path, int widthVal, int heightVal, int video_bitrate, int frameRate, int audio_bitrate, int audio_sampling_freq, int channel_num, int v_preset, int a_preset, int a_profile, int buffer_seconds);

    int prepareAudio(String liveUrl, String record_path, int audio_bitrate, int audio_sampling_freq, int channel_num, int buffer_seconds);

    boolean isIdle();

    boolean isPrepared();

    boolean isRecording();

    boolean isPaused();

    boolean isStopped();

    int start();

    /**
     * Takes separate flush flags for video and audio; DYMediaRecorder.stop calls its engine's stop
     * with its immediate flag first and false second.
     */
    int stop(boolean flush_video, boolean flush_audio);

    void setBufferSeconds(int bufferList);

    void resetBufferList();

    boolean isAvailable();

    int release();

    double getRecordingTime();

    int toggleWindow(int level);
}
