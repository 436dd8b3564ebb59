// Stand-in for Fresco 1.9.0's NativeMemoryChunk: the same chunk of memory, held in a Java array, since the JVM cannot load
// Fresco's native library (the network fetcher's first image allocated one and its thread died in nativeAllocate).
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements Closeable {

    private static final AtomicLong ADDRESSES = new AtomicLong(1);

    private final long mNativePtr;
    private final int mSize;
    private final byte[] mMemory;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size);
        }
        mSize = size;
        mMemory = new byte[size];
        mNativePtr = ADDRESSES.getAndIncrement();
        mClosed = false;
    }

    public NativeMemoryChunk() {
        mSize = 0;
        mMemory = new byte[0];
        mNativePtr = 0;
        mClosed = true;
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mSize;
    }

    /** Copies count bytes of byteArray from byteArrayOffset into this chunk at offset; returns the bytes copied. */
    public synchronized int write(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = adjustByteCount(offset, count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(byteArray, byteArrayOffset, mMemory, offset, actual);
        return actual;
    }

    /** Copies count bytes of this chunk from offset into byteArray at byteArrayOffset; returns the bytes copied. */
    public synchronized int read(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = adjustByteCount(offset, count);
        checkBounds(offset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(mMemory, offset, byteArray, byteArrayOffset, actual);
        return actual;
    }

    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mSize) {
            throw new IllegalArgumentException("offset " + offset);
        }
        return mMemory[offset];
    }

    /** Copies count bytes from offset of this chunk into other at otherOffset, locking both in address order. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        if (other.mNativePtr == mNativePtr) {
            throw new IllegalArgumentException("copy to the same chunk");
        }
        NativeMemoryChunk first = other.mNativePtr < mNativePtr ? other : this;
        NativeMemoryChunk second = first == this ? other : this;
        synchronized (first) {
            synchronized (second) {
                checkOpen();
                other.checkOpen();
                int actual = adjustByteCount(offset, count);
                checkBounds(offset, other.mSize, otherOffset, actual);
                System.arraycopy(mMemory, offset, other.mMemory, otherOffset, actual);
            }
        }
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("chunk closed");
        }
    }

    private int adjustByteCount(int offset, int count) {
        return Math.max(0, Math.min(count, mSize - offset));
    }

    private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
        if (count < 0 || myOffset < 0 || otherOffset < 0 || myOffset + count > mSize || otherOffset + count > otherLength) {
            throw new ArrayIndexOutOfBoundsException("offset " + myOffset + "/" + otherOffset + " count " + count);
        }
    }
}
