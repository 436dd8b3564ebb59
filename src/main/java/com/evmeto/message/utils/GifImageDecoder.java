/*
 * Walks a GIF stream's block structure to count its image frames and read the logical screen size,
 * skipping colour tables and data sub-blocks without decoding any pixels. read fills the fields
 * the getters return, so it must be called first, and each call resets the frame count.
 */
package com.evmeto.message.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取GIF的结构并统计帧数（不解码像素）
 */
public class GifImageDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    private int frameCount;
    private int width;
    private int height;

    /**
     * 读取整个GIF；格式错误（非GIF或数据不完整）时返回{@link #STATUS_FORMAT_ERROR}
     */
    public int read(InputStream is) throws IOException {
        frameCount = 0;
        byte[] sig = new byte[6];
        // The six header bytes must all arrive and begin with the letters GIF.
        if (readFully(is, sig) < 6 || !new String(sig, "US-ASCII").startsWith("GIF")) {
            return STATUS_FORMAT_ERROR;
        }
        // Width and height are little-endian 16-bit values.
        width = readShort(is);
        height = readShort(is);
        int packed = is.read();
        is.skip(2); // 背景色索引、像素宽高比
        if (packed < 0) {
            return STATUS_FORMAT_ERROR;
        }
        // The top bit marks a global colour table of 2^(n+1) three-byte entries, where n is the
        // low three bits: n = 7 gives 256 entries, 768 bytes.
        if ((packed & 0x80) != 0) {
            skipFully(is, 3 * (1 << ((packed & 7) + 1)));
        }
        while (true) {
            int code = is.read();
            if (code == 0x2C) { // 图像描述
                // Skips the frame's left, top, width and height, two bytes each, to reach its
                // flags byte.
                skipFully(is, 8);
                int flags = is.read();
                if (flags < 0) {
                    return STATUS_FORMAT_ERROR;
                }
                if ((flags & 0x80) != 0) {
                    skipFully(is, 3 * (1 << ((flags & 7) + 1)));
                }
                is.read(); // LZW最小码长
                if (!skipBlocks(is)) {
                    return STATUS_FORMAT_ERROR;
                }
                frameCount++;
            } else if (code == 0x21) { // 扩展块
                // Skips the extension's label byte; its sub-blocks follow.
                is.read();
                if (!skipBlocks(is)) {
                    return STATUS_FORMAT_ERROR;
                }
            } else if (code == 0x3B) { // 结束
                return STATUS_OK;
            } else {
                // Any other byte, including end of stream (-1), ends the walk; it counts as
                // success once at least one frame was seen.
                return frameCount > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
            }
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Sub-blocks each start with a length byte and the chain ends at a zero byte; hitting end of
     * stream instead returns false.
     */
    private static boolean skipBlocks(InputStream is) throws IOException {
        int size;
        while ((size = is.read()) > 0) {
            skipFully(is, size);
        }
        return size == 0;
    }

    private static int readShort(InputStream is) throws IOException {
        return is.read() | (is.read() << 8);
    }

    private static int readFully(InputStream is, byte[] buf) throws IOException {
        int n = 0;
        int r;
        while (n < buf.length && (r = is.read(buf, n, buf.length - n)) > 0) {
            n += r;
        }
        return n;
    }

    /**
     * Reads byte by byte and stops at end of stream, so a truncated file cannot make this loop
     * forever.
     */
    private static void skipFully(InputStream is, long n) throws IOException {
        while (n > 0) {
            if (is.read() < 0) {
                return;
            }
            n--;
        }
    }
}
