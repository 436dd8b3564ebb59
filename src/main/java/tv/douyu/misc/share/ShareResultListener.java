package tv.douyu.misc.share;

/** The outcome of a share to a platform. */
public interface ShareResultListener {
    void onShareSuccess(UMShareHandler.Type type);

    void onShareFailed(UMShareHandler.Type type, String message);
}
