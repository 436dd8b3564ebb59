/*
 * Lets the host report its playback position as a long whenever the controller asks.
 */
package cn.com.norvarex.common.interf;

/**
 * 当前播放的时间
 *
 */
public interface OnCurrentListener {
    long getCurrentPosition();
}
