package tv.douyu.view.activity;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco's native memory (libimagepipeline), which the JVM does not have, kept on the Java heap: each chunk gets an
 * address of its own 2^32 range, so the offsets Fresco adds to it find the chunk and the place in it. Without it the
 * first image the server sends kills the test's JVM (UnsatisfiedLinkError in Fresco's download thread). Jobs whose
 * screens show images from the server name it in their @Config(shadows).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long nativeAllocate(int size) {
        long chunk = NEXT.getAndIncrement();
        CHUNKS.put(chunk, new byte[size]);
        return chunk << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(CHUNKS.get(address >>> 32), (int) address, array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, CHUNKS.get(address >>> 32), (int) address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        System.arraycopy(CHUNKS.get(source >>> 32), (int) source, CHUNKS.get(destination >>> 32), (int) destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return CHUNKS.get(address >>> 32)[(int) address];
    }
}
