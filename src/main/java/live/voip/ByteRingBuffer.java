/*
 * Stores the most recently written bytes in a ring of fixed 4096-byte chunks and overwrites the
 * oldest chunk once the ring is full. The chunk count comes from the buffer duration, and chunks
 * are created lazily as writing reaches them. readIndex marks the oldest retained chunk so
 * getChunk can return the chunks in write order.
 */
package live.voip;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 环形缓冲器
 */
public class ByteRingBuffer {
    //以4k为一段
    private static final int CHUNK_SIZE = (1024 * 4);
    private ArrayList<Chunk> chunks;
    private int readIndex;
    private int writeIndex;
    private final int maxChunks;

    /**
     * @param sampleSize 采样大小
     * @param sampleRate 采样频率
     * @param channels 通道数
     * @param bufferSizeMs 缓冲时长，单位毫秒，按整秒计算
     */
    public ByteRingBuffer(int sampleSize, int sampleRate, int channels, int bufferSizeMs) {
        int bufferSeconds = bufferSizeMs / 1000;
        // Bytes per second times whole seconds, counted in 4096-byte chunks, with a minimum of 1.
        // For 16-bit mono 44100 Hz and 2000 ms: 2*16*1*44100/8 = 176400, and 176400/4096 = 43
        // chunks. Any value below 1000 ms gives 0 seconds and so a single chunk.
        maxChunks = Math.max(1, (bufferSeconds * sampleSize * channels * sampleRate / 8) / CHUNK_SIZE);
        //一个Chunk里面最大是4k
        chunks = new ArrayList<>();
        // -1 marks an empty ring. The first currentWriteChunk call creates chunk 0 and sets both
        // indexes to 0.
        readIndex = -1;
        writeIndex = -1;
    }

    public void writeBytes(ByteBuffer data, int size) {
        try {
            while (size > 0) {
                Chunk current = currentWriteChunk();
                if (current.remaining() <= size) {
                    //当前填充不够，需要填充新的
                    size -= current.fillFrom(data, current.remaining());
                    writeIndex = (writeIndex + 1) % maxChunks;
                    //在这里递进了，所以需要current.remaining() <= size，不是<
                    current = currentWriteChunk();
                    // The next chunk is zeroed before reuse so bytes from its previous round are
                    // not read back.
                    current.reset();
                    if (writeIndex == readIndex) {
                        // When writing wraps onto the oldest chunk, readIndex moves ahead by one
                        // so the overwritten chunk no longer counts as the oldest.
                        readIndex = (readIndex + 1) % maxChunks;
                    }
                } else {
                    //够了
                    size -= current.fillFrom(data, size);
                }
            }
        } catch (Exception e) {

        }

        data.clear();
    }

    private Chunk currentWriteChunk() {
        if (readIndex < 0 || writeIndex < 0) {
            chunks.add(new Chunk());
            readIndex = 0;
            writeIndex = 0;
        }

        if (writeIndex > (chunks.size() - 1)) {
            // The list grows by one chunk each time writeIndex first reaches a new slot, up to
            // maxChunks. After that writeIndex wraps and existing chunks are reused.
            chunks.add(new Chunk());
        }

        return chunks.get(writeIndex);
    }

    public int getChunkCount() {
        return (chunks == null ? 0 : chunks.size());
    }

    public byte[] getChunk(int index) {
        if (index < 0 || getChunkCount() < 0 || index > (getChunkCount() - 1)) {
            return null;
        }

        // Index 0 is the oldest retained chunk. The chunk currently being written is included and
        // may be partly filled, with zeros after its write position. The backing array is returned
        // directly.
        return chunks.get((readIndex + index) % chunks.size()).data;
    }

    public void clear() {
        if (chunks != null) {
            chunks.clear();
        }
        readIndex = -1;
        writeIndex = -1;
    }

    private static class Chunk {
        final int capacity;
        private byte[] data;
        private int writePos;

        public Chunk() {
            capacity = CHUNK_SIZE;
            data = new byte[capacity];
            reset();
        }

        public int remaining() {
            return (capacity - writePos);
        }

        public void reset() {
            Arrays.fill(data, (byte) 0);
            writePos = 0;
        }

        public int fillFrom(ByteBuffer bb, int size) {
            bb.get(data, writePos, size);
            writePos += size;
            return size;
        }
    }
}
