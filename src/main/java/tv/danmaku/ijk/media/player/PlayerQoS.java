/*
 * Holds playback quality figures (bitrate, frame size, traffic, CPU, delay, drops, decoder) as
 * public fields; only the live time is private, read through a getter.
 */
package tv.danmaku.ijk.media.player;

public class PlayerQoS {
    public String  mServerIP;
    public int mBitRate;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoFormat;
    public long mTotalDownloadedBytes;
    public long mDownloadedBytes;
    public int mDownloadSpeed;
    public float mCpuPercent;
    public int mDelay;
    public int mAVDiff;
    public int mVideoFrameDrops;
    public int mSWDecoder;

    private long mLiveTime;

    public long getLiveTime(){
        return mLiveTime;
    }

}
