/*
 * Hands surface and preview events to a camera view or renderer, on the thread whose looper this
 * Handler was built on (the no-argument Handler constructor binds to the current thread's looper).
 * Both targets are held only weakly, so the handler never keeps them alive. A message that arrives
 * after its target has been collected is dropped without effect.
 */
package live;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import live.gles.CameraGLRenderer;

/**
 * 回调给UI界面的消息
 */
public class GLCameraHandler extends Handler {

    public static final int MSG_SURFACE_CREATED = 0X01;
    public static final int MSG_SURFACE_CHANGED = 0X02;
    public static final int MSG_RENDER = 0X03;
    public static final int MSG_PREVIEW_FINISHED = 0X04;

    /**
     * Checked on every message; a view that is already gone makes the surface and preview codes
     * no-ops.
     */
    WeakReference<DYGLCameraView> viewRef;
    WeakReference<CameraGLRenderer> rendererRef;

    public GLCameraHandler(DYGLCameraView view, CameraGLRenderer renderer) {
        viewRef = new WeakReference<DYGLCameraView>(view);
        rendererRef = new WeakReference<CameraGLRenderer>(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DYGLCameraView view = viewRef.get();
        CameraGLRenderer renderer = rendererRef.get();

        switch (msg.what) {
            case MSG_SURFACE_CREATED: {

                if (view != null)
                    view.onSurfaceCreate();
            }
            break;

            case MSG_SURFACE_CHANGED: {

                if (view != null) {
                    view.onSurfaceChanged();
                }
            }
            break;


            // Only this code goes to the renderer; the other three codes go to the view.
            case MSG_RENDER:
                if (renderer != null) {
                    renderer.bindCameraSurface();
                }
                break;

            case MSG_PREVIEW_FINISHED: {
                if (view != null) {
                    view.cameraPreviewFinished();
                }
            }
            break;


            default:
                break;
        }
    }
}
