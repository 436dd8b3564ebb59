package tv.douyu.misc.share;

/** Video shares. */
public class ShareVideo {

    /** Told once a video share succeeded. */
    public interface ShareSuccessListener {
        void onShareSuccess();
    }
}
