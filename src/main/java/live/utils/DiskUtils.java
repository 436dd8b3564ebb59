/*
 * Checks free space on external storage and copies files through NIO channels. hasEnoughSpace
 * builds on getAvailableExternalBytes, which reports -1 when storage is not mounted. An unmounted
 * card therefore always counts as not enough space.
 */
package live.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import live.DYLog;

public class DiskUtils {
    private static final String TAG = "DiskUtils";

    public static long getAvailableExternalBytes() {
        long available = -1L;
        // The string compared here is the value of Environment.MEDIA_MOUNTED. Any other state
        // leaves the -1 result.
        if(Environment.getExternalStorageState().equals("mounted")) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = (long)statFs.getBlockSize();
            // Free bytes are available blocks times block size, computed as a long because
            // blockSize is a long; for example, 1000 blocks of 4096 bytes give 4096000.
            available = statFs.getAvailableBlocks() * blockSize;
        }

        return available;
    }

    public static boolean hasEnoughSpace() {
        long available = getAvailableExternalBytes();
        // The threshold is 200 MiB, that is 200 × 1024 × 1024 bytes.
        return available >= 209715200L;
    }

    // Copy failures are logged and rethrown; an IOException is also thrown when closing fails
    public static void copyFile(String srcPath, String dstPath) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            File srcFile = new File(srcPath);
            File dstFile = new File(dstPath);
            inStream = new FileInputStream(srcFile);
            outStream = new FileOutputStream(dstFile);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            // Each pass reads up to 4096 bytes and flips the buffer so write sees the bytes just
            // read, then clears it for the next read. The loop ends when read returns -1 at end of
            // file.
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            long totalBytes = srcFile.length();
            long copiedBytes = 0L;

            while(true) {
                long readBytes = inChannel.read(buffer);
                if(readBytes == -1L) {
                    break;
                }

                ((Buffer) buffer).flip();
                outChannel.write(buffer);
                double progress = (double) copiedBytes / (double) totalBytes;
                ((Buffer) buffer).clear();
                copiedBytes += readBytes;
            }
        } catch (IOException e) {
            DYLog.error("DiskUtils", "copyFile failure!");
            throw e;
        } finally {
            try {
                if(inStream != null) {
                    inStream.close();
                }

                if(inChannel != null) {
                    inChannel.close();
                }

                if(outStream != null) {
                    outStream.close();
                }

                if(outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                throw new IOException("copyFile failure!");
            }
        }
    }
}
