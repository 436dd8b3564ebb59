/*
 * Fixed-size byte FIFO for one writing and one reading thread. Two counters only ever grow,
 * recording total bytes written and total bytes read. Their difference is the fill level, and each
 * counter modulo capacity gives its position in the array. write blocks until there is room. read
 * never blocks and returns either exactly the requested bytes or null. Both methods wake the other
 * side through one lock.
 */
package live.transcoder.util;

import java.util.Arrays;

/**
 * 环形缓冲区，按字节存储数据
 */

public class ByteRingBuffer {
    // 缓冲区大小
    private int capacity;
    // 缓冲区数组
    private byte[] buffer;
    // 累计写入字节数，用于计算写入位置
    private long writeCount = 0;
    // 累计读取字节数
    private long readCount = 0;
    // 线程同步锁
    private final Object lock = new Object();
    // 最小缓冲区大小(4096 * 128 = 512KB)
    private static final int MIN_CAPACITY = 4096 * 128;  // 512KB

    /**
     * 构造函数
     *
     * @param capacity 缓冲区大小(字节)
     */
    public ByteRingBuffer(int capacity) {
        // Requests below 512 KB are raised to 512 KB, so the real capacity can be larger than the
        // caller asked for.
        if (capacity < MIN_CAPACITY) {
            capacity = MIN_CAPACITY;
        }
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    /**
     * 写入字节数据(阻塞)
     * 如果缓冲区满，则等待读取进度
     *
     * @param data     输入数据
     * @param dataSize 数据大小
     */
    public void write(byte[] data, int dataSize) {
        // dataSize must be at most capacity, or the wait below ends only through an interrupt; an
        // interrupt returns without writing the data.
        synchronized (lock) {
            // 等待有足够空间写入
            while (writeCount - readCount + dataSize > capacity) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            int writePos = (int) (writeCount % capacity);
            int remaining = capacity - writePos;

            // Example: with capacity 524288 and writeCount 524000, writePos is 524000 and
            // remaining is 288, so 288 bytes go to the end of the array and the rest start at
            // index 0.
            if (remaining >= dataSize) {
                // 不需要分片即可写入全部数据
                System.arraycopy(data, 0, buffer, writePos, dataSize);
            } else {
                // 缓冲区收尾部分写入
                System.arraycopy(data, 0, buffer, writePos, remaining);
                System.arraycopy(data, remaining, buffer, 0, dataSize - remaining);
            }
            writeCount += dataSize;
            lock.notify();
        }
    }

    /**
     * 读取字节数据(可能为null)
     *
     * @param requestSize 请求读取的大小
     * @return 读取到的数据，如果缓冲区大小不够则返回null
     */
    public byte[] read(int requestSize) {
        if (writeCount == 0) {
            return null;
        }
        synchronized (lock) {
            // 如果可读数量不足，返回null
            byte[] result = readInternal(requestSize);
            lock.notify();
            return result;
        }
    }

    private byte[] readInternal(int requestSize) {
        // Reads are all or nothing: with 100 bytes buffered, a request for 101 returns null and
        // leaves readCount unchanged.
        if (readCount + requestSize > writeCount) {
            // 缓存区大小不够，返回null，建议使用available方法判断可读数量
            return null;
        }

        int readPos = (int) (readCount % capacity);
        int remaining = capacity - readPos;
        byte[] result = new byte[requestSize];

        if (remaining >= requestSize) {
            // 不需要分片即可读取全部数据
            System.arraycopy(buffer, readPos, result, 0, requestSize);
        } else {
            // 缓冲区收尾部分读取
            System.arraycopy(buffer, readPos, result, 0, remaining);
            System.arraycopy(buffer, 0, result, remaining, requestSize - remaining);
        }
        readCount += requestSize;
        return result;
    }

    /**
     * 清空缓冲区
     */
    public void clear() {
        synchronized (lock) {
            if (buffer != null) {
                Arrays.fill(buffer, (byte) 0);
            }
            // Resetting both counters puts the next write and the next read back at index 0.
            writeCount = 0;
            readCount = 0;
        }
    }

    /**
     * 获取可读数据大小
     *
     * @return 可读数据大小
     */
    public long available() {
        synchronized (lock) {
            return writeCount - readCount;
        }
    }
}
