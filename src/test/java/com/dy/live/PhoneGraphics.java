package com.dy.live;

import android.graphics.SurfaceTexture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-ins for the phone's graphics natives, which Robolectric leaves empty: the EGL display and window surface of a
 * GLSurfaceView (its EglHelper: started, its surface made and swapped), and the camera's frames in a SurfaceTexture
 * (each frame stamped with the time it is latched). With them the camera view's GL thread draws its frames and hands
 * them to the video encoder, as on a phone. Used by the broadcasting tests through @Config(shadows = ...).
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

    /** A camera frame's SurfaceTexture: each frame latched carries the time it was taken. */
    @Implements(SurfaceTexture.class)
    public static class ShadowCameraTexture {
        @Implementation
        protected long nativeGetTimestamp() {
            return System.nanoTime();
        }
    }
}
