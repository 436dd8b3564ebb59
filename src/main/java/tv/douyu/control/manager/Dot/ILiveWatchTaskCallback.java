/*
 * Playback lifecycle callbacks for a watch reporter: room info setters, first-play and first-frame
 * notices, stall start and end, player errors, and stop or finish.
 */
package tv.douyu.control.manager.Dot;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

public interface ILiveWatchTaskCallback
{
    /**
     * 首次播放
     */
    void onStart();

    /**
     * 首帧绘制
     */
    void onPlayStart();

    void setRoomRtmpInfo(RoomRtmpInfo roomRtmpInfo);

    void setRoomId(String roomId);


    void onCaton();

    void onPlayerError(int errorGroup, int errCode);

    /**
     * 播放结束,停止播放
     */
    void onStop();

    /**
     * 结束播放
     */
    void onFinish();

    /**
     * 卡顿结束
     */
    void onCatonEnd();

}
