/*
 * Checks that GifImageDecoder counts the frames of a well-formed stream and reports a format error
 * for anything else. gif(frames) writes a fixed header, then the same frame block frames times,
 * then one closing byte.
 */
package com.evmeto.message.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class GifImageDecoderTest {

    private static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1};
        out.write(head, 0, head.length);
        for (int i = 0; i < frames; i++) {
            byte[] frame = {0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0, // graphic control extension
                    0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
            out.write(frame, 0, frame.length);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /** The album screen's size budget multiplies the pixel count by the frames read here. */
    @Test
    public void countsFramesAndRejectsOtherFiles() throws Exception {
        // One decoder serves all three reads, so each read must reset the frame count from the
        // last one.
        GifImageDecoder decoder = new GifImageDecoder();
        assertEquals(GifImageDecoder.STATUS_OK, decoder.read(new ByteArrayInputStream(gif(3))));
        assertEquals(3, decoder.getFrameCount());

        // A stream that does not start like a GIF is rejected, and the count from the earlier
        // three-frame read is gone.
        assertEquals(GifImageDecoder.STATUS_FORMAT_ERROR, decoder.read(new ByteArrayInputStream("\u0089PNG....".getBytes("ISO-8859-1"))));
        assertEquals(0, decoder.getFrameCount());

        // A file cut off inside a frame's data is a format error.
        byte[] whole = gif(1);
        // The stream is four bytes shorter than a whole one-frame file.
        byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 4);
        assertEquals(GifImageDecoder.STATUS_FORMAT_ERROR, decoder.read(new ByteArrayInputStream(cut)));
    }
}
