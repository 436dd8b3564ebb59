/*
 * Draws remote I420 video frames onto this SurfaceView, but only when the remote role is audience.
 * renderFrame converts each frame to ARGB pixels with i420ToArgb and copies them into a bitmap
 * that is reused while the size stays the same. It then posts that bitmap to the surface's canvas,
 * rotated and stretched to fill it. The surface callbacks set surfaceReady under the same lock
 * that renderFrame holds, so a frame that arrives before the surface exists or after it is
 * destroyed is dropped and renderFrame returns false.
 */
package live.voip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

/**
 * Shows the remote party of a link. Role 0 (audience) draws the remote I420 frames itself,
 * scaled to fill the view; role 1 (anchor) only holds the place, since the anchor's renderer
 * mixes the remote picture into the camera preview.
 */
public class RemoteVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int ROLE_AUDIENCE = 0;
    public static final int ROLE_ANCHOR = 1;

    /**
     * Starts as audience; setRemoteRole(ROLE_ANCHOR) makes every later renderFrame call return
     * false without drawing.
     */
    private int remoteRole = ROLE_AUDIENCE;
    private boolean surfaceReady;
    private Bitmap bitmap;
    /**
     * Holds width*height pixels and is reallocated together with bitmap, so the two sizes always
     * match.
     */
    private int[] argb;

    public RemoteVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public RemoteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRemoteRole(int role) {
        remoteRole = role;
    }

    public int getRemoteRole() {
        return remoteRole;
    }

    /** Draws one remote frame (audience role only); returns whether it was drawn. */
    public synchronized boolean renderFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        if (remoteRole != ROLE_AUDIENCE || !surfaceReady || frame == null || frame.data == null
                || frame.width <= 0 || frame.height <= 0) {
            return false;
        }
        int width = frame.width;
        int height = frame.height;
        // I420 stores a full-size Y plane plus two quarter-size chroma planes, so each pixel takes
        // 1.5 bytes; a 640x480 frame needs 460800 bytes, and a shorter buffer is refused before
        // any pixel is read.
        if (frame.data.remaining() < width * height * 3 / 2) {
            return false;
        }
        // A new bitmap and pixel array are built only when the frame size changes; frames of the
        // same size reuse both.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            argb = new int[width * height];
        }
        // i420ToArgb reads by absolute index from a duplicate, so the frame's own position and
        // limit are left as they were.
        i420ToArgb(frame.data.duplicate(), width, height, argb);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas can return null when the surface is not available; the bitmap is already
        // updated, but nothing is posted.
        if (canvas == null) {
            return false;
        }
        try {
            canvas.drawColor(Color.BLACK);
            canvas.save();
            // frame.rotate counts quarter turns around the canvas centre, so a value of 1 turns
            // the picture 90 degrees; the destination rect then stretches the bitmap to the whole
            // canvas without keeping its aspect ratio.
            canvas.rotate(frame.rotate * 90, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            canvas.restore();
        } finally {
            // Runs even if drawing throws, so the surface is always unlocked after a successful
            // lock.
            getHolder().unlockCanvasAndPost(canvas);
        }
        return true;
    }

    /** BT.601 limited-range I420 to ARGB. */
    static void i420ToArgb(ByteBuffer data, int width, int height, int[] out) {
        // The planes lie back to back: in a 4x2 frame, Y fills bytes 0 to 7, U starts at 8 and V
        // starts at 10, all counted from the buffer's current position.
        int ySize = width * height;
        int uOffset = ySize;
        int vOffset = ySize + ySize / 4;
        int base = data.position();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (data.get(base + y * width + x) & 0xff) - 16;
                // One chroma sample covers a 2x2 block of pixels; in a 4-wide frame, pixels (2,0),
                // (3,0), (2,1) and (3,1) all use chroma index 1.
                int chroma = (y / 2) * (width / 2) + x / 2;
                int d = (data.get(base + uOffset + chroma) & 0xff) - 128;
                int e = (data.get(base + vOffset + chroma) & 0xff) - 128;
                // The coefficients are scaled by 256, and adding 128 rounds the result before the
                // shift; for example Y=235 with U=V=128 gives c=219, so (298*219+128)>>8 = 255,
                // which is white.
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                out[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * Dark or saturated inputs can push the fixed-point result below 0 or above 255, and this
     * clamps it back to a valid byte.
     */
    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        // Synchronized with renderFrame, so the flag cannot change while a frame is being drawn.
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
