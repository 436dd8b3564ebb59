package com.dy.live;

import android.graphics.SurfaceTexture;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCompatibility;

import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-ins for the phone's graphics natives, which Robolectric leaves empty: the EGL display and window surface of a
 * GLSurfaceView (its EglHelper: started, its surface made and swapped), and the frames of the camera or the screen in
 * a SurfaceTexture (each stamped with the time it is latched). With them the camera view's GL thread draws its frames and hands
 * them to the video encoder, as on a phone; and the system's compatibility switch of the screen capture, as the phone
 * sets it for the app's target. Used by the broadcasting tests through @Config(shadows = ...).
 */
public final class PhoneGraphics {

    private PhoneGraphics() {
    }

    /** GLSurfaceView's EGL helper on a phone: a display, a context and a window surface that swaps. */
    @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
    public static class ShadowEglHelper {
        @Implementation
        protected void start() {
        }

        @Implementation
        protected boolean createSurface() {
            return true;
        }

        @Implementation
        protected GL createGL() {
            return null;
        }

        @Implementation
        protected int swap() {
            return EGL10.EGL_SUCCESS;
        }

        @Implementation
        protected void destroySurface() {
        }

        @Implementation
        protected void finish() {
        }
    }

    /**
     * A SurfaceTexture that the phone's camera or screen (through a virtual display) fills: each frame latched carries
     * the time it was taken, and {@link #frame()} hands every texture a new frame, as the producer does.
     */
    @Implements(SurfaceTexture.class)
    public static class ShadowFrameTexture {
        private static final List<WeakReference<SurfaceTexture>> TEXTURES = new CopyOnWriteArrayList<>();

        @Implementation
        protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
            TEXTURES.add(weakSelf);
        }

        @Implementation
        protected long nativeGetTimestamp() {
            return System.nanoTime();
        }

        /** A new frame in every texture: each tells its listener, as SurfaceTexture's native side does. */
        static void frame() {
            for (WeakReference<SurfaceTexture> texture : TEXTURES) {
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, texture));
            }
        }
    }

    /**
     * The phone's compatibility switches: a screen capture needs a MediaProjection callback only in apps that target
     * Android 14 (34) or later; Robolectric turns the switch on whatever the target (the app targets 26).
     */
    @Implements(className = "android.compat.Compatibility", isInAndroidSdk = false)
    public static class ShadowTargetCompatibility extends ShadowCompatibility {
        private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

        @Implementation
        protected static boolean isChangeEnabled(long changeId) {
            if (changeId == MEDIA_PROJECTION_REQUIRES_CALLBACK) {
                return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
            }
            return ShadowCompatibility.isChangeEnabled(changeId);
        }
    }
}
