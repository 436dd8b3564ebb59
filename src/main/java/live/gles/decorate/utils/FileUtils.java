/*
 * Reads effect files from storage: a PNG decoded into a Bitmap, or a whole text file decoded as
 * UTF-8.
 */
package live.gles.decorate.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads effect files from storage. */
public class FileUtils {

    /** Decodes a PNG; throws IOException when the file is missing or not an image. */
    public static Bitmap decodeBitmap(String path) throws IOException {
        // BitmapFactory returns null on failure instead of throwing, so the IOException here gives
        // callers a single error path.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    public static String readText(String path) throws IOException {
        // The stream is closed by try-with-resources; the bytes are collected in full and decoded
        // at the end, so multi-byte characters split across 4096-byte chunks still decode
        // correctly.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
