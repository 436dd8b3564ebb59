/*
 * Polled so the host can report whether its media is playing right now.
 */
package cn.com.norvarex.common.interf;

/**
 * 当前媒体是否在播放
 *
 */
public interface OnMediaPlayingListener {
    boolean isMediaPlaying();
}
