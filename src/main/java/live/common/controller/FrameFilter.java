/*
 * Contract for transforming a byte range, returning the resulting array.
 */
package live.common.controller;

public interface FrameFilter {

    byte[] filter(byte[] data, int offset, int length);
}
