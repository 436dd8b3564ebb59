/*
 * Extracts the SPS payload from a video MediaFormat's csd-0 buffer. The buffer is copied, its
 * leading Annex B start code is skipped, the NAL header byte is checked, and a slice beginning
 * after that byte is returned. A missing start code or a non-SPS header raises
 * IllegalStateException.
 */
package live.transcoder.util;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A utilities for extract SPS data from AVC (H.264) decoder config (sps and pps).
 */
public class AvcSpsExtractor {
    private static final byte[] SHORT_START_CODE = new byte[]{0x00, 0x00, 0x01};
    private static final byte[] START_CODE = new byte[]{0x00, 0x00, 0x00, 0x01};
    private static final byte SPS_HEADER_A = 0x67;
    private static final byte SPS_HEADER_B = 0x27;
    private static final byte SPS_HEADER_C = 0x47;

    public static ByteBuffer getSpsBuffer(MediaFormat mediaFormat) {
        // The read-only view and the copy leave the position of the format's own buffer unchanged;
        // the returned slice is backed by the copy.
        final ByteBuffer csd = mediaFormat.getByteBuffer("csd-0").asReadOnlyBuffer();
        final ByteBuffer csd2 = ByteBuffer.allocate(csd.limit()).order(csd.order());
        csd2.put(csd);
        ((Buffer) csd2).flip();
        // Skip the start code (00 00 01 or 00 00 00 01).
        skipStartCode(csd2);

        final byte nalHeader = csd2.get();
        // In binary, all three accepted bytes end in 00111, the H.264 SPS type, and differ only in
        // the two reference bits above those five.
        if ((nalHeader != SPS_HEADER_A) && (nalHeader != SPS_HEADER_B) && (nalHeader != SPS_HEADER_C)) {
            throw new IllegalStateException("Got non SPS NAL data.");
        }

        // The data after nal header is the target SPS data.
        return csd2.slice();
    }


    private static void skipStartCode(ByteBuffer csd2) {
        final byte[] shortStartCodeBuffer = new byte[3];
        csd2.get(shortStartCodeBuffer);
        // The three-byte code is tried first, and a fourth byte is read only if it fails, so 00 00
        // 00 01 matches as its first three bytes plus one more.
        if (!Arrays.equals(shortStartCodeBuffer, SHORT_START_CODE)) {
            final byte[] longStartCodeBuffer = Arrays.copyOf(shortStartCodeBuffer, 4);
            longStartCodeBuffer[3] = csd2.get();
            if (!Arrays.equals(longStartCodeBuffer, START_CODE)) {
                throw new IllegalStateException("AVC NAL start code does not found in csd.");
            }
        }
    }

    private AvcSpsExtractor() {
        throw new RuntimeException();
    }
}
