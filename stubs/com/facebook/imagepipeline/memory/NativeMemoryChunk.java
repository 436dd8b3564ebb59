// Stand-in for Fresco 1.9.0's NativeMemoryChunk, whose memory lives in the phone's native library
// (libimagepipeline), which the JVM cannot load: the same chunk of memory, held in a Java array. Every
// downloaded image passes through it (NativePooledByteBufferFactory); without it the download thread dies.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
    private static long nextPtr = 1;

    private final long mNativePtr;
    private final int mSize;
    private final byte[] mMemory;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size <= 0");
        }
        mSize = size;
        mMemory = new byte[size];
        synchronized (NativeMemoryChunk.class) {
            // Unlike Fresco's, which holds the address of native memory it allocates, this pointer
            // is only a counter from 1 that tells chunks apart and orders the locks in copy.
            mNativePtr = nextPtr++;
        }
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

    public synchronized int write(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actualCount = Math.min(Math.max(0, mSize - nativeMemoryOffset), count);
        checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actualCount);
        System.arraycopy(byteArray, byteArrayOffset, mMemory, nativeMemoryOffset, actualCount);
        return actualCount;
    }

    public synchronized int read(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actualCount = Math.min(Math.max(0, mSize - nativeMemoryOffset), count);
        checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actualCount);
        System.arraycopy(mMemory, nativeMemoryOffset, byteArray, byteArrayOffset, actualCount);
        return actualCount;
    }

    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mSize) {
            throw new ArrayIndexOutOfBoundsException(offset);
        }
        return mMemory[offset];
    }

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
                int actualCount = Math.min(Math.min(Math.max(0, mSize - offset), Math.max(0, other.mSize - otherOffset)), count);
                checkBounds(offset, other.mSize, otherOffset, actualCount);
                System.arraycopy(mMemory, offset, other.mMemory, otherOffset, actualCount);
            }
        }
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("closed");
        }
    }

    private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
        if (count < 0 || myOffset < 0 || otherOffset < 0 || myOffset + count > mSize || otherOffset + count > otherLength) {
            // Fresco's checks use Preconditions.checkArgument and so throw
            // IllegalArgumentException; this stub throws ArrayIndexOutOfBoundsException instead.
            throw new ArrayIndexOutOfBoundsException("offset " + myOffset + "/" + otherOffset + " count " + count);
        }
    }
}
