package com.evmeto.yuba.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image helpers of the editors: compressing picked images for upload, small editor previews kept
 * in memory, the album, screenshots and QR codes.
 */
public class ImageUtil {
    /**
     * Uploaded images are scaled so that neither side exceeds this, and saved as JPEG.
     */
    public static final int MAX_SIDE = 1280;
    public static final int JPEG_QUALITY = 80;
    private static final String TEMP_DIR = "yb_compress";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static File sTempDir;

    public interface FileCallback {
        /**
         * The compressed copy of srcPath, or null when it could not be made. Called off the main
         * thread.
         */
        void onFile(String srcPath, File file);
    }

    /**
     * Compresses each image on a worker thread, one after the other, reporting each result.
     */
    public static void scaleImageUsePath(final List<String> paths, final FileCallback callback) {
        final List<String> copy = new ArrayList<>(paths);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : copy) {
                    File file = null;
                    try {
                        file = compress(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onFile(path, file);
                }
            }
        });
    }

    /**
     * Writes a JPEG copy of the image no larger than MAX_SIDE on either side into the temp
     * folder; a GIF is copied unchanged so it keeps its animation. Null when the file cannot be
     * read.
     */
    static File compress(String path) throws Exception {
        File src = new File(path);
        if (!src.isFile()) {
            return null;
        }
        File dir = tempDir();
        if (isEndsWithGif(path)) {
            File out = new File(dir, System.nanoTime() + ".gif");
            copy(src, out);
            return out;
        }
        Bitmap bitmap = decodeScaled(path, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static void copy(File src, File dst) throws Exception {
        try (InputStream in = new java.io.FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * The power-of-two sample size that brings the larger side to at most maxSide, e.g. 4000 by
     * 3000 with 1280 gives 4 (1000 by 750).
     */
    static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (Math.max(width, height) / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static synchronized File tempDir() {
        if (sTempDir == null) {
            sTempDir = new File(System.getProperty("java.io.tmpdir"), TEMP_DIR);
        }
        if (!sTempDir.exists()) {
            sTempDir.mkdirs();
        }
        return sTempDir;
    }

    /**
     * A preview of a local image for the editor, about a third of the screen wide, from the
     * memory cache when it is there.
     */
    public static Bitmap loadFileImage(Context context, String path) {
        Bitmap cached = path == null ? null : MEMORY.get(path);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        int side = Math.max(context.getResources().getDisplayMetrics().widthPixels / 3, 1);
        return path == null ? null : decodeScaled(path, side);
    }

    /**
     * Keeps a bitmap in memory under key (a path or a name).
     */
    public static void imageMemory(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            MEMORY.put(key, bitmap);
        }
    }

    public static Bitmap getMemoryImage(String key) {
        return key == null ? null : MEMORY.get(key);
    }

    /**
     * Forgets the kept bitmaps.
     */
    public static void releaseImage() {
        MEMORY.evictAll();
    }

    /**
     * Deletes the compressed copies made for uploading.
     */
    public static void deleteFileImage(Context context) {
        File dir = tempDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * The file path of an image chosen from the album: file uris give their path, content uris
     * the media store's data column; null when unknown.
     */
    public static String getStoragePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets the user pick one image; the result comes back to the activity with requestCode.
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A picture of the activity's window content; null when it has not been laid out.
     */
    public static Bitmap getScreenShots(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * The text of a QR or bar code in the bitmap, or null when there is none.
     */
    public static String identificationTwoDimensionalCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the url names a GIF anywhere (e.g. "a.gif?x=1"); null is false.
     */
    public static boolean isContainsGif(String url) {
        return url != null && url.toLowerCase(Locale.US).contains(".gif");
    }

    /**
     * True when a path or a mime type ends in "gif", in any case ("a.GIF", "image/gif").
     */
    public static boolean isEndsWithGif(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase(Locale.US).endsWith("gif");
    }
}
