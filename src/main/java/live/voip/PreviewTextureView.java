/*
 * A TextureView that registers itself as its own SurfaceTextureListener when it is constructed.
 * Apart from onSurfaceTextureDestroyed returning true, the listener methods and setEglContext do
 * nothing.
 */
package live.voip;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

/**预览用的TextureView*/
public class PreviewTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int DEFAULT_TIMEOUT_MS = 2000;

    private SurfaceTexture surfaceTexture;

    private Handler renderHandler;
    private HandlerThread renderThread;
    private EGLContext eglContext;

    private Handler callbackHandler;

    public PreviewTextureView(Context context) {
        super(context);
        initHandler();
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        // Handler(Callback) binds to the Looper of the constructing thread, so the view must be
        // created on a thread that has a Looper, such as the main thread. The callback consumes
        // every message by returning true.
        callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return true;
            }
        });

        // Both constructors route through here, so the listener is registered however the view is
        // created.
        setSurfaceTextureListener(this);
    }

    public void setEglContext(EGLContext _eglContext) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture, since nothing else
        // holds it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
