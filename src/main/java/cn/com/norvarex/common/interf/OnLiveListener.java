/*
 * Lets the host answer, when asked, whether the current playback is live.
 */
package cn.com.norvarex.common.interf;

/**
 * 当前是否是直播
 */
public interface OnLiveListener {
    boolean isLive();
}
