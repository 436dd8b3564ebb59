package tv.douyu.qqmusic.util;

import android.text.TextUtils;

import com.dy.live.room.music.IQQMusic;

import live.player.DYAudioPlayer;

/**
 * The state of QQ music in the anchor's room, held for the lyric views, the music panels and the
 * recorder: the room's settings (play type, lyric mode, lyric position), the song, the player, the
 * downloader and the volumes the recorder mixes with.
 */
public class QQmusicManager {
    private static QQmusicManager instance;

    private IQQMusic.IRecorder recorder;
    private QQmusicDownloader downloader;
    private DYAudioPlayer audioPlayer;
    private boolean headsetPlugged;
    private boolean playing;
    private String songId;
    private String songName;
    private String playType;
    private String userMode;
    private String showPosition;
    private float micVolume = 1f;
    private float musicVolume = 1f;

    public static synchronized QQmusicManager getInstance() {
        if (instance == null) {
            instance = new QQmusicManager();
        }
        return instance;
    }

    /** The room's settings; null values keep the ones held. */
    public void applySetting(String playType, String userMode, String showPosition) {
        if (playType != null) {
            this.playType = playType;
        }
        if (userMode != null) {
            this.userMode = userMode;
        }
        if (showPosition != null) {
            this.showPosition = showPosition;
        }
    }

    public String getPlayType() {
        return playType;
    }

    /** Mode "1" is the small box with the song title only. */
    public boolean isSimpleMode() {
        return TextUtils.equals(QQmusicUtil.SIMPLE_MODE, userMode);
    }

    /** The corner of the lyric box: "1" top-left, "2" bottom-left, "3" top-right, "4" bottom-right. */
    public String getLyricPosition() {
        return showPosition;
    }

    /** The lyric line is followed only while it is shown, i.e. not in simple mode. */
    public boolean isLyricEnabled() {
        return !isSimpleMode();
    }

    /** Hands the held volumes to the recorder again (after it was attached or restarted). */
    public void syncState() {
        if (recorder != null) {
            recorder.setMicVolume(micVolume);
            recorder.setMusicVolume(musicVolume);
        }
    }

    public void setRecorder(IQQMusic.IRecorder recorder) {
        this.recorder = recorder;
        syncState();
    }

    public IQQMusic.IRecorder getRecorder() {
        return recorder;
    }

    public void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    public float getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(float micVolume) {
        this.micVolume = micVolume;
        if (recorder != null) {
            recorder.setMicVolume(micVolume);
        }
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
        if (recorder != null) {
            recorder.setMusicVolume(musicVolume);
        }
    }

    public void setDownloader(QQmusicDownloader downloader) {
        this.downloader = downloader;
    }

    public QQmusicDownloader getDownloader() {
        return downloader;
    }

    /** The one player of the room, made on first use. */
    public DYAudioPlayer getAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new DYAudioPlayer();
        }
        return audioPlayer;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void onPlayCompleted() {
        playing = false;
    }

    public void onMusicClosed() {
        playing = false;
        songId = null;
        songName = null;
    }

    /** The room is left: the player, the downloader and the song are let go. */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        downloader = null;
        recorder = null;
        onMusicClosed();
    }
}
