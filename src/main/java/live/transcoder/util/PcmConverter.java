/*
 * Converts 16-bit little-endian PCM between bytes and shorts, between mono and stereo, and between
 * sample rates. convertPcm chains the steps: bytes become shorts, with stereo input averaged to
 * mono when the output is mono. The shorts are then resampled by linear interpolation when the
 * rate rises, or by weighted averaging when it falls. Finally they are turned back into bytes,
 * with mono duplicated into both channels when stereo output is wanted. The resize helpers copy an
 * array to an exact length.
 */
package live.transcoder.util;

/**
 * PCM 音频数据转换工具类
 * 提供PCM音频数据格式转换、采样率转换、声道转换等功能
 */
public class PcmConverter {

    /**
     * 将byte数组转换为short数组（16bit PCM）
     *
     * @param data     输入的byte数组
     * @param len      数据长度
     * @param stereoIn 是否为立体声
     * @return short数组
     */
    public static short[] bytesToShorts(byte[] data, int len, boolean stereoIn) {
        short[] outDataShort;
        if (stereoIn) { // 立体声转单声道
            // Each 4-byte frame holds left then right, each little-endian; the two are added as
            // ints before halving, so the sum cannot wrap. Example: L 1000 and R -3000 give -1000.
            // A trailing partial frame is dropped.
            outDataShort = new short[len / 4];
            for (int i = 0; i < outDataShort.length; ++i) {
                outDataShort[i] =
                        (short) (((short) ((data[i * 4 + 1] << 8) | (data[i * 4] & 0xFF))
                                + (short) ((data[i * 4 + 3] << 8) | (data[i * 4 + 2] & 0xFF))) / 2);
            }
        } else {
            // 16bit PCM转short
            outDataShort = new short[len / 2];
            for (int i = 0; i < outDataShort.length; ++i) {
                // Example: bytes 0x34, 0x12 give 0x1234; masking the low byte with 0xFF keeps its
                // sign bit from spreading into the high byte.
                outDataShort[i] = (short) ((data[i * 2 + 1] << 8) | (data[i * 2] & 0xFF));
            }
        }
        return outDataShort;
    }

    /**
     * 将short数组转换为byte数组（16bit PCM）
     *
     * @param data      输入的short数组
     * @param len       数据长度
     * @param streamOut 是否为立体声输出
     * @return byte数组
     */
    public static byte[] shortsToBytes(short[] data, int len, boolean streamOut) {
        byte[] byteData;
        if (streamOut) {
            // 单声道转立体声
            byteData = new byte[len * 4];
            // Each mono sample is written twice, low byte first, as the left and right samples of
            // one frame, so len shorts give len * 4 bytes.
            for (int i = 0; i < len; i++) {
                byteData[i * 4] = (byte) data[i];
                byteData[i * 4 + 1] = (byte) (data[i] >> 8);
                byteData[i * 4 + 2] = (byte) data[i];
                byteData[i * 4 + 3] = (byte) (data[i] >> 8);
            }
        } else {
            // 16bit PCM转byte
            byteData = new byte[len * 2];
            for (int i = 0; i < len; i++) {
                byteData[i * 2] = (byte) data[i];
                byteData[i * 2 + 1] = (byte) (data[i] >> 8);
            }
        }
        return byteData;
    }

    /**
     * 将byte数组转换为short数组并应用音量缩放（16bit PCM）
     *
     * @param data          输入的byte数组
     * @param len           数据长度
     * @param volumeScale   音量缩放因子
     * @param streamToMixer 是否为立体声输入（转为单声道）
     * @return 缩放后的short数组
     */
    public static short[] bytesToScaledShorts(byte[] data, int len, float volumeScale, boolean streamToMixer) {
        short[] outDataShort;
        if (streamToMixer) {
            // 立体声转单声道
            outDataShort = new short[len / 4];
            for (int i = 0; i < outDataShort.length; ++i) {
                outDataShort[i] = (short) (((short) ((data[i * 4 + 1] << 8) | (data[i * 4] & 0xFF))
                        + (short) ((data[i * 4 + 3] << 8) | (data[i * 4 + 2] & 0xFF))) / 2);
                // The volume factor is applied after the channels are averaged, and the float
                // product is narrowed back to short.
                outDataShort[i] = (short) (outDataShort[i] * volumeScale);
            }
        } else {
            // 16bit PCM转short
            outDataShort = new short[len / 2];
            for (int i = 0; i < outDataShort.length; ++i) {
                outDataShort[i] = (short) ((data[i * 2 + 1] << 8) | (data[i * 2] & 0xFF));
                outDataShort[i] = (short) (outDataShort[i] * volumeScale);
            }
        }
        return outDataShort;
    }

    /**
     * PCM音频格式转换（处理声道数和采样率转换）
     *
     * @param inData          输入数据
     * @param inLen           输入数据长度
     * @param streamToMixer   是否为流到混音器
     * @param streamOut       是否为立体声流
     * @param inputSampleRate 输入采样率
     * @param outSampleRate   输出采样率
     * @return 转换后的byte数组
     */
    public static byte[] convertPcm(byte[] inData, int inLen, boolean streamToMixer, boolean streamOut, int inputSampleRate, int outSampleRate) {
        // The same channel layout and the same rate leave nothing to convert, so the bytes are
        // only fitted to inLen.
        if (streamToMixer == streamOut && inputSampleRate == outSampleRate) {
            return resizeBytes(inData, inLen);
        }
        // The flags act as input-stereo (streamToMixer) and output-stereo (streamOut). Stereo to
        // mono averages here, stereo to stereo keeps interleaved samples for the resampler, and
        // mono to stereo is expanded only at the end, after resampling.
        short[] shortInfo = bytesToShorts(inData, inLen, streamToMixer && !streamOut);
        shortInfo = resampleShorts(shortInfo, shortInfo.length, streamToMixer && streamOut, inputSampleRate, outSampleRate);
        return shortsToBytes(shortInfo, shortInfo.length, !streamToMixer && streamOut);
    }

    /**
     * 重采样short数组
     * 根据采样率变化进行上采样或下采样
     *
     * @param inData          输入short数组
     * @param inLen           输入数据长度
     * @param streamIsStereo  是否为立体声流
     * @param inputSampleRate 输入采样率
     * @param outSampleRate   输出采样率
     * @return 重采样后的short数组
     */
    public static short[] resampleShorts(short[] inData, int inLen, boolean streamIsStereo, int inputSampleRate, int outSampleRate) {
        // Example: 22050 to 44100 goes to upsampleShorts, 48000 to 16000 goes to downsampleShorts,
        // and equal rates return the data fitted to inLen.
        if (inputSampleRate < outSampleRate) {
            return upsampleShorts(inData, inLen, streamIsStereo, inputSampleRate, outSampleRate);
        } else if (inputSampleRate > outSampleRate) {
            return downsampleShorts(inData, inLen, streamIsStereo, inputSampleRate, outSampleRate);
        } else {
            return resizeShorts(inData, inLen);
        }
    }

    /**
     * 上采样short数组（线性插值）
     * 用于采样率提高的情况
     *
     * @param inData          输入short数组
     * @param inLen           输入数据长度
     * @param streamIsStereo  是否为立体声流
     * @param inputSampleRate 输入采样率
     * @param outSampleRate   输出采样率
     * @return 上采样后的short数组
     */
    private static short[] upsampleShorts(short[] inData, int inLen, boolean streamIsStereo, int inputSampleRate, int outSampleRate) {
        short[] tmpShorts;
        if (outSampleRate == inputSampleRate) {
            tmpShorts = resizeShorts(inData, inLen);
        } else {
            double inElapsed = 0.0;
            // ratio is input samples per output sample, below 1 here, and output i reads input
            // position i * ratio. Example: 22050 to 44100 gives ratio 0.5, so 100 inputs make 200
            // outputs, and output 3 is the mean of inputs 1 and 2.
            double ratio = inputSampleRate / (double) outSampleRate;
            if (!streamIsStereo) { // mono
                // In non-stereo, just do plain resample without left-right balance
                tmpShorts = new short[(int) (inLen / ratio)];
                for (int i = 0; i < tmpShorts.length; ++i) {
                    int curInIdx = (int) inElapsed;
                    double remainder = inElapsed - curInIdx;
                    // Past the second-to-last input, the index is held at inLen - 2 with weight 1,
                    // which repeats the last input; non-empty input therefore needs at least two
                    // samples.
                    if (curInIdx >= inLen - 1) {
                        curInIdx = inLen - 2;
                        remainder = 1.0;
                    }
                    // 线性插值
                    tmpShorts[i] = (short) Math.round(
                            inData[curInIdx] * (1.0 - remainder) + inData[curInIdx + 1] * remainder
                    );
                    inElapsed += ratio;
                }
            } else { // Stereo
                int outFrames = (int) (inLen / 2 / ratio);
                tmpShorts = new short[outFrames * 2];

                // In stereo, try to preserve it without mixing left-right
                for (int i = 0; i < tmpShorts.length / 2; ++i) {
                    int curInIdx = (int) inElapsed;
                    double remainder = inElapsed - curInIdx;
                    // inElapsed counts frames; doubling it gives the index of the frame's left
                    // sample in the interleaved array, and left and right are each interpolated
                    // with the sample two places ahead.
                    curInIdx *= 2;

                    // The same end clamp in stereo holds the last frame, so non-empty input needs
                    // at least two frames, which is four shorts.
                    if (curInIdx >= inLen - 3) {
                        curInIdx = inLen - 4;
                        remainder = 1.0;
                    }

                    // interpolate left
                    tmpShorts[i * 2] = (short) Math.round(
                            inData[curInIdx] * (1.0 - remainder) + inData[curInIdx + 2] * remainder
                    );
                    // ...and right independently
                    tmpShorts[i * 2 + 1] = (short) Math.round(
                            inData[curInIdx + 1] * (1.0 - remainder) + inData[curInIdx + 3] * remainder
                    );
                    inElapsed += ratio;
                }
            }
        }
        return tmpShorts;
    }

    /**
     * 下采样short数组（平滑滤波）
     * 用于采样率降低的情况
     *
     * @param inData          输入short数组
     * @param inLen           输入数据长度
     * @param streamIsStereo  是否为立体声流
     * @param inputSampleRate 输入采样率
     * @param outSampleRate   输出采样率
     * @return 下采样后的short数组
     */
    private static short[] downsampleShorts(short[] inData, int inLen, boolean streamIsStereo, int inputSampleRate, int outSampleRate) {
        short[] tmpShorts;
        if (outSampleRate == inputSampleRate) {
            tmpShorts = resizeShorts(inData, inLen);
        } else {
            // 每个输入样本在一个输出样本中所占的比例
            double ratio = outSampleRate / (double) inputSampleRate;
            int i = 0;
            if (!streamIsStereo) { // mono
                // ratio is the share of one output sample that each input sample fills, below 1
                // here; outElapsed is how much of the current output is filled so far, and outSmp
                // is its weighted sum.
                double outSmp = 0.0;
                tmpShorts = new short[(int) (inLen * ratio)];
                int curInIdx = 0;
                double outElapsed = 0.0;
                while (i < tmpShorts.length) {
                    double inSmp = inData[curInIdx++];
                    double nextElapsed = outElapsed + ratio;
                    // Example: 44100 to 22050 gives ratio 0.5. Input a leaves outSmp at 0.5a and
                    // outElapsed at 0.5. Input b then reaches 1.0 and emits 0.5a + 0.5b, and the
                    // next output starts empty.
                    if (nextElapsed >= 1.0) {
                        // 当前输入样本补满一个输出样本，剩余部分作为下一个输出样本的起点
                        tmpShorts[i++] = (short) Math.round(outSmp + (1.0 - outElapsed) * inSmp);
                        outElapsed = nextElapsed - 1.0;
                        outSmp = outElapsed * inSmp;
                    } else {
                        // 当前输入样本不足以填满这个输出样本
                        outSmp += ratio * inSmp;
                        outElapsed = nextElapsed;
                    }
                    // When the input runs out before every output is made, the partial sum divided
                    // by the filled share gives the plain average of the inputs it holds.
                    if (curInIdx >= inLen && i < tmpShorts.length) {
                        // 输入已用尽，用已累加的部分生成最后一个样本
                        tmpShorts[i++] = (short) Math.round(outSmp / outElapsed);
                    }
                }
            } else { // Stereo
                double outLeftSmp = 0.0;
                // Frames are counted as inLen / 2 with integer division before scaling, and the
                // output length stays even so left and right remain paired.
                tmpShorts = new short[(int) (inLen / 2 * ratio) * 2];
                int curInIdx = 0;
                double outElapsed = 0.0;
                double outRightSmp = 0.0;
                // In stereo, try to preserve it without mixing left-right
                while (i < tmpShorts.length) {
                    double inLeftSmp = inData[curInIdx++];
                    double inRightSmp = inData[curInIdx++];
                    double nextElapsed = outElapsed + ratio;
                    if (nextElapsed >= 1.0) {
                        tmpShorts[i++] = (short) Math.round(outLeftSmp + (1.0 - outElapsed) * inLeftSmp);
                        tmpShorts[i++] = (short) Math.round(outRightSmp + (1.0 - outElapsed) * inRightSmp);
                        outElapsed = nextElapsed - 1.0;
                        outLeftSmp = outElapsed * inLeftSmp;
                        outRightSmp = outElapsed * inRightSmp;
                    } else {
                        outLeftSmp += ratio * inLeftSmp;
                        outRightSmp += ratio * inRightSmp;
                        outElapsed = nextElapsed;
                    }
                    // Left and right are flushed together, so the output never ends halfway
                    // through a frame.
                    if (curInIdx >= inLen && i < tmpShorts.length) {
                        tmpShorts[i++] = (short) Math.round(outLeftSmp / outElapsed);
                        tmpShorts[i++] = (short) Math.round(outRightSmp / outElapsed);
                    }
                }
            }
        }
        return tmpShorts;
    }

    /**
     * 调整short数组大小
     *
     * @param data 输入short数组
     * @param len  目标长度
     * @return 调整后的short数组
     */
    public static short[] resizeShorts(short[] data, int len) {
        // Returns the same array when its length already matches; otherwise returns a new array,
        // truncated or zero-padded. For example, a 4-sample array resized to 6 gets two zeros at
        // the end.
        if (data.length != len) {
            short[] tmpData = new short[len];
            System.arraycopy(data, 0, tmpData, 0, Math.min(len, data.length));
            return tmpData;
        }
        return data;
    }

    /**
     * 调整byte数组大小
     *
     * @param data 输入byte数组
     * @param len  目标长度
     * @return 调整后的byte数组
     */
    public static byte[] resizeBytes(byte[] data, int len) {
        // Follows the same rule as resizeShorts, for bytes; convertPcm uses it to cut inData to
        // inLen bytes.
        if (data.length != len) {
            byte[] tmpData = new byte[len];
            System.arraycopy(data, 0, tmpData, 0, Math.min(len, data.length));
            return tmpData;
        }
        return data;
    }
}
