/*
 * Rearranges frames made of a full-size luma plane followed by an interleaved chroma plane of byte
 * pairs, width*height*3/2 bytes in all. Each method allocates a new output array and does not
 * modify the input. convertI420ToNv21 finishes by passing its result through rotateYuv180.
 */
package live.utils;

public class YuvUtils {

    public static byte[] rotateYuv90(byte[] data, int width, int height) {
        byte[] output = new byte[width * height * 3 / 2];
        int outIndex = 0;

        for(int x = 0; x < width; ++x) {
            for(int y = height - 1; y >= 0; --y) {
                // Output row x is input column x read from bottom to top, a clockwise turn: a luma
                // plane 4 wide and 2 tall becomes 2 wide and 4 tall.
                output[outIndex] = data[width * y + x];
                ++outIndex;
            }
        }

        outIndex = width * height * 3 / 2 - 1;

        // Chroma is filled from the end backwards, stepping over columns two at a time from the
        // right. This keeps each pair's byte order when read forwards.
        for(int x = width - 1; x > 0; x -= 2) {
            for(int y = 0; y < height / 2; ++y) {
                output[outIndex] = data[width * height + y * width + x];
                --outIndex;
                output[outIndex] = data[width * height + y * width + (x - 1)];
                --outIndex;
            }
        }

        return output;
    }

    public static byte[] rotateYuv180(byte[] data, int width, int height) {
        byte[] output = new byte[width * height * 3 / 2];
        int outIndex = 0;

        // Reversing the luma bytes turns a plane [a, b, c, d] into [d, c, b, a].
        for(int i = width * height - 1; i >= 0; --i) {
            output[outIndex] = data[i];
            ++outIndex;
        }

        // chroma pairs are copied in reverse order while keeping the order within each pair
        for(int i = width * height * 3 / 2 - 1; i >= width * height; i -= 2) {
            output[outIndex++] = data[i - 1];
            output[outIndex++] = data[i];
        }

        return output;
    }

    public static byte[] convertI420ToNv21(byte[] data, int width, int height) {
        byte[] output = new byte[width * height * 3 / 2];
        int chromaStart;
        int chromaRows;
        if(width == 0 && height == 0) {
            chromaRows = 0;
            chromaStart = 0;
        } else {
            chromaStart = width * height;
            chromaRows = height >> 1;
        }

        int outIndex = 0;

        // Luma is transposed: output row x holds input column x from top to bottom.
        for(int x = 0; x < width; ++x) {
            int rowOffset = 0;

            for(int y = 0; y < height; ++y) {
                output[outIndex] = data[rowOffset + x];
                ++outIndex;
                rowOffset += width;
            }
        }

        // Chroma is read as interleaved pairs, one column pair at a time over height/2 rows. A
        // width and height of 0 give an empty output.
        for(int x = 0; x < width; x += 2) {
            int rowOffset = chromaStart;

            for(int y = 0; y < chromaRows; ++y) {
                output[outIndex] = data[rowOffset + x];
                output[outIndex + 1] = data[rowOffset + x + 1];
                outIndex += 2;
                rowOffset += width;
            }
        }

        return rotateYuv180(output, width, height);
    }
}
