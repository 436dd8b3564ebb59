package tv.douyu.qqmusic.event;

import java.io.File;

/** A song finished downloading: the file, the song id (its file name) and its name. */
public class QQmusicDownloadFinishEvent {
    private final File file;
    private final String songId;
    private final String songName;

    public QQmusicDownloadFinishEvent(File file, String songId, String songName) {
        this.file = file;
        this.songId = songId;
        this.songName = songName;
    }

    public File getFile() {
        return file;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }
}
