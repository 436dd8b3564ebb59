/*
 * Mixes each captured PCM frame with the oldest queued reference frame, if there is one, and
 * regroups the results into fixed 2048-byte chunks delivered through OutputCallback. feedReference
 * copies reference samples into one of 15 preallocated SampleBlocks and queues it. processCapture
 * takes the first queued block, mixes it into the captured samples with
 * AudioMixer.mixWithClipping, and returns the block to the pool. Frames are handled as 16-bit
 * samples in native byte order, so frameSize is in bytes and each block holds frameSize/2 samples.
 */
package live.voip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**音频回声缓存*/
public class AudioEchoBuffer {
    private static final int BLOCK_COUNT = 15;
    private static final int OUTPUT_CHUNK_SIZE = 2048;

    private ByteBuffer inputBuffer;
    private ByteBuffer outputBuffer;

    private ByteBuffer mixedBuffer;

    //用来记录块
    private SampleBlock blocks[];
    /**
     * FIFO of blocks that feedReference has filled and that are not yet mixed. The first entry is
     * the oldest.
     */
    private ArrayList<SampleBlock> pendingBlocks;
    private int frameSize;

    private OutputCallback callback;

    private short refSamples[];
    private short micSamples[];

    public AudioEchoBuffer(int _frameSize) {
        frameSize = _frameSize;

        //15个块组成的数组
        blocks = new SampleBlock[BLOCK_COUNT];
        for (int i = 0; i < BLOCK_COUNT; i++) {
            blocks[i] = new SampleBlock(frameSize);
        }

        pendingBlocks = new ArrayList<>();

        micSamples = new short[frameSize / 2];
        refSamples = new short[frameSize / 2];

        mixedBuffer = ByteBuffer.allocate(frameSize).order(ByteOrder.nativeOrder());
        mixedBuffer.position(0);
        inputBuffer = ByteBuffer.allocate(frameSize).order(ByteOrder.nativeOrder());
        inputBuffer.position(0);
        outputBuffer = ByteBuffer.allocate(OUTPUT_CHUNK_SIZE).order(ByteOrder.nativeOrder());
    }

    public void setCallback(OutputCallback _callback) {
        callback = _callback;
    }

    /**
     * 处理采集到的数据，有参考数据时先混合，凑满2048字节后回调
     * @param buffer 字节buffer
     * @param size 大小
     */
    public void processCapture(ByteBuffer buffer , int size) {
        // Reads frameSize bytes, the length of inputBuffer's array, from the buffer's current
        // position.
        buffer.get(inputBuffer.array());
        buffer.clear();

        byte processed[] = null;
        if (!pendingBlocks.isEmpty()) {
            SampleBlock block;

            //取record中的数据
            inputBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(micSamples);
            inputBuffer.position(0);

            //取ref对应的数据
            block = pendingBlocks.get(0);
            AudioMixer.mixWithClipping(micSamples, block.samples, micSamples.length);

            mixedBuffer.asShortBuffer().put(micSamples);
            mixedBuffer.clear();

            pendingBlocks.remove(0);
            // Sets the block's inUse flag back to true, which is the state feedReference looks for
            // when picking a block to fill.
            block.inUse = true;

            processed = mixedBuffer.array();
        } else {
            //没有可混合的数据，直接使用输入
            processed = inputBuffer.array();
        }

        // Example with frameSize 1500: the first call stores 1500 bytes, leaving 548 free. The
        // second call fills those 548, delivers the 2048-byte chunk, and writes its other 952
        // bytes at the start of the buffer.
        if (processed.length >= outputBuffer.remaining()) {
            //本次的数据已经足够了
            int remainLength = processed.length - outputBuffer.remaining();
            outputBuffer.put(processed, 0, outputBuffer.remaining());
            outputBuffer.rewind();
            if (callback != null) {
                // The callback receives the buffer's backing array itself, and later calls
                // overwrite it. A receiver that keeps the data must copy it.
                callback.onOutputReady(outputBuffer.array(), OUTPUT_CHUNK_SIZE);
            }
            if (remainLength > 0) {
                outputBuffer.put(processed, processed.length - remainLength, remainLength);
            }
        } else {
            //数据不够，继续put
            outputBuffer.put(processed, 0, processed.length);
        }
    }

    /**
     * 填入参考数据，供之后采集时混合
     * @param buffer 输入原始buffe
     * @param size 大小
     */
    public void feedReference(ByteBuffer buffer , int size) {
        SampleBlock block = null;
        for (int i = 0; i < BLOCK_COUNT; i++) {
            // A block whose inUse is true is free. When all 15 are queued, the reference data is
            // dropped.
            if (blocks[i].inUse) {
                block = blocks[i];
                break;
            }
        }
        if (block != null) {
            // Switches the caller's buffer to native byte order and reads frameSize/2 shorts
            // starting at its position.
            buffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(block.samples);
            buffer.clear();
            block.inUse = false;

            pendingBlocks.add(block);
        }
    }

    public static int getOutputChunkSize() {
        return OUTPUT_CHUNK_SIZE;
    }

    private class SampleBlock {
        private short samples[];
        private boolean inUse;
        public SampleBlock(int _frameSize) {
            samples = new short[_frameSize / 2];
            // Every block starts with inUse true, so all 15 are available to feedReference at
            // first.
            inUse = true;
        }
    }

    public static interface OutputCallback {
        void onOutputReady(byte chunk[] , int size);
    }
}
