/*
 * Media playback callbacks plus a position query, with two nested abstract bases: the first adds a
 * playable check and a controls flag, and the second also adds a seekable check.
 */
package cn.com.norvarex.common.interf;

public interface IMediaControlListener {

    void onPlay();

    void onSeek(long position);

    void onPause();

    void onStop();

    void onComplete();

    long getPosition();


    abstract class ExpandMediaControlListener implements IMediaControlListener {

        /**
         * Controls are shown by default; subclasses override this to hide them.
         */
        public boolean shouldShowControls() {
            return true;
        }

        public abstract boolean isPlayable();
    }

    abstract class LeMediaControlListener extends ExpandMediaControlListener {

        public abstract boolean isSeekable();
    }
}
