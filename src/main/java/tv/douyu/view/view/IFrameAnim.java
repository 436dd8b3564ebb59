package tv.douyu.view.view;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A view that plays a sequence of frames (image files, or bitmaps made by a FrameFactory), one
 * every frame time, repeated the given number of times (-1: forever).
 */
public interface IFrameAnim {
    void startAnimation(List<String> paths);

    void startAnimation(FrameFactory factory);

    void stopAnimation();

    void setRepeat(int repeat);

    void setFrameTime(int frameTime);

    void setTransparent(boolean transparent);

    void setOnFrameAnimListener(OnFrameAnimListener listener);

    void setVisibility(int visibility);

    /** A command for the player of the frames (none is defined yet). */
    void doComand(android.os.Message msg);

    /** Makes the frames on demand. */
    interface FrameFactory {
        Bitmap createFrame(int index);

        int getFrameCount();
    }

    interface OnFrameAnimListener {
        void onAnimStart();

        void onAnimEnd();
    }
}
