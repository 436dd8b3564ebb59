/*
 * Opens the default EGL display and creates one ES 2.0 context and one window surface on the given
 * Surface, throwing a RuntimeException at the first step that fails. The config asks for RGBA 8888
 * and EGL_RECORDABLE_ANDROID, which lets the window surface feed a MediaCodec input Surface. When
 * sharedContext is given, the new context shares its textures and programs. makeCurrent,
 * setPresentationTime and swapBuffers act on this surface and context, and release tears them down
 * in reverse order.
 */
package live.gles.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL context (shared with sharedContext when given) with a window surface on an encoder's
 * input Surface, marked recordable.
 */
public class EglCore {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private Surface inputSurface;

    public EglCore(EGLContext sharedContext, Surface inputSurface) {
        this.inputSurface = inputSurface;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Major and minor versions are written into the same array at indexes 0 and 1.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one matching config is requested; a call that succeeds but reports zero matches
        // also fails.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw new RuntimeException("unable to find EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // Both null and EGL_NO_CONTEXT are checked because either can come back on failure.
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed");
        }
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, surfaceAttribs, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed");
        }
    }

    public void makeCurrent() {
        // Must be called on the rendering thread before any GL call that draws to this surface.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers() {
        // Returns false when the swap fails, without throwing.
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void setPresentationTime(long nsecs) {
        // The timestamp, in nanoseconds, applies to the frame sent by the next swapBuffers.
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }

    /** Frees the EGL objects; releaseSurface also releases the encoder's input Surface. */
    public void release(boolean releaseSurface) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is detached from the thread first so it can be destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Reset even when display was already unset, so a repeated call skips the EGL teardown.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && inputSurface != null) {
            inputSurface.release();
            // Cleared so a second release(true) does not release the Surface again.
            inputSurface = null;
        }
    }
}
