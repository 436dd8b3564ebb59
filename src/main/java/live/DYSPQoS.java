package live;

/**
 * Plain holder of stream quality figures in public mutable fields.
 */
public class DYSPQoS {

    public String mServerIP;	// SP IP地址
    public int mBitRate;		// 总BitRate
    public int mFPS;			// 总FPS

    public float mBitRateLR;	// Stream上行BitRate
    public float mFrameRateLR;	// Stream上行FPS
    public int mRDelay;			// Stream RTT
    public float mNDelay;		// Stream 拥塞程度

    public int mDelay;			// TCP RTT
}
