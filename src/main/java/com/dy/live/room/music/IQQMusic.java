package com.dy.live.room.music;

import live.bean.MappingBean;

/**
 * Background music of a live show (QQ Music songs): the music panel, the lyric views, and the
 * link to the recorder that mixes the song into the stream.
 */
public interface IQQMusic {
    /** What the music needs from the recorder page. */
    interface IRecorder {
        /** The song stopped: the lyric picture is taken off the video. */
        void onMusicClosed();

        /** Decoded PCM of the song to mix into the stream. */
        void onAudioData(byte[] pcm, int offset, int length);

        /** The lyric picture changed. */
        void onMappingUpdated(MappingBean bean);

        int getVideoWidth();

        int getVideoHeight();

        void setMicVolume(float volume);

        void setMusicVolume(float volume);

        /** A headset was plugged in (true) or pulled out. */
        void onHeadsetChanged(boolean plugged);
    }

    void init();

    void release();

    void closeMusic();

    void openMusicDialog();

    void syncMusicState();

    void attachRecorder();

    void detachRecorder();
}
