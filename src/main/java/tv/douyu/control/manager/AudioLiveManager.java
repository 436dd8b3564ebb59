package tv.douyu.control.manager;


public class AudioLiveManager {
    private static AudioLiveManager instance;
    private final java.util.List<String> audioTagIds = new java.util.ArrayList<>();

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

    /** The audio tag ids known so far (empty until they are set). */
    public rx.Observable<java.util.List<String>> getAudioTagIds() {
        return rx.Observable.just(audioTagIds);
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
