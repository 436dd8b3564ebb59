package live.voip;

/**音频混合*/
public class AudioMixer {
    //线性混合
    public static void mixWithClipping(short a[] , short[] b, int length) {
        final int MAX_16_BIT = Short.MAX_VALUE;//32767
        final int MIN_16_BIT = Short.MIN_VALUE;//-32768

        // When the sum clips, the gain is cut so that this sample hits the limit. It then recovers
        // by 1/32 of the gap per sample. Example: a sum of 40000 gives 0.819, then 0.825.
        double fade = 1;
        for (int i = 0; i < length; i++) {
            int sample = (int)((a[i] + b[i]) * fade);
            if (sample > MAX_16_BIT) {
                fade = MAX_16_BIT / (double)sample;
                sample = MAX_16_BIT;
            }

            if (sample < MIN_16_BIT) {
                fade = MIN_16_BIT / (double)sample;
                sample = MIN_16_BIT;
            }

            if (fade < 1) {
                fade += (1 - fade) / 32;
            }
            a[i] = (short)sample;
        }
    }

    /**
     * 软剪裁混合，结果写回a
     */
    public static void mixWithSoftClip(short a[] , short[] b, int length) {
        for (int i = 0; i < length; i++){
            if (b[i] < 0 && a[i] < 0) {
                // Two negative samples use the negative-range formula. Opposite signs are summed
                // directly. All other cases use the positive one. The result is written back into a.
                a[i] = (short)(b[i] + a[i] - ((a[i] * b[i]) / -(Math.pow(2, 15)) - 1));
            } else if ((a[i] < 0) != (b[i] < 0)) {
                a[i] = (short) (b[i] + a[i]);
            } else {
                a[i] = (short) (b[i] + a[i] - ((a[i] * b[i]) / (Math.pow(2, 15) - 1)));
            }
        }
    }
}
