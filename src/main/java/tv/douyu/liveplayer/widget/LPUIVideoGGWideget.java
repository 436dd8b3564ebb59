package tv.douyu.liveplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYWindowUtils;

/**
 * Area of the room's pre-roll video ad (the stream info's ggad), over the player. It is sized to
 * the portrait player (16:9 of the screen width) or to the full screen in landscape, follows the
 * screen's life cycle, and tells the host when an ad starts (mute the live stream) and ends.
 */
public class LPUIVideoGGWideget extends FrameLayout {

    public interface OnADWedgeListener {
        void onAdStart();

        void onAdEnd();

        void onFullScreenClick();

        void onAdBack(boolean isExitLive);
    }

    private OnADWedgeListener wedgeListener;
    private String roomId;
    private boolean landscape;
    private boolean playing;
    private boolean started;

    public LPUIVideoGGWideget(Context context) {
        this(context, null);
    }

    public LPUIVideoGGWideget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWedgeListener(OnADWedgeListener listener) {
        this.wedgeListener = listener;
    }

    public void initNorvarexSize(String roomId) {
        this.roomId = roomId;
        applySize();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        applySize();
    }

    private void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        int width = DYWindowUtils.getScreenWidth();
        int height = DYWindowUtils.getScreenHeight();
        if (landscape) {
            params.width = Math.max(width, height);
            params.height = Math.min(width, height);
        } else {
            params.width = Math.min(width, height);
            params.height = params.width * 9 / 16;
        }
        setLayoutParams(params);
    }

    /**
     * An ad video starts: the host mutes the live stream.
     */
    public void onAdPlay() {
        if (!playing) {
            playing = true;
            if (wedgeListener != null) {
                wedgeListener.onAdStart();
            }
        }
    }

    /**
     * Stops the ad that plays (e.g. the room goes away) and gives the sound back.
     */
    public void onStopB() {
        if (playing) {
            playing = false;
            if (wedgeListener != null) {
                wedgeListener.onAdEnd();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onStart() {
        started = true;
    }

    public void onRestart() {
        started = true;
    }

    public void onResume() {
        started = true;
    }

    public void onPause() {
        started = false;
    }

    public void onStop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        onStopB();
        wedgeListener = null;
    }
}
