package live.transcoder.util;

import java.nio.ByteBuffer;

/**
 * 读取 NAL Header 的工具类
 */
public class NalHeaderReader {
    /**
     * 窥视第一个字节的数据。（并不会将 position 往前推进。）
     */
    public static byte peekFirstByte(ByteBuffer buffer) {
        // Reads absolute index 0, not the byte at the current position.
        return buffer.get(0);
    }
}
