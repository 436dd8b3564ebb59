/*
 * Callbacks a player drives to tell a watch tracker about a session's target binding, start,
 * pause, buffering, progress and end.
 */
package tv.douyu.player.vod.hook;

public interface VodWatchTaskCallback {

    void bindTarget(String target);

    void onRelease(String targetId);

    void onStart(String streamAddress);

    void onProgressReport(String targetId, int pos);

    void onBufferStart();

    void onBufferEnd();

    void onPause();

    void onStop();

    void onTargetClosed(String targetClosed);

}
