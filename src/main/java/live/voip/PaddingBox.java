package live.voip;

/** Four integers filled by the engine; the quality stats put send kbps, send packets, receive kbps and receive packets in left, top, right and bottom. */
public class PaddingBox {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
