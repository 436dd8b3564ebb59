package cn.com.norvarex.common.interf;

/**
 * Host callbacks of the wedge (mid-roll video ad).
 */
public interface WedgeListener {
    /** A wedge video has started to show. */
    void onWedgeShow();

    /** There is no wedge to play. */
    void onEmpty();

    /** The user asked to go back from a full-screen wedge. */
    void goBack();

    /** Whether wedge videos may be downloaded on a mobile network. */
    boolean canDownloadOnMobile();
}
