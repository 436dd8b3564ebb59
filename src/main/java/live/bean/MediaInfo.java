package live.bean;

/** One recorded segment: its index, file path and duration in ms (0 while unknown). */
public class MediaInfo {
    public int id;
    public String path;
    public long duration;

    public MediaInfo(int id, String path, long duration) {
        this.id = id;
        this.path = path;
        this.duration = duration;
    }
}
