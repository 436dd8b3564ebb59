package tv.douyu.qqmusic.event;


/** The playing position (ms) the lyric view follows. */
public class QQmusicLyricEvent {
    private final long currentTime;

    public QQmusicLyricEvent(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
