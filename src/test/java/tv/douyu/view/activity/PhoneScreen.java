package tv.douyu.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the phone's screen mirroring, which Robolectric does not do: a MediaProjection's virtual display gets
 * the app's windows in its surface, one frame each time {@link #frame()} is called, as the phone's compositor fills
 * it; and an ImageReader whose latest image is the one frame queued (Robolectric's native reader hands out an image
 * on every acquire, so acquireLatestImage never finds the queue empty). Used by the screenshot's test through
 * @Config(shadows = {PhoneScreen.ShadowMirroringProjection.class, PhoneScreen.ShadowFrameReader.class}).
 */
public final class PhoneScreen {
    private static final List<Surface> MIRRORS = new CopyOnWriteArrayList<>();

    private PhoneScreen() {
    }

    /** A MediaProjection whose virtual displays mirror the screen into their surfaces. */
    @Implements(MediaProjection.class)
    public static class ShadowMirroringProjection {
        @RealObject
        private MediaProjection real;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                      VirtualDisplay.Callback callback, Handler handler) {
            if (surface != null) {
                MIRRORS.add(surface);
            }
            return reflector(ProjectionReflector.class, real).createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        }
    }

    /** An ImageReader on Robolectric's native one, whose latest image is the next one queued. */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
    public static class ShadowFrameReader extends ShadowNativeImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            return ReflectionHelpers.<ImageReader>getField(this, "realImageReader").acquireNextImage();
        }
    }

    /**
     * The screen's next frame: every window of the app, in order, drawn into each mirroring surface still valid (through
     * its hardware canvas, the path by which Robolectric's native surfaces hand their frames to an ImageReader).
     */
    public static void frame() {
        for (Surface surface : MIRRORS) {
            if (!surface.isValid()) {
                MIRRORS.remove(surface);
                continue;
            }
            Canvas canvas = surface.lockHardwareCanvas();
            Bitmap screen = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas windows = new Canvas(screen);
            windows.drawColor(Color.BLACK);
            WindowManagerGlobal manager = WindowManagerGlobal.getInstance();
            for (String name : manager.getViewRootNames()) {
                View window = manager.getRootView(name);
                if (window != null && window.getVisibility() == View.VISIBLE && window.getWidth() > 0) {
                    int[] at = new int[2];
                    window.getLocationOnScreen(at);
                    windows.save();
                    windows.translate(at[0], at[1]);
                    window.draw(windows);
                    windows.restore();
                }
            }
            canvas.drawBitmap(screen, 0, 0, null);
            surface.unlockCanvasAndPost(canvas);
        }
    }

    @ForType(MediaProjection.class)
    interface ProjectionReflector {
        @Direct
        VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                            VirtualDisplay.Callback callback, Handler handler);
    }
}
