/*
 * Callbacks a room item raises on long-press, on an action and on a click, where the click also
 * says whether it should be reported.
 */
package tv.douyu.business.home.live.rec.listener;

import android.view.View;

import tv.douyu.business.home.live.rec.bean.LiveRecRoom;

public interface IRoomItemListener {
    void onRoomLongClick(View view, LiveRecRoom room);
    void onRoomAction(LiveRecRoom room);

    void onRoomClick(LiveRecRoom room, boolean shouldReport);
}
