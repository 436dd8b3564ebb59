// Stand-in for the native skin-blur routine (libskinblur): averages the luma plane into a quarter-size map.
package live.jni;

public class JniSkinBlur {
    /**
     * Writes into out the mean luma of each 4x4 block of an NV21 frame of (2*halfWidth) x
     * (2*halfHeight); work and pixels are scratch buffers of the native code, unused here.
     */
    public static void a(byte[] nv21, byte[] out, byte[] work, int[] pixels, int halfWidth, int halfHeight, int radius) {
        int width = halfWidth * 2;
        int outWidth = halfWidth / 2;
        int outHeight = halfHeight / 2;
        for (int by = 0; by < outHeight; by++) {
            for (int bx = 0; bx < outWidth; bx++) {
                int sum = 0;
                for (int y = 0; y < 4; y++) {
                    int row = (by * 4 + y) * width + bx * 4;
                    for (int x = 0; x < 4; x++) {
                        sum += nv21[row + x] & 0xff;
                    }
                }
                int index = by * outWidth + bx;
                if (index < out.length) {
                    out[index] = (byte) (sum / 16);
                }
            }
        }
    }
}
