/*
 * Holds one frame as a slice of an array, with an int timestamp and a key-frame flag; the array is
 * referenced, not copied.
 */
package live.common.data;

import java.io.Serializable;

public class FramePacket implements Serializable {

    public byte[] data;
    public int offset;
    public int length;
    public int timestamp;
    public boolean keyFrame;

    public FramePacket(byte[] data, int offset, int length,int timestamp, boolean keyFrame)
    {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
    }
}
