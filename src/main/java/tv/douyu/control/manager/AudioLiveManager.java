package tv.douyu.control.manager;


public class AudioLiveManager {
    private static AudioLiveManager instance;

    public static synchronized AudioLiveManager getInstance() {
        if (instance == null) {
            instance = new AudioLiveManager();
        }
        return instance;
    }

    public Object getAudioCate1Ids() {
        return null;
    }

    public Object getAudioCate2Ids() {
        return null;
    }

    public String getFastFollowIds() {
        return null;
    }

    public Object c() {
        return null;
    }

    public Object loadAudioTagIds() {
        return null;
    }

    public Object getAudioTagIds() {
        return null;
    }

    public Object getTagIds() {
        return null;
    }

    public Object getAudioCateIds() {
        return null;
    }

    public static class AudioCids {

    }
}
