/*
 * Grabs a single frame from a surface, crops it, optionally stamps a watermark, and hands the
 * bitmap to a callback. config creates an RGBA ImageReader sized to the screen, and
 * getInputSurface exposes its surface so a producer can render into it. start launches a thread
 * with its own Looper, which receives image-available events for that reader. The first event does
 * all the work and then closes the reader, nulls it and quits the looper. Each capture therefore
 * needs a fresh config before the next start, and stop only suppresses delivery of the result.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.orhanobut.logger.MasterLog;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Capturer {
    private static final String TAG = Capturer.class.getName();

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Only top and bottom are used, as rows removed from the frame; left and right are ignored.
     */
    private Rect mCrop;

    private ImageReader mImageReader;
    private Bitmap mWatermark;
    /**
     * Gives the watermark offset: right and top in mobile mode, left and top otherwise.
     */
    private Rect mMargin;
    private boolean isMobile;

    /**
     * Checked only when delivering the result, so stopping never interrupts a capture that is
     * already in progress.
     */
    private boolean stopFlag;
    private Capturer.Callback mCallback;

    public Capturer() {
        MasterLog.debug(TAG, "new");
    }

    /**
     * Returns 0 once the reader exists and 1 if it is absent; it must be called before start,
     * since the capture thread reads mImageReader directly.
     */
    public int config(int screenWidth, int screenHeight, Rect crop, Bitmap watermark, Rect margin, boolean mobile) {
        MasterLog.debug(TAG, "config(): screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " crop=" + crop + " margin=" + margin);
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mCrop = crop;
        this.mWatermark = watermark;
        this.mMargin = margin;
        this.isMobile = mobile;
        // Holds at most two frames; the listener only takes the latest one.
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 2);
        if (mImageReader == null) {
            MasterLog.info(TAG, "mImageReader is null");
            return 1;
        }
        return 0;
    }

    /**
     * Returns null before config and after a capture finishes, because the listener nulls the
     * reader.
     */
    public Surface getInputSurface() {
        MasterLog.debug(TAG, "getInputSurface()");
        if (mImageReader != null) {
            return mImageReader.getSurface();
        } else {
            return null;
        }
    }

    public int start(Capturer.Callback callback) {
        MasterLog.debug(TAG, "start()");
        mCallback = callback;
        stopFlag = false;
        (new CaptureThread()).start();
        return 0;
    }

    public int stop() {
        MasterLog.debug(TAG, "stop()");
        stopFlag = true;
        return 0;
    }

    private class CaptureThread extends Thread {
        private Handler mHandler;

        @Override
        public void run() {
            // Prepares a Looper so the Handler below binds to this thread and image callbacks run
            // here rather than on the caller's thread.
            Looper.prepare();
            mHandler = new Handler();
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            // Blocks until the listener calls quit after the first frame; the cleanup below runs
            // only after that.
            Looper.loop();
            mWatermark = null;
            mCallback = null;
            MasterLog.debug(TAG, "loop finshed");
        }

        private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
            @Override
            public void onImageAvailable(ImageReader reader) {
                MasterLog.verbose(TAG, "onImageAvailable()");
                // On failure the last bitmap produced so far is still delivered
                Bitmap resultBitmap = null;
                Image image = null; // Do not forget to close the image
                try {
                    // A null image ends the capture at once: the finally block still delivers a
                    // null bitmap and tears down the reader.
                    image = mImageReader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Extra bytes at the end of each row. For example, width 720, pixelStride 4
                    // and rowStride 2944 give 2944 - 2880 = 64.
                    int rowPadding = rowStride - pixelStride * mScreenWidth;
                    MasterLog.debug(TAG, "pixelStride=" + pixelStride + " rowStride=" + rowStride + " rowPadding=" + rowPadding);
                    // Widened so the padded rows fit copyPixelsFromBuffer exactly. In the example,
                    // 64 / 4 adds 16 columns, giving a width of 736.
                    Bitmap bitmap = Bitmap.createBitmap(mScreenWidth + rowPadding / pixelStride, mScreenHeight, Bitmap.Config.ARGB_8888);
                    resultBitmap = bitmap;
                    if (bitmap == null) {
                        return;
                    }
                    bitmap.copyPixelsFromBuffer(buffer);
                    // Cuts the padding columns by taking only mScreenWidth columns, and drops
                    // mCrop.top rows plus mCrop.bottom rows. For example, a height of 1280 with
                    // top 100 and bottom 50 leaves 1130 rows.
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, mCrop.top, mScreenWidth, mScreenHeight - mCrop.top - mCrop.bottom);
                    resultBitmap = croppedBitmap;
                    MasterLog.debug(TAG, "croppedBitmap: width=" + croppedBitmap.getWidth() + " height=" + croppedBitmap.getHeight());
                    if (mWatermark != null) {
                        Bitmap newBitmap = Bitmap.createBitmap(
                                croppedBitmap.getWidth(), croppedBitmap.getHeight(), croppedBitmap.getConfig());
                        Canvas canvas = new Canvas(newBitmap);
                        canvas.drawBitmap(croppedBitmap, 0, 0, null);
                        if (isMobile) {
                            // Anchors the watermark to the right edge, e.g. 720 - 20 - 100 = 600
                            // for a right margin of 20 and a watermark width of 100.
                            canvas.drawBitmap(mWatermark, mScreenWidth - mMargin.right - mWatermark.getWidth(), mMargin.top, null);
                        } else {
                            canvas.drawBitmap(mWatermark, mMargin.left, mMargin.top, null);
                        }
                        resultBitmap = newBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close();
                    }
                    // A stop issued before this point discards the result, but the reader is still
                    // closed and the loop still ends.
                    if (mCallback != null && !stopFlag) {
                        MasterLog.debug(TAG, "capture finished");
                        mCallback.onFinished(resultBitmap);
                    }
                    // Makes the capture one-shot, since any later frame has no reader and no
                    // looper to reach.
                    mImageReader.close();
                    mImageReader = null;
                    Looper.myLooper().quit();
                }
            }
        }
    }

    public interface Callback {
        void onFinished(Bitmap bitmap);
    }
}
