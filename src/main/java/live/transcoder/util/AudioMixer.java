/*
 * Mixes two 16-bit PCM streams into the first one, sample by sample, over the overlap of their
 * lengths. mixShorts and mixPcm16 share one limiter. A gain k starts at 1 on each call and drops
 * so that any clipped sum lands on the range edge. It then climbs back toward 1 by 1/32 of the gap
 * per sample. mixShortsInPlace has no gain state; when both samples share a sign, it reduces their
 * sum by a term built from their product.
 */
package live.transcoder.util;

/**
 * 音频混音工具类
 */
public class AudioMixer {


    /**
     * 混合两个short音频数组（PCM）
     *
     * @param audioReady 最终输出到编码器的音频数据
     * @param src        待合并的音频数据
     */
    public static void mixShorts(short[] audioReady, short[] src) {
        if (audioReady == null || src == null) {
            return;
        }

        // 力求容量达到最大，达到适当的音量
        double k = 1;
        // Only the overlapping part is mixed; samples of audioReady past the end of src keep their
        // old values.
        int dstLen = Math.min(audioReady.length, src.length);
        double maxPcmValue = 32767;
        double minPcmValue = -32768;
        for (int i = 0; i < dstLen; ++i) {
            int pcmSample = (int) ((audioReady[i] + src[i]) * k);
            // 防止溢出
            if (pcmSample > maxPcmValue) {
                // Example: 20000 + 20000 = 40000 with k = 1 sets k to 32767/40000 ≈ 0.819 and
                // writes 32767; the recovery step below then lifts k to about 0.825 before the
                // next sample.
                k = maxPcmValue / pcmSample;
                pcmSample = (int) maxPcmValue;
            }
            if (pcmSample < minPcmValue) {
                k = minPcmValue / pcmSample;
                pcmSample = (int) minPcmValue;
            }
            if (k < 1) {
                // 逐步恢复增益（核心！）
                k += (1 - k) / 32;
            }
            audioReady[i] = (short) pcmSample;
        }
    }

    /**
     * 混合两个PCM字节数组（简单叠加 + 裁剪）
     *
     * @param audioMix    PCM_16BIT 音频（字节）
     * @param audioReady  PCM_16BIT 音频（字节）
     * @param weightMix   audioMix 权重（0~1）
     * @param weightReady audioReady 权重（0~1）
     */
    public static void mixPcm16(
            byte[] audioMix, byte[] audioReady, float weightMix, float weightReady) {

        if (audioMix == null || audioReady == null) return;

        // 力求容量达到最大，达到适当的音量
        double k = 1;
        // Each sample is two little-endian bytes, so an odd trailing byte is never read; the
        // result overwrites audioMix, not audioReady.
        int dstLen = Math.min(audioMix.length / 2, audioReady.length / 2);
        double maxPcmValue = 32767;
        double minPcmValue = -32768;
        for (int i = 0; i < dstLen; ++i) {
            // AudioMix 转 sample
            short sampleMix = (short) (audioMix[i * 2 + 1] << 8 | (audioMix[i * 2] & 0xFF));
            // AudioReady 转 sample
            short sampleReady = (short) (audioReady[i * 2 + 1] << 8 | (audioReady[i * 2] & 0xFF));

            // 加权混合
            int pcmSample = (int) (sampleReady * weightReady + sampleMix * weightMix);

            // 音量收缩
            pcmSample = (int) (pcmSample * k);

            // 防止溢出
            if (pcmSample > maxPcmValue) {
                // Example: sampleMix 10000 at weight 0.5 plus sampleReady 20000 at weight 1 gives
                // 25000, which passes unchanged; 20000 and 20000 at weights 1 and 1 give 40000,
                // which is clipped and lowers k.
                k = maxPcmValue / pcmSample;
                pcmSample = (int) maxPcmValue;
            }
            if (pcmSample < minPcmValue) {
                k = minPcmValue / pcmSample;
                pcmSample = (int) minPcmValue;
            }
            if (k < 1) {
                // 逐步恢复增益（核心！）
                k += (1 - k) / 32;
            }
            audioMix[i * 2] = (byte) pcmSample;
            audioMix[i * 2 + 1] = (byte) (pcmSample >> 8);
        }
    }

    /**
     * sampleCount must not exceed the length of either array, because nothing checks bounds or
     * null here; the result replaces currentMixed.
     */
    public static void mixShortsInPlace(short[] currentMixed, short[] source, int sampleCount) {
        // For same-sign pairs the product term pulls the sum back toward the short range: 20000 +
        // 20000 - 20000·20000/32767 ≈ 27792.6, stored as 27792; pairs with opposite signs are
        // simply added.
        for (int i = 0; i < sampleCount; i++) {
            // 检查符号
            if (source[i] < 0 && currentMixed[i] < 0) {
                // 都为负
                currentMixed[i] = (short) (
                        source[i] +
                                currentMixed[i] -
                                (currentMixed[i] * source[i] / -Math.pow(2, 15) - 1)
                );
            } else if (source[i] >= 0 && currentMixed[i] >= 0) {
                // 都为非负
                currentMixed[i] = (short) (
                        source[i] +
                                currentMixed[i] -
                                currentMixed[i] * source[i] / (Math.pow(2, 15) - 1)
                );
            } else {
                // 符号相反，直接相加不会溢出
                currentMixed[i] = (short) (source[i] + currentMixed[i]);
            }
        }
    }
}
